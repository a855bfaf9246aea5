/*
 * Holds four string settings for the home-page modal popup.
 */
package com.ex.huigou.module.main.model.entitiy;

public class IndexResponse {
    public String index_modal_open;
    public String index_modal_type;
    public String index_modal_images;
    public String index_modal_url;
}
