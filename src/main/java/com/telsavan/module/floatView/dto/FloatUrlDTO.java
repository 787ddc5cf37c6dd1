/*
 * Holds the account-center and customer-center URLs. With no setters, Jackson fills the private
 * fields through their @JsonProperty keys.
 */
package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FloatUrlDTO {

    @JsonProperty("account_center")
    private String account_center;

    @JsonProperty("customer_center")
    private String customer_center;


    public String getAccount_center() {
        return account_center;
    }

    public String getCustomer_center() {
        return customer_center;
    }


}
