/*
 * Adds nothing; create only returns the subtype.
 */
package com.telsavan.module.login.dto;

// 注册与登录提交相同的账号和密码
public class RegisterDTO extends LoginDTO {
    public static RegisterDTO create() {
        return new RegisterDTO();
    }
}
