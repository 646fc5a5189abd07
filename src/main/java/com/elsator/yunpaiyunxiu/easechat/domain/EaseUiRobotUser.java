/*
 * An EaseUI chat user whose username is stored in lowercase, so "Bot" becomes "bot".
 */
package com.elsator.yunpaiyunxiu.easechat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUiRobotUser extends EaseUser {

    public EaseUiRobotUser(String username) {
        super(username.toLowerCase());
    }
}
