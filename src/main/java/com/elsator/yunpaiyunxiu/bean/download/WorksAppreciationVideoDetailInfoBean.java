/*
 * Detail of one video work: a title, the video string, a large cover picture and extra text.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class WorksAppreciationVideoDetailInfoBean {
    public String str_article_title;                       // 标题
    public String str_article_video;                       // url
    public String str_article_defaultpic;                  // 视频大图
    public String str_article_content;                       // 额外文字介绍
}
