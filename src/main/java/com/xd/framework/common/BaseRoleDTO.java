/*
 * Base request body with device id, package name, timestamp and an MD5 signature. Callers set the
 * values and the timestamp, then call setSign last. The signature covers the JSON of every field
 * as it stands at that moment, so a later change makes it stale.
 */
package com.xd.framework.common;

import android.app.Activity;

import com.telsavan.CnSDKManager;
import com.xd.XUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseRoleDTO {
    /**
     * The field names are the JSON keys, because XUtils writes fields directly.
     */
    private String deviceid;
    private String package_name;
    private String timestamp;
    private String sign;

    public BaseRoleDTO setBaseValue(Activity activity) {
        deviceid = CnSDKManager.get().getXdData().getDeviceId();
        package_name = activity.getPackageName();
        return this;
    }

    public BaseRoleDTO setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    // 不含sign的JSON后接appkey，取MD5
    public void setSign() {
        // Cleared first, so the old signature is written as null and the same fields always give
        // the same sign.
        sign = null;
        String text = XUtils.toJson(this) + CnSDKManager.get().getXdData().getAppKey();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number even when its first byte is 0x80 or
            // more. %032x puts back the leading zero digits BigInteger drops, e.g. a digest
            // starting 0x0a gives "0a…".
            sign = String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
