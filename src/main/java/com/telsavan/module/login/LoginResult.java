/*
 * Holds the current login's identity, uid, token, session and related fields, refreshed in place
 * from each server login reply.
 */
package com.telsavan.module.login;

import com.xd.sdk.login.BaseLoginResult;
import com.telsavan.module.login.dto.LoginResultDTO;

/**
 * 登录结果，由服务器返回的LoginResultDTO更新
 */
public class LoginResult extends BaseLoginResult {
    static LoginResult create() {
        return new LoginResult();
    }

    /**
     * Overwrites all seven fields from the DTO; LoginService then forces regist_mark to 1 when the
     * reply came from a registration.
     */
    void update(LoginResultDTO dto) {
        identity = dto.getIdentity();
        uid = dto.getUid();
        token = dto.getToken();
        session = dto.getSession();
        regist_mark = dto.getRegist_mark();
        channel = dto.getChannel();
        ad_callback = dto.getAd_callback();
    }
}
