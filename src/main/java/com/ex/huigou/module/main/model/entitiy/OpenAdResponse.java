package com.ex.huigou.module.main.model.entitiy;

/**
 * com.ex.huigou.module.main.model.entitiy
 * Description : 打开广告
 */

public class OpenAdResponse {

    /**
     * open_start_time : 1
     * open_end_time : 1
     * open_type : 1
     * open_images : /upload/
     * open_url : 11111
     * open_open : 1
     * open_frequency : 1
     * id : 1
     */

    public String open_start_time;
    /**
     * Start, end, open flag and frequency are strings; parse them before comparing.
     */
    public String open_end_time;
    public String open_type;
    public String open_images;
    public String open_url;
    public String open_open;
    public String open_frequency;
    public String id;

}
