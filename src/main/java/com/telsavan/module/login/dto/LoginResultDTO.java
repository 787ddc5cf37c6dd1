package com.telsavan.module.login.dto;

public class LoginResultDTO {
    private int identity;
    private String uid;
    private String token;
    private String session;
    private int regist_mark;
    private String channel;
    private String ad_callback;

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

    public String getChannel() {
        return channel;
    }

    public String getAd_callback() {
        return ad_callback;
    }
}
