/* Stand-in for the ad tracking SDK (not rebuilt): each report is logged under the tag "TalkingDataAppCpa". */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "onRegister " + accountId);
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "onLogin " + accountId);
    }

    public static void onCreateRole(String name) {
        Log.i(TAG, "onCreateRole " + name);
    }
}
