/*
 * Phone-number request body. setPhone returns this, so the call can follow create directly.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseRoleDTO;

public class SmsLoginDTO extends BaseRoleDTO {
    private String phone;

    public static SmsLoginDTO create() {
        return new SmsLoginDTO();
    }

    public SmsLoginDTO setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
