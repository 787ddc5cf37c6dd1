/*
 * Uid and session for logging in again. uid is an int here, while AccountInfo stores it as a
 * string.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseRoleDTO;

public class QuickLoginDTO extends BaseRoleDTO {
    private int uid;
    private String session;

    public static QuickLoginDTO create() {
        return new QuickLoginDTO();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
