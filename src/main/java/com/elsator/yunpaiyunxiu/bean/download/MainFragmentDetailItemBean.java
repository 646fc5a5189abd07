/*
 * Holds the detail of one service package: ids, title, texts, a video url string, a picture array
 * and a single picture. It moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor must visit the fields in the same order, because a Parcel stores values by position
 * and keeps no names.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

/**服务内容详情结构类
 */
public class MainFragmentDetailItemBean implements Parcelable{
    public int i_service_type;
    public int i_service_id;
    public int i_package_video_id;
    public String str_package_title;
    public String str_package_video_content;
    public String str_package_description;
    public String str_package_video_url;
    public String str_package_pic;

    public String[] str_package_picture_array;

    /**
     * The platform uses this creator to rebuild beans from a Parcel through the protected
     * constructor.
     */
    public static final Creator<MainFragmentDetailItemBean> CREATOR = new Creator<MainFragmentDetailItemBean>() {
        public MainFragmentDetailItemBean createFromParcel(Parcel source) {
            return new MainFragmentDetailItemBean(source);
        }

        public MainFragmentDetailItemBean[] newArray(int size) {
            return new MainFragmentDetailItemBean[size];
        }
    };

    public MainFragmentDetailItemBean() {

    }

    /**
     * The parameters put the picture array before str_package_pic, which follows the parcel order
     * rather than the field declaration order.
     */
    public MainFragmentDetailItemBean(int i_service_type, int i_service_id, int i_package_video_id, String str_package_title, String str_package_video_content, String str_package_description, String str_package_video_url, String[] str_package_picture_array, String str_package_pic ) {
        this.i_service_type = i_service_type;
        this.i_service_id = i_service_id;
        this.i_package_video_id = i_package_video_id;
        this.str_package_title = str_package_title;
        this.str_package_video_content = str_package_video_content;
        this.str_package_description = str_package_description;
        this.str_package_video_url = str_package_video_url;
        this.str_package_picture_array = str_package_picture_array;
        this.str_package_pic = str_package_pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(i_service_type);
        dest.writeInt(i_service_id);
        dest.writeInt(i_package_video_id);
        dest.writeString(str_package_title);
        dest.writeString(str_package_video_content);
        dest.writeString(str_package_description);
        dest.writeString(str_package_video_url);
        // A null array is written in a form that createStringArray reads back as null;
        // str_package_pic follows right after the array.
        dest.writeStringArray(str_package_picture_array);
        dest.writeString(str_package_pic);
    }

    protected MainFragmentDetailItemBean(Parcel in) {
        this.i_service_type         = in.readInt();
        this.i_service_id           = in.readInt();
        this.i_package_video_id     = in.readInt();
        this.str_package_title      = in.readString();
        this.str_package_video_content    = in.readString();
        this.str_package_description= in.readString();
        this.str_package_video_url  = in.readString();
        // createStringArray builds a new array from the parcel, so the rebuilt bean does not share
        // the writer's array object.
        this.str_package_picture_array  = in.createStringArray();
        this.str_package_pic        = in.readString();
    }
}
