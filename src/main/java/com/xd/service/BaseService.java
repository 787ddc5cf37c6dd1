/*
 * Abstract base for services kept in a ServiceContext and keyed by an enum constant. init stores
 * the context before calling subInit, so a subclass can look up other services there. destroy only
 * calls subDestroy. The constant's name is the log tag.
 */
package com.xd.service;

import android.app.Activity;

import com.xd.android.XAndroidManager;
import com.xd.log.XLog;

public abstract class BaseService {
    /**
     * ServiceContext reads this as the registry key.
     */
    final Enum<?> type;
    protected ServiceContext serviceContext;

    public BaseService(Enum<?> type) {
        this.type = type;
    }

    public void init(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
        subInit();
    }

    public void destroy() {
        subDestroy();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        log("init succeed");
    }

    protected void log(String msg) {
        XLog.d(type.name(), msg);
    }

    protected Activity getActivity() {
        // Null if XAndroidManager.init has not been called yet.
        return XAndroidManager.getIns().getCurrActivity();
    }
}
