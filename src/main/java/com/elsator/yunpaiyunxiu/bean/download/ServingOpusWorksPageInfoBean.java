/*
 * Holds one work's detail: its type, title, a video with its default picture, text content and a
 * list of photos.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.List;

public class ServingOpusWorksPageInfoBean {

    public int i_article_type;             // 类型
    public String str_article_title;       // 标题
    public String str_article_video;       // 视频
    public String str_article_defaultpic;  // 图片
    public String str_article_content;     // 介绍

    public List<String> ls_article_photo;  // 图片
}
