/*
 * Adds public getters for the inherited channel and ad_callback fields.
 */
package com.telsavan.module.login.dto;

import com.xd.sdk.login.BaseLoginResult;

// 服务器返回的登录结果，字段与BaseLoginResult相同
public class LoginResultDTO extends BaseLoginResult {

    public String getChannel() {
        return channel;
    }

    public String getAd_callback() {
        return ad_callback;
    }
}
