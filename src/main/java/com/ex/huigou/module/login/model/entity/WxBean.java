/*
 * Carries one sign-in's auth id, type, icon and name between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the four strings in the same order, and CREATOR
 * rebuilds objects through that constructor.
 */
package com.ex.huigou.module.login.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信响应实体
 */

public class WxBean implements Parcelable {

    public String auth_id;
    public String auth_type;
    public String iconurl;
    public String name;

    public WxBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor, or the fields
        // come back swapped.
        dest.writeString(this.auth_id);
        dest.writeString(this.auth_type);
        dest.writeString(this.iconurl);
        dest.writeString(this.name);
    }

    protected WxBean(Parcel in) {
        this.auth_id = in.readString();
        this.auth_type = in.readString();
        this.iconurl = in.readString();
        this.name = in.readString();
    }

    public static final Creator<WxBean> CREATOR = new Creator<WxBean>() {
        @Override
        public WxBean createFromParcel(Parcel source) {
            return new WxBean(source);
        }

        @Override
        public WxBean[] newArray(int size) {
            return new WxBean[size];
        }
    };
}
