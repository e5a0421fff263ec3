/*
 * Shows the status text passed in the "code" extra, such as the success, pending or failure
 * strings sent by WeixinPayActivity, and closes when the back image is clicked.
 */
package com.cs.csgamesdk.widget;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 类描述：微信支付返回页面 </br> 功能详细描述：显示支付结果
 *
 */
public class WxPayEntryActivity extends PayBaseActivity {

	private ImageView back;
	private TextView paycode;
	private String code;
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "img_paycode_back")) {
			this.finish();
		}
	}

	@Override
	protected void findViewById() {
		paycode = (TextView) findViewById("txt_paycode");
		back = (ImageView) findViewById("img_paycode_back");
	}

	@Override
	protected void loadViewLayout() {
		setContentView("cs_activity_wxpay");

	}

	@Override
	protected void processLogic() {
		// code is null when the extra is missing, and setText(null) then shows an empty label.
		paycode.setText(code);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {
		Intent intent = getIntent();
		code = intent.getStringExtra("code");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
