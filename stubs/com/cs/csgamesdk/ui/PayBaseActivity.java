/*
 * Replacement for the channel SDK's pay screen base: onCreate runs the screen's steps in order, and
 * layouts and views are looked up by resource name.
 */
package com.cs.csgamesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cs.csgamesdk.util.ResourceUtil;

public abstract class PayBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setContentView(String layoutName) {
        setContentView(getResources().getIdentifier(layoutName, "layout", getPackageName()));
    }

    public View findViewById(String idName) {
        return findViewById(ResourceUtil.getId(this, idName));
    }
}
