/*
 * A process-wide cache of asset properties files keyed by file name. Because the method is
 * synchronized, concurrent first calls read the file only once.
 */
package com.xd.properties;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtils {
    /**
     * Never cleared, so an entry lasts for the whole process, including an empty one stored for a
     * missing file.
     */
    private static final Map<String, Properties> loaded = new HashMap<>();

    // 同名配置只读一次，各处拿到的是同一个对象
    public static synchronized Properties loadProperties(Context context, String name) {
        Properties properties = loaded.get(name);
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = context.getAssets().open(name)) {
                properties.load(in);
            } catch (IOException e) {
                // 没有该文件时为空配置
            }
            // Stored even after a failed read, so a missing file is not retried by later calls.
            loaded.put(name, properties);
        }
        return properties;
    }
}
