/*
 * Shows a reservation confirmation screen, turns it into an order, then hands off to payment.
 * initListener reads intent extras and the stored user id into fields. initOther then either fills
 * the views straight from the passed hospital bean (order type 1002) or first posts the
 * reservation to the server, fills the views from its reply and keeps the returned record id.
 * Tapping pay disables the button and posts the goods string and ids; a 200 reply opens
 * PayMethodActivity, and a failure or refusal re-enables the button. Both network callbacks check
 * tvPay for null because unbinding clears the bound views once the screen is destroyed.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.GoodsAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AdviceOrderBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalConfirmation;
import com.minelio.lvzhoupurse.util.ImageLoader;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 预约信息页面
 */

public class AppointInformationConfirmationActivity extends BaseActivity {


    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.appointment_times_image)
    ImageView appointmentTimesImage;
    @BindView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @BindView(R.id.tv_jf)
    TextView tvJf;
    @BindView(R.id.tv_money)
    TextView tvMoneys;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_hospital_phone)
    TextView tvHospitalPhone;
    @BindView(R.id.tv_hospital_time)
    TextView tvHospitalTime;
    /**
     * Kept from the bind in initView so onDestroy can null the bound view fields.
     */
    private Unbinder unbinder;
    private PrefsHelper prefs;
    /**
     * Request parameters copied from intent extras and preferences; each stays null when its extra
     * is absent.
     */
    private String userId, doctorId, reservationId, date, time, model, adviceSplitId;
    /**
     * Replaced on every showLoadingDialog call, so callbacks dismiss whichever dialog was created
     * last.
     */
    private LoadingDialog loadingDialog;
    /**
     * Server id of the saved reservation, set only on the loaded path; on the 1002 path it stays
     * null and is sent as an empty string.
     */
    private String recordId;
    private String hospitalPhone;
    private String imgUrl;
    /**
     * Supplies the hospital header, total price and goods list. When it is null the 1002 path
     * shows nothing and submitOrder returns without a request.
     */
    private HospitalAdviceBean.ListBean hospitalBean;
    /**
     * Defaults to 1001 when the extra is missing; only 1002 is checked, and it selects both the
     * display path and the order endpoint.
     */
    private int orderType;

    @Override
    protected void initView() {
        StatusBarUtil3.setStatusBarColor(this, getResources().getColor(R.color.white));
        // Binding must come before the listener calls, since back and tvPay are null until bound.
        unbinder = ButterKnife.bind(this);
        // The activity itself is the listener; the id switch in onMyClick handles both views.
        back.setOnClickListener(this);
        tvPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleName.setText("信息确认");
    }

    @Override
    protected void initListener() {
        prefs = new PrefsHelper(this, "lzb");
        userId = prefs.getString("userId");
        doctorId = getIntent().getStringExtra("doctorId");
        reservationId = getIntent().getStringExtra("reservationId");
        imgUrl = getIntent().getStringExtra("imgUrl");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        model = getIntent().getStringExtra("model");
        adviceSplitId = getIntent().getStringExtra("adviceSplitId");
        hospitalPhone = getIntent().getStringExtra("hospitalPhone");
        orderType = getIntent().getIntExtra("order_type", 1001);
        // Null when the extra is missing; every later use checks for that.
        hospitalBean = (HospitalAdviceBean.ListBean) getIntent().getSerializableExtra("hospitalBean");
    }

    @Override
    protected void initOther() {
        // Order type 1002 needs no network call: the header, price and goods all come from the
        // passed bean.
        if (orderType == 1002) {
            if (hospitalBean != null) {
                tvHospitalName.setText(hospitalBean.getMedicalInstName());
                // With province P, city C, district D and street S this reads 地址：P-C-D-S.
                tvHospitalAddress.setText("地址：" + hospitalBean.getProvinceName() + "-" + hospitalBean.getCityName() + "-" + hospitalBean.getDistrictName() + "-" + hospitalBean.getAddress());
                tvHospitalPhone.setText("电话：" + hospitalPhone);
                // This path has no reservation time, so the time row is hidden.
                tvHospitalTime.setVisibility(View.GONE);

                LinearLayoutManager manager = new LinearLayoutManager(this);
                tvMoneys.setText("￥" + hospitalBean.getTotalPrice());
                ImageLoader.loadImage(this, imgUrl, appointmentTimesImage);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(new GoodsAdapter(0, hospitalBean.getGoodsList()));
            }
        } else {
            //调取后台接口
            showLoadingDialog();
            loadConfirmation();
        }

    }

    /**
     * Saves the reservation on the server. On success it records the returned id for submitOrder
     * and fills the header from the reply.
     */
    private void loadConfirmation() {
        final Gson gson = new Gson();
        //创建一个Request
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/messagecenter/savePhysicalReservationManage")
                .addParams("userId", userId)
                .addParams("doctorId", doctorId)
                .addParams("reservationId", reservationId)
                .addParams("date", date)
                .addParams("time", time)
                .addParams("model", model)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.log("查询基础数据:onError");
                        // A null tvPay means unbind has already run, so the callback leaves the
                        // released views and dialog alone.
                        if (tvPay == null) {
                            return;
                        }
                        loadingDialog.dismiss();
                        ToastUtil.show(AppointInformationConfirmationActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (tvPay == null) {
                            return;
                        }
                        loadingDialog.dismiss();
                        try {
                            // Malformed JSON throws here and is reported by the catch below.
                            HospitalConfirmation confirmation = gson.fromJson(response, HospitalConfirmation.class);
                            if (confirmation != null && confirmation.getStatus() == 200) {
                                if (confirmation != null && confirmation.getResult() != null && confirmation.getResult().getManage() != null) {

                                    HospitalConfirmation.ResultBean.ManageBean bean = confirmation.getResult().getManage();
                                    // The int id is kept as a string because submitOrder sends it
                                    // as a request parameter.
                                    recordId = Integer.toString(bean.getId());

                                    tvHospitalName.setText(bean.getServiceSpaceName());
                                    tvHospitalAddress.setText("医检地址：" + bean.getAddress());
                                    tvHospitalPhone.setText("医检电话：" + hospitalPhone);
                                    // Unlike the 1002 path, the time row stays visible and shows
                                    // the server's reservation time.
                                    tvHospitalTime.setText("预约时间：" + bean.getReservationTime());

                                    LinearLayoutManager manager = new LinearLayoutManager(AppointInformationConfirmationActivity.this);
                                    // Price and goods still come from the passed bean; without it
                                    // only the header is filled.
                                    if (hospitalBean != null) {
                                        tvMoneys.setText("￥" + hospitalBean.getTotalPrice());
                                        ImageLoader.loadImage(AppointInformationConfirmationActivity.this, imgUrl, appointmentTimesImage);
                                        mRecyclerView.setLayoutManager(manager);
                                        mRecyclerView.setAdapter(new GoodsAdapter(0, hospitalBean.getGoodsList()));
                                    }
                                } else {
                                    ToastUtil.show(AppointInformationConfirmationActivity.this, "数据转换异常");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(AppointInformationConfirmationActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_information_confirmation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onMyClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_pay:
                // Disabled before the request to block duplicate orders from repeated taps; only a
                // failure or refusal re-enables it, so it stays off after a successful hand-off.
                tvPay.setEnabled(false);
                //创建订单
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        // Without a bean there are no goods to order, so the button is re-enabled and no dialog is
        // shown.
        if (hospitalBean == null) {
            tvPay.setEnabled(true);
            return;
        }
        showLoadingDialog();

        //组织获取商品信息
        StringBuffer sbf = new StringBuffer();
        for (HospitalAdviceBean.ListBean.GoodsListBean bean : hospitalBean.getGoodsList()) {
            sbf.append(bean.getServiceId())
                    .append("_")
                    .append(bean.getSpecificType())
                    .append("_")
                    .append(bean.getServiceName())
                    .append("_")
                    .append(bean.getCityPrice())
                    .append("_")
                    .append(bean.getDoctorCityPrice())
                    .append("_")
                    .append(bean.getAdviceNumber())
                    .append("_")
                    .append(bean.getCityPriceId())
                    .append("_")
                    .append(bean.getImageUrl())
                    .append("_")
                    .append(bean.getChargeUnit())
                    .append("_")
                    .append(bean.getSpecificName())
                    .append("_")
                    .append(bean.getManufactor())
                    .append(",");
        }

        // orderType picks the endpoint; both endpoints receive the same parameters.
        OkHttpUtils.post().url(orderType == 1002 ? "https://api.clinic.example/hospitals/appcart/applyOrderNoHandel" : "https://api.clinic.example/hospitals/appcart/applyReservationPhysical")
                .addParams("salerId", doctorId)
                .addParams("goods", sbf.toString())
                .addParams("recordId", TextUtils.isEmpty(recordId) ? "" : recordId)
                .addParams("userId", userId)
                .addParams("cartfrom", "5")
                .addParams("adviceSplitId", adviceSplitId)
                .build()
                .execute(new TypedCallback<ApiResponse<AdviceOrderBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (tvPay == null) {
                            return;
                        }
                        tvPay.setEnabled(true);
                        loadingDialog.dismiss();
                        ToastUtil.show(AppointInformationConfirmationActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(ApiResponse<AdviceOrderBean> response, int id) {
                        loadingDialog.dismiss();
                        // On 200 the result fields and orderType are forwarded to the payment
                        // screen as extras under fixed keys.
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(AppointInformationConfirmationActivity.this, PayMethodActivity.class);
                            intent.putExtra("vitaPolloOrderName", response.getResult().getVitaPolloOrderName());
                            intent.putExtra("journalCode", response.getResult().getJournalCode());
                            intent.putExtra("totalAmount", response.getResult().getTotalAmount());
                            intent.putExtra("activateStatus", response.getResult().getActivateStatus());
                            intent.putExtra("availableBalance", response.getResult().getAvailableBalance());
                            intent.putExtra("cherryId", response.getResult().getCherryId());
                            intent.putExtra("dealId", response.getResult().getDealId());
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("errorCode", response.getResult().getErrorCode());
                            intent.putExtra("errorMsg", response.getResult().getErrorMsg());
                            intent.putExtra("isActive", response.getResult().getIsActive());
                            startActivity(intent);
                        } else if (tvPay != null) {
                            tvPay.setEnabled(true);
                            ToastUtil.show(AppointInformationConfirmationActivity.this, response.getMessage());
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, which is what the callbacks' tvPay checks detect.
        unbinder.unbind();
    }

    private void showLoadingDialog() {
        // A new dialog per request; it cannot be dismissed by touching outside, so the user waits
        // for the reply.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

}
