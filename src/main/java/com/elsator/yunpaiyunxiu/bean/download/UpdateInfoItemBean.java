/*
 * Carries update details (a version code and name, a download string and lines of change notes)
 * and makes them Parcelable. writeToParcel and the Parcel constructor move all four fields in the
 * same order, and CREATOR hands that constructor to Android.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UpdateInfoItemBean implements Parcelable {
    public int i_version_code;
    public String str_version_name;
    public String str_version_download;
    public ArrayList<String> ls_version_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (int, name, download, notes list) must stay the same as the reads in the
        // Parcel constructor, or values land in the wrong fields.
        dest.writeInt(this.i_version_code);
        dest.writeString(this.str_version_name);
        dest.writeString(this.str_version_download);
        dest.writeStringList(this.ls_version_info);
    }

    public UpdateInfoItemBean() {
    }

    protected UpdateInfoItemBean(Parcel in) {
        this.i_version_code = in.readInt();
        this.str_version_name = in.readString();
        this.str_version_download = in.readString();
        this.ls_version_info = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UpdateInfoItemBean> CREATOR = new Parcelable.Creator<UpdateInfoItemBean>() {
        @Override
        public UpdateInfoItemBean createFromParcel(Parcel source) {
            return new UpdateInfoItemBean(source);
        }

        @Override
        public UpdateInfoItemBean[] newArray(int size) {
            return new UpdateInfoItemBean[size];
        }
    };
}
