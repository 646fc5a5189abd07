/*
 * Carries what a web page screen and its share action use (a title, content, a summary and a link)
 * and makes it Parcelable. All four strings are written and read back in one fixed order, so a
 * round trip restores every field, including nulls, which Parcel strings keep.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页内容参数
 *          title (标题), content (内容)
 *          description (分享内容(摘要)), url (分享URl)
 */
public class WebDataContentItemBean implements Parcelable {
    public String str_title;
    public String str_content;
    public String str_description;
    public String str_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, content, description, url must match the reads in the Parcel
        // constructor.
        dest.writeString(str_title);
        dest.writeString(str_content);
        dest.writeString(str_description);
        dest.writeString(str_url);
    }

    public WebDataContentItemBean() {
    }

    protected WebDataContentItemBean(Parcel in) {
        str_title = in.readString();
        str_content = in.readString();
        str_description = in.readString();
        str_url = in.readString();
    }

    public static final Creator<WebDataContentItemBean> CREATOR = new Creator<WebDataContentItemBean>() {
        @Override
        public WebDataContentItemBean createFromParcel(Parcel in) {
            return new WebDataContentItemBean(in);
        }

        @Override
        public WebDataContentItemBean[] newArray(int size) {
            return new WebDataContentItemBean[size];
        }
    };
}
