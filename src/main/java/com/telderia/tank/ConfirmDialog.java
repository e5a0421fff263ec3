/*
 * Asks the player whether to quit. OK dismisses the dialog, finishes the activities registered
 * with MyApplication and then ends the process. Cancel only dismisses it. The buttons are looked
 * up in onCreate, which runs on the first show().
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zhuayou.dgwcjq.cs.R;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Exit confirmation: its content, R.layout.confirmdialog, is set by Main before show().
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				MyApplication.getInstance().AppExit();
				Cocos2dxHelper.terminateProcess();
			}
		});
		findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
