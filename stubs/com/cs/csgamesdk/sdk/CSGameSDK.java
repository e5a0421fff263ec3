/*
 * Stand-in for the channel SDK's entry point (its sign-in service is not rebuilt): login asks for an
 * account in a small dialog and signs it in with a new random session id. init, dataActive,
 * SdkSetServerID and enterdata log what they report under the tag "CSGameSDK".
 */
package com.cs.csgamesdk.sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.UUID;

public class CSGameSDK {

    public interface LogoutListener {
        void onLogout();
    }

    static final String TAG = "CSGameSDK";
    private static CSGameSDK sdk;
    private LogoutListener logoutListener;

    public static synchronized CSGameSDK defaultSDK() {
        if (sdk == null) {
            sdk = new CSGameSDK();
        }
        return sdk;
    }

    public void init(Context context, GameParams params) {
        Log.i(TAG, "init " + params);
    }

    public void dataActive(Context context) {
        Log.i(TAG, "dataActive");
    }

    public void setOnLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void login(Context context, final CSCallback<LoginResponse> callback) {
        final EditText account = new EditText(context);
        account.setHint("账号");
        Button signIn = new Button(context);
        signIn.setText("登录");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(signIn);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        signIn.setOnClickListener(v -> {
            dialog.dismiss();
            String username = account.getText().toString().trim();
            if (username.isEmpty()) {
                Log.i(TAG, "login failed: no account");
                callback.onFailure();
            } else {
                Log.i(TAG, "login " + username);
                callback.onSuccess(1, new LoginResponse(username, UUID.randomUUID().toString()));
            }
        });
        dialog.show();
    }

    public void SdkSetServerID(Context context, String serverId) {
        Log.i(TAG, "SdkSetServerID " + serverId);
    }

    public void enterdata(Context context, Entrydata data) {
        Log.i(TAG, "enterdata " + data);
    }

    public void logout(Context context) {
        Log.i(TAG, "logout");
        FloatMenuManager.getInstance().hideFloatMenu();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }
}
