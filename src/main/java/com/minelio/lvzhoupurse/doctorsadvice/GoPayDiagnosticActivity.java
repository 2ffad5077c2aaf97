/*
 * Shows the outcome of one diagnosis record and takes the user from that outcome to ordering or
 * paying for the prescribed drugs. Each time the screen resumes, it shows a loading dialog and,
 * one second later through the weak handler, posts the record id from the launching intent. The
 * reply fills nine progress bars, a drug summary or drug grid, and the dosage and comment text,
 * and stores the first advice entry's id. Tapping the pay button disables it and fetches that
 * advice's detail. The returned status then either requests payment for an existing order and
 * opens the pay-method screen, or, once location permissions are held, opens the order-choosing
 * screen. loadingDialog and adviceId carry state between these steps, so the button flow depends
 * on an earlier successful load.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.base.WeakHandler;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.PrescriptionDrugAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AdviceOrderBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DoctorAdviceBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.GoPayDiagnosticBean;
import com.minelio.lvzhoupurse.util.BGAProgressBar;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The views below are injected by ButterKnife in initView and released in onDestroy, so they are
 * not usable before binding or after the screen is destroyed.
 */
public class GoPayDiagnosticActivity extends BaseActivity {
	@BindView(R.id.back)
	RelativeLayout back;
	@BindView(R.id.title_name)
	TextView titleName;
	/**
	 * Each of the nine bars is paired with the text view that follows it. In parseBody each bar
	 * takes one contribution value, rounded to a whole number.
	 */
	@BindView(R.id.result_pay_yangxu_new)
	BGAProgressBar resultPayYangxuNew;
	@BindView(R.id.result_pay_text1)
	TextView resultPayText1;
	@BindView(R.id.result_pay_shizu_new)
	BGAProgressBar resultPayShizuNew;
	@BindView(R.id.result_pay_text2)
	TextView resultPayText2;
	@BindView(R.id.result_pay_qixie_new)
	BGAProgressBar resultPayQixieNew;
	@BindView(R.id.result_pay_text3)
	TextView resultPayText3;
	@BindView(R.id.result_pay_xueyu_new)
	BGAProgressBar resultPayXueyuNew;
	@BindView(R.id.result_pay_text4)
	TextView resultPayText4;
	@BindView(R.id.result_pay_waixie_new)
	BGAProgressBar resultPayWaixieNew;
	@BindView(R.id.result_pay_text5)
	TextView resultPayText5;
	@BindView(R.id.result_pay_changxie_new)
	BGAProgressBar resultPayChangxieNew;
	@BindView(R.id.result_pay_text6)
	TextView resultPayText6;
	@BindView(R.id.result_pay_yinxu_new)
	BGAProgressBar resultPayYinxuNew;
	@BindView(R.id.result_pay_text7)
	TextView resultPayText7;
	@BindView(R.id.result_pay_yangkang_new)
	BGAProgressBar resultPayYangkangNew;
	@BindView(R.id.result_pay_text8)
	TextView resultPayText8;
	@BindView(R.id.result_pay_yinsheng_new)
	BGAProgressBar resultPayYinshengNew;
	@BindView(R.id.result_pay_text9)
	TextView resultPayText9;
	@BindView(R.id.headLayout)
	LinearLayout headLayout;
	@BindView(R.id.mRecyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.btn_go_pay)
	Button btnGoPay;
	@BindView(R.id.tv_fy_empty)
	TextView tvFyEmpty;
	@BindView(R.id.tv_fy_num)
	TextView tvFyNum;
	@BindView(R.id.tv_fy_explain)
	TextView tvFyExplain;
	@BindView(R.id.tv_zl_detail_name)
	TextView tvZlDetailName;
	@BindView(R.id.tv_zl_detail_result)
	TextView tvZlDetailResult;
	@BindView(R.id.tv_zl_detail_time)
	TextView tvZlDetailTime;
	@BindView(R.id.tv_zl_detail_title)
	LinearLayout tvZlDetailTitle;
	/**
	 * firstLoad is cleared after the first successful result load. permissionGranted is cleared
	 * when the location request comes back denied.
	 */
	private boolean firstLoad = true;
	private boolean permissionGranted = true;
	/**
	 * Read from the launching intent's "recordId" extra and sent unchanged as the recordId
	 * parameter of the result request.
	 */
	private String recordId;
	private Unbinder unbinder;
	/**
	 * A new dialog is created on every onResume. All three requests show and dismiss it, so
	 * checkAdviceOrder relies on onResume having run first.
	 */
	private LoadingDialog loadingDialog;
	private PrefsHelper preferences;
	/**
	 * The delayed result load is posted here so that onDestroy can remove it along with any other
	 * pending messages.
	 */
	private WeakHandler handler = new WeakHandler<>(this);
	private GoPayDiagnosticBean diagnosticBean;
	/**
	 * Set from the first advice entry of a successful load. checkAdviceOrder stops with a toast
	 * while it is still empty.
	 */
	private String adviceId;
	/**
	 * Both location permissions must be held before the order-choosing screen opens. Any missing
	 * ones are requested with code 0, which onRequestPermissionsResult handles.
	 */
	protected String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_go_pay_diagnostic;
	}

	@Override
	protected void initView() {
		// The unbinder is kept so that onDestroy can release the injected views.
		unbinder = ButterKnife.bind(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		preferences = new PrefsHelper(this, "lzb");
		recordId = getIntent().getStringExtra("recordId");
		titleName.setText("诊断结果");
	}

	@Override
	protected void initOther() {

	}

	@Override
	public void onMyClick(View id) {
	}

	/**
	 * A fresh dialog is built on each call. Touches outside it do not close it, so it stays up
	 * until a request callback dismisses it.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this on every resume, for example when returning from the order or payment
		// screens, reloads the record so the button reflects the current order and payment state.
		showLoadingDialog();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadDiagnosisResult();
			}
		}, 1000);
	}

	/**
	 * Posts recordId to the analysis-detail endpoint. Success and failure both dismiss the loading
	 * dialog before anything else.
	 */
	private void loadDiagnosisResult() {
		OkHttpUtils
				.post()
				.addParams("recordId", recordId)
				.url("https://api.clinic.example/hospitals/servicereminder/intelligentDoctorAnalysisResultDetail")
				.build().execute(new TypedCallback<ApiResponse<GoPayDiagnosticBean>>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						loadingDialog.dismiss();
                        ToastUtil.show(GoPayDiagnosticActivity.this, "数据访问失败");
					}

					@Override
					public void onResponse(ApiResponse<GoPayDiagnosticBean> response, int id) {
						// All handling happens in parseBody inside one try block, so an exception
						// from any missing field ends in the same failure toast as a network
						// error.
						parseBody((ApiResponse<GoPayDiagnosticBean>) response, id);
					}

					public void parseBody(ApiResponse<GoPayDiagnosticBean> response,
							int id) {
						try {
							loadingDialog.dismiss();
							// Only status 200 counts as success. Any other status shows the
							// server's own message instead of updating the views.
							if (response != null && response.getStatus() == 200) {
								firstLoad = false;
								diagnosticBean = response.getResult();
								if (diagnosticBean != null) {
									GoPayDiagnosticBean.ContributionBean contribution = diagnosticBean
											.getContribution();
									if (contribution != null) {
										// The "0" pattern rounds to a whole number using
										// DecimalFormat's default half-even mode, and the string
										// is then parsed back and truncated to int. For example,
										// 37.6 becomes "38" and then 38, while 12.5 becomes "12"
										// and then 12.
										DecimalFormat df = new DecimalFormat("0");
										resultPayYangxuNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA31()))
												.intValue());
										resultPayShizuNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA71()))
												.intValue());
										resultPayQixieNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA41()))
												.intValue());
										resultPayXueyuNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA61()))
												.intValue());
										resultPayWaixieNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA11()))
												.intValue());
										resultPayChangxieNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA51()))
												.intValue());
										resultPayYinxuNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA21()))
												.intValue());
										resultPayYangkangNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA32()))
												.intValue());
										resultPayYinshengNew.setProgress(Double
												.valueOf(df.format(contribution.getDIA22()))
												.intValue());
									}
									List<GoPayDiagnosticBean.AdviceBean> advice = diagnosticBean
											.getAdvice();
									List<GoPayDiagnosticBean.PrescriptionBean> prescription = diagnosticBean
											.getPrescription();
									// Drugs from every prescription are flattened into one list in
									// the fixed group order RX1, RX21, RX22, RX31, RX32, RX4, RX5,
									// RX6, RX7. Only the first element feeds the one-line summary,
									// so this order decides which drug is named.
									List<GoPayDiagnosticBean.PrescriptionBean.PayDrug> payDrugs = new ArrayList<>();
									if (prescription != null && !prescription.isEmpty()) {
										for (GoPayDiagnosticBean.PrescriptionBean item : prescription) {
											// Each prescription is expected to carry an item. A
											// null item throws, and the catch below turns that
											// into the failure toast.
											GoPayDiagnosticBean.PrescriptionBean.ItemBean itemBean = item
													.getItem();
											if (itemBean.getRX1() != null
													&& !itemBean.getRX1().isEmpty()) {
												payDrugs.addAll(itemBean.getRX1());
											}

											if (itemBean.getRX21() != null
													&& !itemBean.getRX21().isEmpty()) {
												payDrugs.addAll(itemBean.getRX21());
											}

											if (itemBean.getRX22() != null
													&& !itemBean.getRX22().isEmpty()) {
												payDrugs.addAll(itemBean.getRX22());
											}

											if (itemBean.getRX31() != null
													&& !itemBean.getRX31().isEmpty()) {
												payDrugs.addAll(itemBean.getRX31());
											}

											if (itemBean.getRX32() != null
													&& !itemBean.getRX32().isEmpty()) {
												payDrugs.addAll(itemBean.getRX32());
											}

											if (itemBean.getRX4() != null
													&& !itemBean.getRX4().isEmpty()) {
												payDrugs.addAll(itemBean.getRX4());
											}

											if (itemBean.getRX5() != null
													&& !itemBean.getRX5().isEmpty()) {
												payDrugs.addAll(itemBean.getRX5());
											}

											if (itemBean.getRX6() != null
													&& !itemBean.getRX6().isEmpty()) {
												payDrugs.addAll(itemBean.getRX6());
											}

											if (itemBean.getRX7() != null
													&& !itemBean.getRX7().isEmpty()) {
												payDrugs.addAll(itemBean.getRX7());
											}
										}
									}
									// Only the first advice entry drives the button, the summary,
									// the dosage and the comment. Any further entries are ignored.
									if (advice != null && !advice.isEmpty()) {
										GoPayDiagnosticBean.AdviceBean item = advice.get(0);
										if (item != null) {
											adviceId = Integer.toString(item
													.getAdviceId());
											// Decision table for the button. If orderStatus is
											// null: paymentStatus null or 6 gives "下 单",
											// paymentStatus 0 gives "去支付", and any other
											// paymentStatus leaves the views as they were. If
											// orderStatus is 0, the button shows "下 单". If
											// orderStatus is 6, the button is hidden and the drug
											// grid is shown. For example, orderStatus null with
											// paymentStatus 0 shows "去支付" above the summary line.
											if (item.getOrderStatus() == null) {
												if (item.getPaymentStatus() == null) {
													btnGoPay.setText("下 单");
													btnGoPay.setVisibility(View.VISIBLE);
													tvFyEmpty.setVisibility(View.VISIBLE);
													mRecyclerView.setVisibility(View.GONE);
													if (!payDrugs.isEmpty()) {
														tvFyEmpty.setVisibility(View.VISIBLE);
														// The summary is the first drug's name, a space, its
														// package value and the suffix "等". For example, a
														// first drug with name A and package 10g gives "A
														// 10g等".
														tvFyEmpty.setText(payDrugs.get(0)
																.getName()
																+ " "
																+ payDrugs.get(0)
																		.getPackageX() + "等");
													} else {
														tvFyEmpty.setVisibility(View.VISIBLE);
														// With no collected drugs, the summary line falls
														// back to the "暂无数据" placeholder.
														tvFyEmpty.setText("暂无数据");
													}
												} else {
													// Comparing with 0 unboxes the status. This is
													// reached only after the null check above, so it
													// cannot unbox null.
													if (item.getPaymentStatus() == 0) {
														btnGoPay.setVisibility(View.VISIBLE);
														tvFyEmpty
																.setVisibility(View.VISIBLE);
														mRecyclerView.setVisibility(View.GONE);
														btnGoPay.setText("去支付");
														if (!payDrugs.isEmpty()) {
															tvFyEmpty
																	.setVisibility(View.VISIBLE);
															tvFyEmpty.setText(payDrugs.get(0)
                                                                    .getName()
                                                                    + " "
                                                                    + payDrugs.get(0)
                                                                            .getPackageX() + "等");
														} else {
															tvFyEmpty
																	.setVisibility(View.VISIBLE);
															tvFyEmpty.setText("暂无数据");
														}
													} else {
														if (item.getPaymentStatus() == 6) {
															btnGoPay.setText("下 单");
															btnGoPay.setVisibility(View.VISIBLE);
															tvFyEmpty
																	.setVisibility(View.VISIBLE);
															mRecyclerView.setVisibility(View.GONE);
															if (!payDrugs.isEmpty()) {
																tvFyEmpty
																		.setVisibility(View.VISIBLE);
																tvFyEmpty
																		.setText(payDrugs
																				.get(0)
																				.getName()
                                                                                + " "
                                                                                + payDrugs
                                                                                .get(0)
                                                                                .getPackageX() + "等");
															} else {
																tvFyEmpty
																		.setVisibility(View.VISIBLE);
																tvFyEmpty.setText("暂无数据");
															}
														}
													}
												}
											} else if (item.getOrderStatus() == 0) {
												btnGoPay.setText("下 单");
												btnGoPay.setVisibility(View.VISIBLE);
												tvFyEmpty.setVisibility(View.VISIBLE);
												mRecyclerView.setVisibility(View.GONE);
												if (!payDrugs.isEmpty()) {
													tvFyEmpty.setVisibility(View.VISIBLE);
													tvFyEmpty.setText(payDrugs.get(0)
															.getName()
															+ " "
															+ payDrugs.get(0)
																	.getPackageX() + "等");
												} else {
													tvFyEmpty.setVisibility(View.VISIBLE);
													tvFyEmpty.setText("暂无数据");
												}
											} else if (item.getOrderStatus() == 6) {
												// Status 6 hides the button and the summary and
												// instead lists every collected drug in a
												// three-column grid. Nested scrolling is turned off
												// so the grid does not scroll separately inside its
												// parent.
												btnGoPay.setVisibility(View.GONE);
												tvFyEmpty.setVisibility(View.GONE);
												mRecyclerView.setVisibility(View.VISIBLE);
												GridLayoutManager manager = new GridLayoutManager(
														GoPayDiagnosticActivity.this, 3);
												mRecyclerView.setLayoutManager(manager);
												PrescriptionDrugAdapter prescriptionDrugAdapter = new PrescriptionDrugAdapter(
														0, payDrugs);
												mRecyclerView
														.setAdapter(prescriptionDrugAdapter);
												mRecyclerView.setNestedScrollingEnabled(false);
											}
											// A course of 0 shows the placeholder. Otherwise the
											// count is followed by a fixed once-daily phrase; for
											// example, a course of 7 gives "7剂,每日一剂。".
											if (item.getCourse() == 0) {
												tvFyNum.setText("暂无数据");
											} else {
												tvFyNum.setText(item.getCourse()
														+ "剂,每日一剂。");
											}
											// A comment that is null, empty or only whitespace
											// shows the placeholder instead.
											if (item.getComment() == null
													|| item.getComment().trim()
															.length() == 0) {
												tvFyExplain.setText("暂无数据");
											} else {
												tvFyExplain.setText(item.getComment());
											}
										}
									}
								}
							} else {
                                ToastUtil.show(GoPayDiagnosticActivity.this, response
										.getMessage());
							}
						} catch (Exception e) {
							loadingDialog.dismiss();
                            ToastUtil.show(GoPayDiagnosticActivity.this, "数据访问失败");
						}
					};
				});
	}

	/**
	 * ButterKnife routes clicks on the back area and the pay button here.
	 */
	@OnClick({ R.id.back, R.id.btn_go_pay })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.btn_go_pay:
			// The button is disabled before the request so repeated taps cannot start parallel
			// requests. The callbacks in checkAdviceOrder and requestPayment turn it back on.
			btnGoPay.setEnabled(false);
			checkAdviceOrder();
			break;
		default:
			break;
		}

	}

	private void checkAdviceOrder() {
		loadingDialog.show();
		new Gson();
		// adviceId stays empty until a successful load has returned at least one advice entry.
		if (TextUtils.isEmpty(adviceId)) {
			loadingDialog.dismiss();
			btnGoPay.setEnabled(true);
            ToastUtil.show(GoPayDiagnosticActivity.this, "keyword为空");
		} else {
			// Posts adviceId as "id" to the advice-detail endpoint. Only the first entry of the
			// returned list is acted on.
			OkHttpUtils
					.post()
					.url("https://api.clinic.example/hospitals/messagecenter/v2/doctorAdviceDetail")
					.addParams("id", adviceId)
					.build().execute(new TypedCallback<ApiResponse<DoctorAdviceBean>>() {
						@Override
						public void onError(Call call, Exception e, int id) {
							// The views are unbound once the screen is gone.
							if (btnGoPay == null) return;
							btnGoPay.setEnabled(true);
							loadingDialog.dismiss();
                            ToastUtil.show(GoPayDiagnosticActivity.this, "请求超时，请重新请求！");
						}

						@Override
						public void onResponse(ApiResponse<DoctorAdviceBean> response, int id) {
							parseBody((ApiResponse<DoctorAdviceBean>) response, id);
						}

						public void parseBody(ApiResponse<DoctorAdviceBean> response, int id) {
							if (btnGoPay == null) return;
							Log.e("xxxx", "onResponse: " + response);
							try {
								if (response != null && response.getStatus() == 200) {
									DoctorAdviceBean result = response.getResult();
									if (result != null) {
										List<DoctorAdviceBean.ReturnListBean> returnList = result
												.getReturnList();
										// An empty or missing list just closes the dialog and
										// restores the button, with no message.
										if (returnList == null || returnList.isEmpty()) {
											loadingDialog.dismiss();
											btnGoPay.setEnabled(true);
										} else {
											DoctorAdviceBean.ReturnListBean item = returnList
													.get(0);
											// A non-null status other than 6 goes to the payment
											// path, and 0 is the only value that triggers a
											// payment request. A null status or 6 goes to the
											// ordering path, which first checks location
											// permissions. For example, status 6 opens
											// ChooseOrderActivity once both permissions are held.
											if (item.getStatus() != null
													&& item.getStatus() != 6) {
												if (item.getStatus() == 0) {
													// The loading dialog stays up here, and
													// requestPayment's callbacks dismiss it when the
													// payment request finishes.
													requestPayment(item.getOrderId());
												} else {
													// Already paid: nothing to order or pay.
													loadingDialog.dismiss();
													btnGoPay.setEnabled(true);
												}
											} else {
												ArrayList<String> missing = findMissingPermissions(locationPermissions);
												if (missing == null || missing.isEmpty()) {
													Intent intent = new Intent(
                                                            GoPayDiagnosticActivity.this,
															ChooseOrderActivity.class);
													// The two ids and the type are passed as strings,
													// while order_type is an int: 1005 here, compared
													// with 1006 for the pay-method screen.
													intent.putExtra(
															"doctorAdviceId",
															Integer.toString(item
																	.getDoctorAdviceId()));
													intent.putExtra(
															"splitAdviceId",
															Integer.toString(item
																	.getId()));
													intent.putExtra("type", Integer.toString(item.getType()));
													intent.putExtra("order_type", 1005);
													startActivity(intent);
													btnGoPay.setEnabled(true);
												} else {
													btnGoPay.setEnabled(true);
													// The permission request uses code 0. Nothing here
													// retries the order after a grant, so the user must
													// tap the button again.
													ActivityCompat
															.requestPermissions(
                                                                    GoPayDiagnosticActivity.this,
																	missing.toArray(new String[missing
																			.size()]), 0);
												}
												// This dismissal covers both the launch branch and
												// the permission-request branch.
												loadingDialog.dismiss();
											}
										}
									}
								} else {
									// Any other status shows the server message and re-enables the
									// button.
									if (response != null) {
										loadingDialog.dismiss();
                                        ToastUtil.show(GoPayDiagnosticActivity.this, response
												.getMessage());
										btnGoPay.setEnabled(true);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								btnGoPay.setEnabled(true);
                                ToastUtil.show(GoPayDiagnosticActivity.this, "数据请求异常，请稍后再试！");
							}
						}

					});
		}
	}

	private void requestPayment(long orderNo) {
		// Sends the order number from the advice detail as the orderCode parameter.
		OkHttpUtils.post().url("https://api.clinic.example/hospitals/appcart/toPay")
				.addParams("orderCode", Long.toString(orderNo))
				.build().execute(new TypedCallback<ApiResponse<AdviceOrderBean>>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// The views are unbound once the screen is gone.
				if (btnGoPay == null) return;
				btnGoPay.setEnabled(true);
				loadingDialog.dismiss();
				ToastUtil.show(GoPayDiagnosticActivity.this, "请求超时，请重新请求！");
			}

			@Override
			public void onResponse(ApiResponse<AdviceOrderBean> response, int id) {
				parseBody((ApiResponse<AdviceOrderBean>) response, id);
			}

			public void parseBody(ApiResponse<AdviceOrderBean> response, int id) {
				if (btnGoPay == null) return;
				Log.e("ssss", "onResponse: " + response);
				// The dialog is closed before the status check, so both outcomes leave it
				// dismissed.
				loadingDialog.dismiss();
				// Only status 200 opens the pay-method screen. It forwards the order name, journal
				// code, amount, activation state, balance and ids from the result, and sets
				// order_type to 1006.
				if (response.getStatus() ==  200) {
					Intent intent = new Intent(GoPayDiagnosticActivity.this, PayMethodActivity.class);
					intent.putExtra("vitaPolloOrderName",
                            response.getResult()
                                    .getVitaPolloOrderName());
					intent.putExtra("journalCode", response.getResult().getJournalCode());
					intent.putExtra("totalAmount", response.getResult().getTotalAmount());
					intent.putExtra("activateStatus",
                            response.getResult().getActivateStatus());
					intent.putExtra("availableBalance",
                            response.getResult().getAvailableBalance());
					intent.putExtra("cherryId", response.getResult().getCherryId());
					intent.putExtra("dealId",
                            response.getResult()
                                    .getDealId());
					intent.putExtra("order_type", 1006);
					intent.putExtra("isActive", response.getResult().getIsActive());
					startActivity(intent);
					btnGoPay.setEnabled(true);
				} else {
					ToastUtil.show(GoPayDiagnosticActivity.this, response.getMessage());
					btnGoPay.setEnabled(true);
				}
			};
		});
	}

	/**
	 * 获取权限集中的所有未授予的权限
	 */
	private ArrayList<String> findMissingPermissions(String[] permissions) {
		// A permission is listed when it is not granted, or when
		// shouldShowRequestPermissionRationale returns true for it. The returned list is never
		// null, so an empty list means there is nothing to request. For example, with coarse
		// location granted and fine location denied, only fine location is returned.
		ArrayList<String> missingPermissions = new ArrayList<>();
		for (String permission : permissions) {
			int perm = ContextCompat.checkSelfPermission(this, permission);
			if (perm != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(this,
							permission)) {
				missingPermissions.add(permission);
			}
		}
		return missingPermissions;
	}

	/**
	 * An empty array, which the system passes when the request is interrupted, counts as not
	 * granted.
	 */
	private boolean allGranted(int[] grantResults) {
		// A single non-granted entry fails the whole set. For example, {GRANTED, DENIED} returns
		// false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}

	// 用户选择权限执行完时的回调
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Code 0 is the request code sent from checkAdviceOrder when location permissions are
		// missing.
		case 0:
			if (!allGranted(grantResults)) {
				// A denial shows a dialog that offers to open the app's settings page.
				showPermissionDialog();
				permissionGranted = false;
			} else {
                // A grant does not resume the order flow. The toast asks the user to refresh and
                // try again.
                ToastUtil.show(GoPayDiagnosticActivity.this, "权限开启成功， 请刷新页面");
			}
			break;
		default:
			break;
		}
	}

	// 显示用户拒绝授予权限
	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("当前应用缺少定位权限。\n请点击 设置-权限管理-打开所需权限。");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openAppSettings();
			}
		});
		// The dialog cannot be dismissed by back or outside touches, so the user has to choose one
		// of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	private void openAppSettings() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI with this app's own package name opens this app's details page in the
		// system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unbinding, the view fields are null, which the request callbacks detect through
		// their btnGoPay check. Clearing the handler drops a delayed result load that has not run
		// yet.
		unbinder.unbind();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
