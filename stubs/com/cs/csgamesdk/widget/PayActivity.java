/*
 * Stand-in for the channel SDK's bank-card pay page (billing, not rebuilt): logs the order under the
 * tag "CSGameSDK", pays nothing and finishes.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle order = getIntent().getExtras();
        StringBuilder line = new StringBuilder("bank card order, unpaid:");
        for (String key : order.keySet()) {
            line.append(' ').append(key).append('=').append(order.get(key));
        }
        Log.i("CSGameSDK", line.toString());
        finish();
    }
}
