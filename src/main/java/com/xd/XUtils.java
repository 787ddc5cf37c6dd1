/*
 * Holds two static helpers: JSON serialization through one shared Jackson mapper, and
 * MessageFormat-based string formatting.
 */
package com.xd;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.MessageFormat;

public class XUtils {
    // DTO字段不一定有getter，直接按字段输出
    private static final ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

    public static String toJson(Object o) {
        try {
            // Because visibility is opened for fields, private fields are written even without
            // getters.
            return mapper.writeValueAsString(o);
        } catch (JsonProcessingException e) {
            // The checked Jackson failure is rethrown unchecked with the original as cause, so
            // callers such as the signing code need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public static String format(String pattern, Object... args) {
        // Placeholders are indexed, so {0} takes the first argument; MessageFormat treats single
        // quotes as escapes, so a literal quote must be doubled.
        return MessageFormat.format(pattern, args);
    }
}
