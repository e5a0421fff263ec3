/*
 * Stand-in for Alipay's pay task (billing, not rebuilt): logs the order under the tag "Alipay", pays
 * nothing and answers unpaid (6001). Only a test's own call to setResultStatus makes it answer another
 * status.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Shows no pay screen, unlike Alipay's.
     */
    public String pay(String orderInfo, boolean showPayLoading) {
        Log.i("Alipay", "pay " + orderInfo);
        return "resultStatus={" + resultStatus + "};memo={no payment made};result={}";
    }
}
