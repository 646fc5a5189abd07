/*
 * Lists three home page block kinds: ADV_FOCUS, MENU and ADV_LIST.
 */
package com.elsator.yunpaiyunxiu.bean.download;

/**Block的种类信息
 */
public enum MainFragmentPartType {
    ADV_FOCUS,
    MENU,
    ADV_LIST,
}
