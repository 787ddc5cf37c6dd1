/*
 * Holds the fields of a login response, named as the JSON keys so a field-based mapper can fill
 * them. Strings start empty and numbers start at zero, so an absent key reads as "" or 0. Only
 * regist_mark can be changed after creation.
 */
package com.xd.sdk.login;

public class BaseLoginResult {
    protected int identity;
    protected String uid = "";
    protected String token = "";
    // UrlKey在登录前就填入$session
    protected String session = "";
    protected int regist_mark;
    protected String channel = "";
    protected String ad_callback = "";

    public int getIdentity() {
        return identity;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public int getRegist_mark() {
        return regist_mark;
    }

    public void setRegist_mark(int regist_mark) {
        this.regist_mark = regist_mark;
    }
}
