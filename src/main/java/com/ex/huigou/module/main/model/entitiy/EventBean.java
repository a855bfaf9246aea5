/*
 * Carries an event as a Parcelable: a type string, an optional Parcelable payload, a result code,
 * text content and a time. The shorter constructors chain into the three-argument one, so an
 * omitted payload is null and an omitted result is -1. No constructor sets content or time, so
 * they start as null and 0. writeToParcel and the Parcel constructor must keep the same field
 * order, or reading mixes up values.
 */
package com.ex.huigou.module.main.model.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * com.ex.huigou.module.main.model.entitiy
 * Description :
 */

public class EventBean implements Parcelable{

    public EventBean() {
    }

    public EventBean(String type) {
        this(type,null);
    }

    public EventBean(String type, Parcelable obje) {
        this(type,obje,-1);
    }

    public EventBean(String type, Parcelable obje, int result) {
        this.type = type;
        this.obje = obje;
        this.result=result;
    }

    public String type;
    public Parcelable obje;
    public int result;
    public String content;
    //用于返回操作时间
    public long time;

    protected EventBean(Parcel in) {
        type = in.readString();
        // The payload is read with EventBean's class loader, which must be able to load whatever
        // payload class was written.
        obje = in.readParcelable(EventBean.class.getClassLoader());
        result = in.readInt();
        content=in.readString();
        time = in.readLong();
    }

    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override
        public EventBean createFromParcel(Parcel in) {
            return new EventBean(in);
        }

        @Override
        public EventBean[] newArray(int size) {
            return new EventBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(obje,flags);
        dest.writeInt(result);
        dest.writeString(content);
        dest.writeLong(time);
    }
}
