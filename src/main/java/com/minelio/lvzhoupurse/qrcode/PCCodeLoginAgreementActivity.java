/*
 * Shows a fixed agreement page: it sets the title, closes the screen on the back control, and
 * loads an HTML page bundled with the app into a WebView with JavaScript enabled.
 */
package com.minelio.lvzhoupurse.qrcode;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;

public class PCCodeLoginAgreementActivity extends BaseActivity {

	 private WebView webView;
	
	 private TextView titleView;
	 private RelativeLayout backLayout;
	
	@Override
	protected void initView() {
		backLayout = (RelativeLayout) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.title_name);
		this.webView = (WebView) findViewById(R.id.webView);
		backLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleView.setText("协议");
	}

	@Override
	protected void initOther() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/gcXieyi.html");
	}

	@Override
	public void onMyClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.login_agreement;
	}

	@Override
	protected void initListener() {
		
	}
	
}
