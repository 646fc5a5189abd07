/*
 * Public-field holder for a portrait string and two whole-number profit totals.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineGetCommisionPageInfoBean {

    public String str_portrait;
    public int i_today_profit;
    public int i_total_profit;
}
