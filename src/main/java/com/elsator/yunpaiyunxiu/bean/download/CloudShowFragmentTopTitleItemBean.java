/*
 * Holds one top tab category of the show screen and can be written to a Parcel, for example inside
 * a Bundle. Two beans are equal when their type ids match, whatever their sort order, names or
 * cached flag, so hash-based collections treat them as keyed by id.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

//秀夕秀的顶部动态标签
public class CloudShowFragmentTopTitleItemBean implements Parcelable {
    public int i_show_type_id;       //类型ID
    public int i_show_type_sort;     //排序
    public String str_show_type_name;      //类型名称
    public String str_show_type_real_name; //真实类型名称
    /**
     * Travels through the Parcel but plays no part in equals or hashCode.
     */
    public boolean hasCached;//是否已加载过

    public static final Parcelable.Creator<CloudShowFragmentTopTitleItemBean> CREATOR = new Parcelable.Creator<CloudShowFragmentTopTitleItemBean>() {
        public CloudShowFragmentTopTitleItemBean createFromParcel(Parcel source) {
            return new CloudShowFragmentTopTitleItemBean(source);
        }

        public CloudShowFragmentTopTitleItemBean[] newArray(int size) {
            return new CloudShowFragmentTopTitleItemBean[size];
        }
    };

    /**
     * 判断两个类的对象是否相等
     *
     * @param o 对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CloudShowFragmentTopTitleItemBean that = (CloudShowFragmentTopTitleItemBean) o;

        return i_show_type_id == that.i_show_type_id;

    }

    @Override
    public int hashCode() {
        int result = i_show_type_id;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; the boolean
        // goes out as one byte, 1 or 0.
        dest.writeInt(this.i_show_type_id);
        dest.writeInt(this.i_show_type_sort);
        dest.writeString(this.str_show_type_name);
        dest.writeString(this.str_show_type_real_name);
        dest.writeByte(hasCached ? (byte) 1 : (byte) 0);
    }

    public CloudShowFragmentTopTitleItemBean() {
    }

    protected CloudShowFragmentTopTitleItemBean(Parcel in) {
        this.i_show_type_id = in.readInt();
        this.i_show_type_sort = in.readInt();
        this.str_show_type_name = in.readString();
        this.str_show_type_real_name = in.readString();
        // Any nonzero byte reads back as true.
        this.hasCached = in.readByte() != 0;
    }
}
