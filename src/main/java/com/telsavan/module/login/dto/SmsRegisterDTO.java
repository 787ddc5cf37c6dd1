/*
 * Same single phone field as SmsLoginDTO, under its own type.
 */
package com.telsavan.module.login.dto;

public class SmsRegisterDTO extends SmsLoginDTO {
    public static SmsRegisterDTO create() {
        return new SmsRegisterDTO();
    }
}
