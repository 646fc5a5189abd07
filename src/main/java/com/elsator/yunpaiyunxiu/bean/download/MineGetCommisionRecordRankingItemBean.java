/*
 * One row of a ranking list; profit arrives as a string, not a number.
 */
package com.elsator.yunpaiyunxiu.bean.download;

public class MineGetCommisionRecordRankingItemBean {
    public int    i_member_id;
    public String str_member_name;
    public String str_member_real_name;
    public String str_nickname;
    public String str_profit;
}
