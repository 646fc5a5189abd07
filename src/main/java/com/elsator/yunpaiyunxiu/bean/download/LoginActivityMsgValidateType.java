package com.elsator.yunpaiyunxiu.bean.download;

/**
 * Names three message validation cases: register, dynamic_login and findbackpwd.
 */
public enum LoginActivityMsgValidateType {
    register                ,
    dynamic_login           ,
    findbackpwd             ,
}
