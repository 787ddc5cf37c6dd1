/*
 * Process-wide entry point for the SDK. init starts the Android helper, creates the shared data
 * object and registers the login, view and float services in one service context, which the rest
 * of the code looks up by type. init must run before getServiceContext, getXdData or destroy,
 * which otherwise see null fields.
 */
package com.telsavan;

import android.app.Activity;

import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.LoginService;
import com.xd.android.XAndroidManager;
import com.xd.framework.XdData;
import com.xd.service.ServiceContext;

public class CnSDKManager {
    private static final CnSDKManager ins = new CnSDKManager();

    private ServiceContext serviceContext;
    private XdData xdData;

    public static CnSDKManager get() {
        return ins;
    }

    public void init(Activity activity) {
        XAndroidManager.getIns().init(activity);
        xdData = new XdData(activity);
        serviceContext = new ServiceContext();
        serviceContext.init(new LoginService(CnSDKServiceType.LOGIN),
                new ViewService(CnSDKServiceType.VIEW),
                new FloatService(CnSDKServiceType.FLOAT));
    }

    public void destroy() {
        // Destroys the services but keeps the reference, so getServiceContext returns the
        // destroyed context until the next init.
        serviceContext.destroy();
    }

    public ServiceContext getServiceContext() {
        return serviceContext;
    }

    public XdData getXdData() {
        return xdData;
    }
}
