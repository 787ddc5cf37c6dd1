/*
 * Request body for real-name verification with uid, ID number and real name. Only setReal_name
 * returns this, so it is the one setter that can be chained.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseRoleDTO;

public class IdentityDTO extends BaseRoleDTO {
    private String uid;
    private String identity_num;
    private String real_name;

    public static IdentityDTO create() {
        return new IdentityDTO();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIdentity_num(String identity_num) {
        this.identity_num = identity_num;
    }

    public IdentityDTO setReal_name(String real_name) {
        this.real_name = real_name;
        return this;
    }
}
