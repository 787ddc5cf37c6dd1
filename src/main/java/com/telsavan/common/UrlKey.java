/*
 * Lists server endpoints as enum constants, each a path template with $-placeholders plus a flag
 * choosing its base host. getUrl reads the SDK's XdData and the LoginService's current login
 * result from CnSDKManager, so both must be available before any URL is built. It then fills the
 * template and prefixes the chosen base URI.
 */
package com.telsavan.common;

import com.xd.XUtils;
import com.xd.framework.XdData;
import com.xd.log.XLog;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;

public enum  UrlKey {
    /**
     * Every constant up to CHECK_ORDER and the last two pass true, so getUrl puts the login URI in
     * front of them.
     */
    ACTIVATE_PATH(1 , "/api/$appid/$channelid/init" , true ),
    REGISTER_PATH(2 , "/api/$appid/$channelid/regist" , true),
    LOGIN_PATH(3 , "/api/$appid/$channelid/login" , true),
    QUICK_LOGIN_PATH(4 , "/api/$appid/$channelid/quickLogin" , true),
    PHONE_LOGIN_PATH(5 , "/api/$appid/$channelid/phoneRegLogin" , true),
    SMS_LOGIN_PATH(6 , "/api/$appid/$channelid/smsLogin" , true),
    SMS_REGISTER_PATH(7 , "/api/$appid/$channelid/smsRegist" , true),
    IDENTITY_PATH(8 , "/api/$appid/$channelid/identity" , true),
    TOKEN_PATH(9 ,"/api/token",true),
    ROLE_SESSION(10 , "/api/$appid/$channelid/session" , true),
    ROLE_REGIST(11 , "/api/$appid/$channelid/chrRegist" , true),
    ROLE_LOGIN(12 , "/api/$appid/$channelid/chrLogin" , true),
    CHECK_ORDER(13 , "/pay/$appid/$channelid/checkOrder" , true),

    /**
     * The four float pages pass false and get the pay URI. Only ACCOUNT_PATH carries $uid and
     * $session, which come from the current login result.
     */
    ACCOUNT_PATH(10001  , "/float/1.0/pp/user.html?appid=$appid&channelid=$channelid&deviceid=$deviceid&uid=$uid&session=$session" , false),
    SERVICE_PATH(10002  , "/float/1.0/customer-center.html?appid=$appid&channelid=$channelid&deviceid=$deviceid" , false),
    FORGET_PASSWORD_PATH(10003  , "/float/1.0/forget-password1.html?appid=$appid&channelid=$channelid&deviceid=$deviceid" , false),
    PROTOCOL_PATH(10004  , "/float/1.0/protocol.html?appid=$appid&channelid=$channelid&deviceid=$deviceid" , false),
    GET_AND_USER_COPON_PATH(10005, "/api/$appid/$channelid/getAndUserCoupon" , true),//领券打折
    AND_ACTIVITY(10006, "/api/$appid/$channelid/andActivity" , true);//获取活动

    private int id;

    private String urlPath;
    private boolean useLoginIP;
    private boolean noUseIP;

    UrlKey(int id, String urlPath, boolean useLoginIP) {
        this.id = id;
        this.urlPath = urlPath;
        this.useLoginIP = useLoginIP;
    }

    /**
     * For example, ACTIVATE_PATH with appid "A" and channelid "C" becomes "/api/A/C/init" after
     * the login URI. Each replace scans the whole string, so a placeholder that is absent from a
     * template leaves it unchanged.
     */
    public String getUrl(){

        XdData xdData = CnSDKManager.get().getXdData();

        // The flag is fixed per constant: true takes the login URI, false takes the pay URI.
        String ipPath = useLoginIP ? xdData.getLoginUri() :xdData.getPayUri();

        LoginService loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);

        LoginResult loginResult = loginService.getLoginResult();

        // fill the placeholders into a copy so the template stays reusable
        String path = urlPath.replace("$appid" , xdData.getAppId())
                .replace("$channelid" , xdData.getChannelId())
                .replace("$deviceid" , xdData.getDeviceId())
                .replace("$uid" , ""+loginResult.getUid())
                .replace("$session" , loginResult.getSession())
                .replace("$token" , loginResult.getToken());

        XLog.d("UrlKey" , "urlPath:"+path);

        // Joins base and path with nothing between them. Every template starts with "/", so the
        // separator comes from the path.
        return XUtils.format("{0}{1}" , ipPath , path);
    }


}
