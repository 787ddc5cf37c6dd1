/*
 * Account kinds; getName returns the constant name in lower case, e.g. PHONE gives phone.
 */
package com.xd.sdk;

public enum AccountType {
    USERNAME, PHONE, SESSION;

    public String getName() {
        return name().toLowerCase();
    }
}
