/*
 * An enum of SDK types whose only constant is DEFAULT.
 */
package com.xd.sdk;

public enum SDKType {
    DEFAULT
}
