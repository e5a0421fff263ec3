/* Replacement for the payment gateway SDK's prepay answer: parses the gateway's XML and logs it. */
package com.switfpass.pay.service;

import android.util.Log;

import com.switfpass.pay.utils.XmlUtils;

public class GetPrepayIdResult {
    public void parseFrom(String content) {
        try {
            Log.i("SwiftPass", "prepay answer " + XmlUtils.parse(content));
        } catch (Exception e) {
            Log.i("SwiftPass", "prepay answer is not XML: " + e);
        }
    }
}
