/*
 * Detail of one picture work: a title, the list of its photos and extra text.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class WorksAppreciationPictureDetailInfoBean {
    public String str_article_title;                        // 标题
    public ArrayList<String> ls_article_photo;                            // 图片列表
    public String str_article_content;                       // 额外文字介绍
}
