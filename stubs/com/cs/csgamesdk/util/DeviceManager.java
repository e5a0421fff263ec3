/* Replacement for the channel SDK's device lookup. */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceManager {
    private static DeviceManager instance;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
}
