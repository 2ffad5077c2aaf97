/*
 * Takes the pay SDK's result callback and turns it into navigation. Both onCreate and onNewIntent
 * pass the intent to PayApi.handleIntent, which calls back into onResp with an error code. On
 * success the flow name saved under "rmbActivity" in preferences "lzb" chooses between the
 * diagnostic detail page, an EventBus event or MainActivity. Every other code shows a toast and
 * finishes.
 */
package com.minelio.lvzhoupurse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wxsdk.open.api.model.Req;
import com.wxsdk.open.api.model.Resp;
import com.wxsdk.open.api.openapi.PayApi;
import com.wxsdk.open.api.openapi.ApiEventHandler;
import com.wxsdk.open.api.openapi.PayApiFactory;
import com.minelio.lvzhoupurse.MainActivity;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.application.MyApplication;
import com.minelio.lvzhoupurse.diagnose.intelligence.answer.AnswerCaseActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodAnswerActivity;
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.diagnose.result.PayDiagnosticDetailActivity;
import com.minelio.lvzhoupurse.diagnose.result.ResultInspectActivity;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements ApiEventHandler {

	/**
	 * Built in onCreate and reused by onNewIntent, which assumes it is already set.
	 */
	private PayApi wxApi;
	private MyApplication app;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.pay_result);
		if (app == null) {
			// The cast requires the app's Application class to be MyApplication; app is needed
			// only in the "answer" branch.
			app = (MyApplication) getApplication();
		}
		wxApi = PayApiFactory.create(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent first, so later getIntent calls see this result rather than the launch intent.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored here.
	 */
	@Override
	public void onReq(Req req) {

	}

	@Override
	public void onResp(Resp resp) {
		Log.i("TAG", "onPayFinish, errCode = " + resp.errCode);

		// 0 means paid, -1 failed, -2 cancelled; unlisted codes are treated as failure.
		switch (resp.errCode) {
		case 0:
			// 获取跳转的类名
			PrefsHelper prefsHelper = new PrefsHelper(this, "lzb");
			String activityName = prefsHelper.getString("rmbActivity");
			String recordId = prefsHelper.getString("recordId");

			if (activityName != null && !activityName.isEmpty()) {
				// "answer" returns to the diagnostic detail for the stored record; "orderPay" only
				// signals success; any other name goes home.
				if (activityName.equals("answer")) {
					// Finishes the payment, result and answer screens by simple class name so the
					// detail page opens without them.
					app.finishActivity(PayMethodAnswerActivity.class.getSimpleName());
					app.finishActivity(ResultInspectActivity.class.getSimpleName());
					app.finishActivity(AnswerCaseActivity.class.getSimpleName());

					//跳转到问诊详情页面
					Intent intent = new Intent(WXPayEntryActivity.this,PayDiagnosticDetailActivity.class);
					intent.putExtra("recordId",recordId);
					startActivity(intent);
					finish();
				} else if (activityName.equals("orderPay")) {
					// Posts success on the default EventBus and closes; no screen is started here.
					EventBus.getDefault().post(new Events.WxPay(true));
					finish();
				} else {
					startActivity(new Intent(WXPayEntryActivity.this,MainActivity.class));
					finish();
				}
				// Removed only after a non-empty name was routed, so the next payment starts
				// without it.
				prefsHelper.remove("rmbActivity");
			} else {
				startActivity(new Intent(WXPayEntryActivity.this,MainActivity.class));
				finish();
			}
			break;
		case -1:
			ToastUtil.show(WXPayEntryActivity.this, "微信支付失败,请重新扫码支付。");
			finish();
			break;
		case -2:
			ToastUtil.show(WXPayEntryActivity.this, "取消支付");
			finish();
			break;
		default:
			// Unknown codes get the same failure message as -1.
			ToastUtil.show(WXPayEntryActivity.this, "微信支付失败,请重新扫码支付。");
			finish();
			break;
		}
	}
}
