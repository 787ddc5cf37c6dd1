/*
 * Keys under which CnSDKManager registers and looks up its three services.
 */
package com.telsavan.core.service;

public enum CnSDKServiceType {
    LOGIN, VIEW, FLOAT
}
