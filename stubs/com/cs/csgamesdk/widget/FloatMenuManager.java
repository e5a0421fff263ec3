/*
 * Stand-in for the channel SDK's floating menu: one small sign-out button over the activity.
 */
package com.cs.csgamesdk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.cs.csgamesdk.sdk.CSGameSDK;

public class FloatMenuManager {
    private static FloatMenuManager instance;
    private Button signOut;

    public static synchronized FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    public void showFloatMenu(final Context context) {
        hideFloatMenu();
        signOut = new Button(context);
        signOut.setText("注销");
        signOut.setOnClickListener(v -> CSGameSDK.defaultSDK().logout(context));
        ((Activity) context).addContentView(signOut, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void hideFloatMenu() {
        if (signOut != null && signOut.getParent() != null) {
            ((ViewGroup) signOut.getParent()).removeView(signOut);
        }
        signOut = null;
    }
}
