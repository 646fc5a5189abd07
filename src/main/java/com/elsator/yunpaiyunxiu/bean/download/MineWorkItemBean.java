/*
 * Public-field record for one article entry: an integer id and type code, plus content, date,
 * photo, video, title and default picture as strings. The sample shows photo and video given as
 * server-relative paths, not full URLs.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineWorkItemBean {

    /**
     * i_article_id : 19
     * i_article_type : 2
     * str_article_photo : /upload/images/2016-12-8/329624899434f72ee-d96f-4b8f-bc65-6dfef3f4a5d6.jpg
     * str_article_video : /upload/images/2016-12-8/41010919313759b41-bc33-445b-9169-1641c5d94142.mp4
     * str_article_time : 2016-12-08
     */
    public int i_article_id;
    public int i_article_type;
    public String str_article_content;
    public String str_article_time;
    public String str_article_photo;
    public String str_article_video;
    public String str_article_title;
    public String str_article_defaultpic;
}
