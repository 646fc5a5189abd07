/*
 * Holds one service's works gallery page and a start value string, laid out as pairs so that each
 * list entry holds two works.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class WorksAppreciationMorePageInfoBean {
    public String str_service_name;
    public String str_start_num;
    public ArrayList<WorksAppreciationMoreDoubleItemBean> ls_data;


    /**
     * Either slot stays null unless it is set, so code that reads a pair must check both.
     */
    public static class WorksAppreciationMoreDoubleItemBean {
        public WorksAppreciationMoreSingleItemBean itemBean1; // 图片或视频
        public WorksAppreciationMoreSingleItemBean itemBean2; // 图片或视频
    }


    public static class WorksAppreciationMoreSingleItemBean {
        public int i_article_id;                        // 文章id
        public ArticalType articalType;                 // 类型
        public String str_article_title;                // 文章名
        public String str_article_photo;                // 图片
        public String str_article_defaultpic;           // 视频默认图片
        public String str_article_video;                // 视频
        public int i_service_type;                     // 套餐,客片
        public int i_service_id;                      // 主服务类型id
    }

    /**
     * This enum is separate from WorksAppreciationPageDataItemBean.ArticalType even though both
     * have video and picture, so values of one cannot be assigned to the other.
     */
    public enum ArticalType {
        video, picture
    }

}
