/*
 * Holds one service package's detail as public fields, with nested types for specification items,
 * serving roles and goods. Only the package title and the picture list survive Parcel transfer:
 * writeToParcel writes those two, the Parcel constructor reads them back in the same order, and
 * CREATOR hands that constructor to Android for unparceling. Every other field, including the
 * nested lists, comes back as its Java default (0 or null) after a round trip.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NeedFragmentMenuDetailPageItemBean implements Parcelable {
    public int i_package_id;                // 套餐ID
    public String str_package_name;         // 套餐标题
    public int i_service_id;                // 服务大类id
    public int i_range_id;                  // 业务范围ID
    public String str_area_info;            // 地区
    public String str_package_pic;          // 图标
    public String str_package_original_price;           // 原价
    public String str_package_price;        // 售价
    public int i_service_style_id;                // 服务分类id
    public int i_serving_grade_id;                // 服务等级id
    public String str_serving_grade_name;                // 服务等级
    public int i_package_video_id;                // 短视频ID
    public String str_package_video;        // 短视频
    public String str_package_video_name;       // 短视频标题
    public String str_package_video_content;    // 短视频内容
    public int i_package_video_sort;            // 短视频排序
    public int i_service_type;              // 服务类型 1.套餐 2.客片
    public String str_package_picture;       // 封面
    public String str_package_description;    // 套餐介绍
    public String str_package_material;       // 拍摄素材
    public String str_package_time;           // 拍摄时长
    public String str_service_inkind;         // 产品图

    public ArrayList<String> package_picture_array; // 分解步骤图片
    /**
     * First specification group, kept apart from menuSpecificationOtherList; neither of them is
     * written to the Parcel.
     */
    public MenuSpecificationTripleItemBean menuSpecificationFirstItem;
    public ArrayList<MenuSpecificationTripleItemBean> menuSpecificationOtherList;

    public ArrayList<ServingPackageBean> serving_package;   // 职务
    public ArrayList<ServingCommodiy> service_commodity;           // 商品列表

    /**
     * Groups three specification items together; any slot that is never assigned stays null.
     */
    public static class MenuSpecificationTripleItemBean {
        public MenuSpecificationItemBean itemBean_1;
        public MenuSpecificationItemBean itemBean_2;
        public MenuSpecificationItemBean itemBean_3;
    }

    public static class MenuSpecificationItemBean {
        public int i_meal_id;
        public String str_meal_name;
        public String str_meal_pic;

    }

    public static class ServingPackageBean  {
        public int i_serving_package_id;
        public int i_package_id;
        public int i_range_id;
        public String str_serving_package_price;
        public int i_serving_publish;
        public int i_serving_publish_demand;
        public int i_serving_responsible;
        public String str_serving_duty;
        public int i_serving_class_id;
        public String str_serving_package_name;
        public int i_serving_class_number;
        public int i_serving_package_sort;
        public int i_serving_must_area;
    }

    public static class ServingCommodiy {
        public int i_service_commodity_id;
        public String str_service_commodity_name;
        public int i_service_commodity_sort;

        /**
         * Returns only the goods name, so any string conversion of this object, such as
         * concatenation or a list adapter that calls toString, shows just the name; a null name
         * gives null.
         */
        @Override
        public String toString() {
            return str_service_commodity_name;
        }
    }


    /**
     * Returns 0 because nothing written to the Parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NeedFragmentMenuDetailPageItemBean> CREATOR = new Creator<NeedFragmentMenuDetailPageItemBean>() {
        @Override
        public NeedFragmentMenuDetailPageItemBean createFromParcel(Parcel in) {
            return new NeedFragmentMenuDetailPageItemBean(in);
        }

        @Override
        public NeedFragmentMenuDetailPageItemBean[] newArray(int size) {
            return new NeedFragmentMenuDetailPageItemBean[size];
        }
    };

    // 只序列化套餐标题和图片列表
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor, title first and then the
        // list, or the values land in the wrong fields.
        dest.writeString(str_package_name);
        dest.writeStringList(package_picture_array);
    }

    protected NeedFragmentMenuDetailPageItemBean(Parcel in) {
        str_package_name = in.readString();
        // createStringArrayList builds a new list from the parcel, and a list written as null is
        // read back as null.
        package_picture_array = in.createStringArrayList();
    }

    public NeedFragmentMenuDetailPageItemBean() {
    }
}
