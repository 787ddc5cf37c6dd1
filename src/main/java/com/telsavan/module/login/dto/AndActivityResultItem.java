/*
 * Jackson fills these two JSON-bound string fields directly through their annotations, since no
 * setters exist, so callers can only read them.
 */
package com.telsavan.module.login.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AndActivityResultItem {
    
    @JsonProperty("activity_type")
    private String activity_type;

    @JsonProperty("popImg")
    private String popImg;

    public String getActivity_type() {
        return activity_type;
    }

    public String getPopImg() {
        return popImg;
    }
}
