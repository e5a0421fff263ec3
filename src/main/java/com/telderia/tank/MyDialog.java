/*
 * Shows a web page in a dialog: the URL passed to the constructor is loaded into notice_web when
 * the dialog is created, and notice_close dismisses it.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zhuayou.dgwcjq.cs.R;

/**
 * The notice: its content, R.layout.mydialog, is set by Main before show().
 */
public class MyDialog extends Dialog {

	/**
	 * Held until onCreate, since the WebView can only be found once the content view is in place.
	 */
	private final String url;

	public MyDialog(Context context, int theme, String url) {
		super(context, theme);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((WebView) findViewById(R.id.notice_web)).loadUrl(url);
		findViewById(R.id.notice_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
