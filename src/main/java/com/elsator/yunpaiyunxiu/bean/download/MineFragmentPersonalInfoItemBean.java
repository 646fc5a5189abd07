/*
 * Member profile record that Android can pass between components as a Parcel. writeToParcel writes
 * the six ints first and then the eight strings in a fixed order, and the protected Parcel
 * constructor reads them back in exactly that order, so the two lists must always be edited
 * together. CREATOR is the static hook the platform uses to rebuild single instances and typed
 * arrays, while the public no-arg constructor leaves every int at 0 and every string null.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

public class MineFragmentPersonalInfoItemBean implements Parcelable{

    public int i_member_id;
    public int i_new_member_id;
    public int i_member_sex;
    public int i_member_mobile_bind;
    public int i_is_wechat;
    public int i_count;

    public String str_member_avatar;
    public String str_member_real_name;
    public String str_member_name;
    public String str_nickname;
    public String str_headimgurl;
    public String str_old_member_id;
    public String str_openid;
    public String str_member_mobile;


    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Fields are written by position with no tags; adding, removing or reordering one here without
     * the same change in the Parcel constructor shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.i_member_id);
        dest.writeInt(this.i_new_member_id);
        dest.writeInt(this.i_member_sex);
        dest.writeInt(this.i_member_mobile_bind);
        dest.writeInt(this.i_is_wechat);
        dest.writeInt(this.i_count);
        dest.writeString(this.str_member_avatar);
        dest.writeString(this.str_member_real_name);
        dest.writeString(this.str_member_name);
        dest.writeString(this.str_nickname);
        dest.writeString(this.str_headimgurl);
        dest.writeString(this.str_old_member_id);
        dest.writeString(this.str_openid);
        dest.writeString(this.str_member_mobile);
    }

    public MineFragmentPersonalInfoItemBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; a string written as null comes back as null.
     */
    protected MineFragmentPersonalInfoItemBean(Parcel in) {
        this.i_member_id = in.readInt();
        this.i_new_member_id = in.readInt();
        this.i_member_sex = in.readInt();
        this.i_member_mobile_bind = in.readInt();
        this.i_is_wechat = in.readInt();
        this.i_count = in.readInt();
        this.str_member_avatar = in.readString();
        this.str_member_real_name = in.readString();
        this.str_member_name = in.readString();
        this.str_nickname = in.readString();
        this.str_headimgurl = in.readString();
        this.str_old_member_id = in.readString();
        this.str_openid = in.readString();
        this.str_member_mobile = in.readString();
    }

    /**
     * Parcelable requires this public static field to be named CREATOR; the platform finds it by
     * that name.
     */
    public static final Parcelable.Creator<MineFragmentPersonalInfoItemBean> CREATOR = new Parcelable.Creator<MineFragmentPersonalInfoItemBean>() {
        @Override
        public MineFragmentPersonalInfoItemBean createFromParcel(Parcel source) {
            return new MineFragmentPersonalInfoItemBean(source);
        }

        @Override
        public MineFragmentPersonalInfoItemBean[] newArray(int size) {
            return new MineFragmentPersonalInfoItemBean[size];
        }
    };
}
