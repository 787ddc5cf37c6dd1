/*
 * Adds the verification code to the phone number. setPhone returns the parent type, so call
 * setCode separately.
 */
package com.telsavan.module.login.dto;

public class PhoneLoginDTO extends SmsLoginDTO {
    private String code;

    public static PhoneLoginDTO create() {
        return new PhoneLoginDTO();
    }

    public void setCode(String code) {
        this.code = code;
    }
}
