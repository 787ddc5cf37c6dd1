/*
 * Role DTO sent with web view requests. create copies the app id and channel id from the SDK's
 * XdData, while session stays null until setSession is called. Jackson writes session under the
 * key "$session".
 */
package com.telsavan.module.floatView.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.xd.framework.XdData;
import com.xd.framework.common.BaseRoleDTO;
import com.telsavan.CnSDKManager;

public class WebViewDTO extends BaseRoleDTO {

    @JsonProperty("appid")
    private String appid;

    @JsonProperty("channel_id")
    private String channel_id;

    @JsonProperty("$session")
    private String session;

    /**
     * Private so that instances come only from create, which always fills appid and channel_id.
     */
    private WebViewDTO(){}

    public static WebViewDTO create(){
        WebViewDTO webViewDTO = new WebViewDTO();
        XdData xdData = CnSDKManager.get().getXdData();

        webViewDTO.appid = xdData.getAppId();
        webViewDTO.channel_id = xdData.getChannelId();

        return webViewDTO;
    }

    public String getAppid() {
        return appid;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
