/* Stand-in for the game analytics SDK's currency reports (not rebuilt): logged under "TalkingDataGA". */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
    public static void onReward(int virtualCurrencyAmount, String reason) {
        Log.i(TalkingDataGA.TAG, "onReward " + virtualCurrencyAmount + " " + reason);
    }

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        Log.i(TalkingDataGA.TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
                + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
    }

    /**
     * Unlike TalkingData's SDK, nothing here matches this orderId to the charge that
     * onChargeRequest opened.
     */
    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "onChargeSuccess " + orderId);
    }
}
