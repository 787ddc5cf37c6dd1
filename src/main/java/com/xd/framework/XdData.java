/*
 * Reads app settings from the xdConfig.properties asset through PropertiesUtils, and keeps a
 * device id in SharedPreferences that lasts across launches. The getters read the shared
 * Properties object on every call, so later changes to it are seen here.
 */
package com.xd.framework;

import android.content.Context;
import android.content.SharedPreferences;

import com.xd.properties.PropertiesUtils;

import java.util.Properties;
import java.util.UUID;

public class XdData {
    private final Properties config;
    private final String deviceId;

    public XdData(Context context) {
        // This is the cached instance from PropertiesUtils, the same object any other caller of
        // that name gets.
        config = PropertiesUtils.loadProperties(context, "xdConfig.properties");
        SharedPreferences sp = context.getSharedPreferences("xd_data", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        // On first run only, a random UUID is created and saved. apply writes in the background,
        // but the field uses the in-memory id either way.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    public String getAppId() {
        // A missing key, or a missing asset file, gives an empty string rather than null.
        return config.getProperty("appid", "");
    }

    public String getChannelId() {
        return config.getProperty("channelid", "");
    }

    public String getAppKey() {
        return config.getProperty("appkey", "");
    }

    public String getLoginUri() {
        return config.getProperty("login_uri", "");
    }

    public String getPayUri() {
        return config.getProperty("pay_uri", "");
    }

    public String getDeviceId() {
        return deviceId;
    }
}
