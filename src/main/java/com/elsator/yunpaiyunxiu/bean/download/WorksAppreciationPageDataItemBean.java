/*
 * Holds one service's works section, with its name, id and type, and the article list shown under
 * it.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class WorksAppreciationPageDataItemBean {
    public String str_service_name;
    public int i_service_id;
    public int i_service_type;
    public ArrayList<ArticleListBean> ls_article_list;


    /**
     * A nested enum of its own, distinct from the one in WorksAppreciationMorePageInfoBean that
     * has the same constants.
     */
    public enum ArticalType{
        video, picture
    }

    public static class ArticleListBean {
        public int i_article_id;                        // 文章id
        public ArticalType articalType;                 // 类型
        public String str_article_title;                // 文章名
        public String str_article_photo;                  // 图片
        public String str_article_defaultpic;           // 视频默认图片
        public String str_article_video;                // 视频

    }

}
