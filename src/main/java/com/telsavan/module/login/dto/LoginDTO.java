/*
 * Account and password request body with setters only. RegisterDTO extends it without adding
 * fields.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseRoleDTO;

public class LoginDTO extends BaseRoleDTO {
    private String account;
    private String password;

    public static LoginDTO create() {
        return new LoginDTO();
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
