/*
 * Groups the certification items held under one profession title.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class MineAttestationTripleItemBean {//职称及其认证项的汇总信息存储类
    public String str_serving_profession_name;//职称的名字
    public ArrayList<MineAttestationItemBean> itemBeanList;//该职称下的具体认证项
}
