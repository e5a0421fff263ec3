/* Stand-in for the payment gateway SDK's pay page (billing, not rebuilt): logs the order, pays nothing. */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i("SwiftPass", "unifiedH5Pay, unpaid: " + msg);
    }
}
