/*
 * Lists the six kinds of item a home page item can have, from sample pictures to images.
 */
package com.elsator.yunpaiyunxiu.bean.download;

/**服务项目类型的枚举类
 */
public enum MainFragmentItemType {
    SAMPLEPIC       ,
    SAMPLE          ,
    URL             ,
    ARTICLE         ,
    VIDEO           ,
    IMAGE           ,
}
