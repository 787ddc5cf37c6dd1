/*
 * Jackson writes the isJump integer and popImg string straight into these annotated fields, since
 * no setters exist, so callers only read them.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetAndUserCouponResultDTO {
    /**
     * This is a primitive int, so an absent isJump key leaves 0 rather than null.
     */
    @JsonProperty("isJump")
    private int isJump;

    @JsonProperty("popImg")
    private String popImg;

    public int getIsJump() {
        return isJump;
    }

    public String getPopImg() {
        return popImg;
    }
}
