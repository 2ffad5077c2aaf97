/*
 * Builds the self-pickup order screen for a doctor's advice. lazyLoad reads the advice bean, ids
 * and order type from the fragment arguments, shows a loading dialog and posts to
 * selectFeeAndCharge for the service fee and delivery fee. When that succeeds, the response
 * handler fills the pickup address, pickup time window, goods list and price totals from the
 * advice bean, and arms the pay button. Pressing pay packs every goods item into one string, posts
 * it with the ids, remark and receiver fields to applyOrderPharmacyToAPP, then opens
 * PayMethodActivity with the returned order data.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.RemarksActivity;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.DrugGoodsAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AdviceOrderBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.Orders;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.MapNavigator;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.Call;

/**
 * 自提订单
 */

public class SelfRaisingOrderFt extends LazyFragment {

    @BindView(R.id.tv_order_address)
    TextView tvOrderAddress;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_order_zq_time)
    TextView tvOrderZqTime;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.tv_order_fwf)
    TextView tvOrderFwf;
    @BindView(R.id.tv_order_psf)
    TextView tv_order_psf;
    @BindView(R.id.tv_order_total_money)
    TextView tvOrderTotalMoney;
    @BindView(R.id.tv_order_total_moneys)
    TextView tvOrderTotalMoneys;
    @BindView(R.id.btn_go_pay)
    Button btnGoPay;
    @BindView(R.id.rl_order_psf)
    RelativeLayout rl_order_psf;
    @BindView(R.id.rl_order_fwf)
    RelativeLayout rl_order_fwf;
    @BindView(R.id.rl_remarks)
    LinearLayout rlRemarks;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_user_address)
    LinearLayout ll_user_address;
    @BindView(R.id.lines)
    View lines;
    /**
     * Ids read from the fragment arguments in lazyLoad: the first two go to the fee request, while
     * adviceSplitId goes only to the order submission.
     */
    private String doctorAdviceId, institutionId, adviceSplitId;
    /**
     * orderType defaults to 1004 and is forwarded to PayMethodActivity as order_type; types holds
     * the value newInstance stored under "types".
     */
    private int orderType, types;
    private LoadingDialog loadingDialog;
    /**
     * totalPrice is a running sum added to in the fee response; charge and deliverFee hold the
     * fees from that response, with a null fee read as 0.
     */
    private double totalPrice = 0d, charge, deliverFee;
    /**
     * remarks starts empty, is replaced by the text RemarksActivity returns, and is posted as the
     * remark parameter.
     */
    private String userId, remarks = "";
    /**
     * Receiver and address fields start empty and this class only reads them: the receiver pair
     * decides tvUser's visibility in lazyLoad, and all four are posted with the order.
     */
    private String buyAddressId = "", receivePhone = "", receiveAddress = "", receiveName = "";
    /**
     * Pickup point and goods list for this order, taken from the "hab" argument; when null, the
     * fee response leaves the address, goods and totals unfilled and submitOrder refuses to post.
     */
    private HospitalAdviceBean.ListBean adviceBean;

    /**
     * Stores type under "types" in the given bundle itself, so bundle must be non-null, and it
     * carries the caller's other keys, such as doctorAdviceId and hab, into the fragment.
     */
    public static SelfRaisingOrderFt newInstance(int type, Bundle bundle) {
        SelfRaisingOrderFt selfRaisingOrderFt = new SelfRaisingOrderFt();
        bundle.putInt("types", type);
        selfRaisingOrderFt.setArguments(bundle);
        return selfRaisingOrderFt;
    }

    @Override
    protected void lazyLoad() {
        // userId comes from the "lzb" preferences and is used only when the order is submitted.
        userId = new PrefsHelper(getActivity(), "lzb").getString("userId");
        doctorAdviceId = getArguments().getString("doctorAdviceId");
        institutionId = getArguments().getString("insitutionId");
        adviceSplitId = getArguments().getString("adviceSplitId");
        orderType = getArguments().getInt("order_type", 1004);
        types = getArguments().getInt("types", 0);
        adviceBean = (HospitalAdviceBean.ListBean) getArguments().getSerializable("hab");
        // initLoadingDialog must run before loadOrderDetail, because both fee callbacks dismiss
        // loadingDialog and would fail on a null field.
        lines.setVisibility(View.GONE);
        initLoadingDialog();
        loadOrderDetail();
        // Both receiver fields start empty, so tvUser is hidden unless they hold text by this
        // point.
        if (TextUtils.isEmpty(receiveName) || TextUtils.isEmpty(receivePhone)) {
            tvUser.setVisibility(View.GONE);
        }
        rlRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RemarksActivity.class);
                intent.putExtra("remarks", remarks);
                // The current remark is passed in so the editor starts from it; 1004 is a fixed
                // type value sent with it.
                intent.putExtra("type", 1004);
                // Request code 1 is what onActivityResult matches to read the edited remark back.
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 药品订单详情
     */
    private void loadOrderDetail() {
        // Fetches the service fee and delivery fee for this institution and advice; the screen
        // stays blank behind the loading dialog until the response arrives.
        final Gson gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://api.app.example/hospitals/messagecenter/selectFeeAndCharge")
                .addParams("insitutionId", institutionId)
                .addParams("doctorAdviceId", doctorAdviceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks dismiss first, so the dialog does not stay up after the
                        // request ends either way.
                        loadingDialog.dismiss();
                        ToastUtil.show(getActivity(), "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("订单详情" + response);
                            Orders objectList = gson.fromJson(response, Orders.class);
                            // Only status 200 with a non-null result fills the screen; other
                            // statuses leave it as is, and the pay button stays without a click
                            // listener.
                            if (objectList.getStatus() == 200) {
                                Orders.ResultBean resultBean = objectList.getResult();
                                if (resultBean != null) {
                                    // Null fees from the server become 0, so the formats below
                                    // print 0.00.
                                    if (resultBean.getDeliverFee() == null) {
                                        deliverFee = 0.00;
                                    } else {
                                        deliverFee = resultBean.getDeliverFee();
                                    }
                                    if (resultBean.getCharge() == null) {
                                        charge = 0.00;
                                    } else {
                                        charge = resultBean.getCharge();
                                    }
                                    // DecimalFormat("0.00") always shows two decimals, e.g. 5
                                    // becomes "5.00" and 3.456 becomes "3.46".
                                    tvOrderFwf.setText(new DecimalFormat("0.00").format(charge));
                                    tv_order_psf.setText(new DecimalFormat("0.00").format(deliverFee));

                                    if (adviceBean != null) {
                                        tvOrderAddress.setText(adviceBean.getProvinceName() + "-" + adviceBean.getCityName() + "-" + adviceBean.getDistrictName() + "-" + adviceBean.getAddress());
                                        tvOrderZqTime.setText(adviceBean.getStartTime() + "-" + adviceBean.getEndTime());
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                        xRecyclerView.setLayoutManager(manager);
                                        xRecyclerView.setAdapter(new DrugGoodsAdapter(0, adviceBean.getGoodsList()));
                                        for (HospitalAdviceBean.ListBean.GoodsListBean goodsListBean : adviceBean.getGoodsList()) {
                                            // Each line adds (doctor price + city price) ×
                                            // quantity; e.g. prices 2.5 and 10.0 with quantity 3
                                            // add 37.5. Neither fee is added to this total.
                                            totalPrice += ((goodsListBean.getDoctorCityPrice()) + goodsListBean.getCityPrice()) * goodsListBean.getAdviceNumber();
                                        }
                                        // Pickup layout: the pickup address block is shown, while
                                        // the receiver address block and the delivery fee row are
                                        // hidden.
                                        ll_address.setVisibility(View.VISIBLE);
                                        ll_user_address.setVisibility(View.GONE);
                                        rl_order_psf.setVisibility(View.GONE);
                                        // Double.toString then roundDecimal rounds half-up on the
                                        // decimal text, so a sum like 0.30000000000000004 shows as
                                        // "￥0.30"; both total labels get the same text.
                                        tvOrderTotalMoney.setText("￥" + new DecimalFormat("0.00").format(roundDecimal(Double.toString(totalPrice), 2)));
                                        tvOrderTotalMoneys.setText("￥" + new DecimalFormat("0.00").format(roundDecimal(Double.toString(totalPrice), 2)));
                                        tvOrderAddress.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                showMapChoice();
                                            }
                                        });
                                    }

                                    // The total is captured now, so a later change to totalPrice
                                    // does not alter what a pay click passes.
                                    final double orderTotal = totalPrice;
                                    btnGoPay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Disabled before submitting to block repeat orders
                                            // from fast taps; submitOrder re-enables it on a null
                                            // bean, a request error or a non-200 status.
                                            btnGoPay.setEnabled(false);
                                            submitOrder(orderTotal);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors and exceptions thrown while filling the views land here
                            // and only show a retry toast.
                            e.printStackTrace();
                            ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * 提交订单
     */
    private void submitOrder(double price) {
        // The click has already disabled the button, so it is re-enabled before returning when
        // there is no advice bean.
        if (adviceBean == null) {
            btnGoPay.setEnabled(true);
            ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
            return;
        }
        loadingDialog.show();
        // Each goods item becomes eleven fields joined by "_" and ending with ","; e.g. two items
        // give "id_type_..._maker,id_type_..._maker,", trailing comma included.
        StringBuffer buffer = new StringBuffer();
        for (HospitalAdviceBean.ListBean.GoodsListBean goodsListBean : adviceBean.getGoodsList()) {
            buffer.append(goodsListBean.getServiceId());
            buffer.append("_");
            buffer.append(goodsListBean.getSpecificType());
            buffer.append("_");
            buffer.append(goodsListBean.getServiceName());
            buffer.append("_");
            buffer.append(goodsListBean.getCityPrice());
            buffer.append("_");
            buffer.append(goodsListBean.getDoctorCityPrice());
            buffer.append("_");
            buffer.append(goodsListBean.getAdviceNumber());
            buffer.append("_");
            buffer.append(goodsListBean.getCityPriceId());
            buffer.append("_");
            buffer.append(goodsListBean.getImageUrl());
            buffer.append("_");
            buffer.append(goodsListBean.getChargeUnit());
            buffer.append("_");
            buffer.append(goodsListBean.getSpecificName());
            buffer.append("_");
            buffer.append(goodsListBean.getManufactor());
            buffer.append(",");
        }
        // cartfrom is fixed at "5", charge is sent as diagnosisFee in Double.toString form (e.g.
        // 5.0 as "5.0"), and salerId and recordId come from the advice bean.
        OkHttpUtils
                .post()
                .url("https://api.app.example/hospitals/appcart/applyOrderPharmacyToAPP")
                .addParams("salerId", Integer.toString(adviceBean.getLoginId()))
                .addParams("goods", buffer.toString())
                .addParams("recordId", Integer.toString(adviceBean.getId()))
                .addParams("userId", userId)
                .addParams("cartfrom", "5")
                .addParams("adviceSplitId", adviceSplitId)
                .addParams("remark", remarks)
                .addParams("diagnosisFee", Double.toString(charge))
                .addParams("buyAddressId", buyAddressId)
                .addParams("receiveName", receiveName)
                .addParams("receivePhone", receivePhone)
                .addParams("receiveAddress", receiveAddress)
                .build()
                .execute(new TypedCallback<ApiResponse<AdviceOrderBean>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Re-enables the pay button so the user can retry after a failed request.
                        btnGoPay.setEnabled(true);
                        loadingDialog.dismiss();
                        ToastUtil.show(getActivity(), "请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(ApiResponse<AdviceOrderBean> response, int id) {
                        loadingDialog.dismiss();
                        // On 200 the returned order fields are forwarded to PayMethodActivity
                        // together with orderType, and the pay button is left disabled.
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(getActivity(), PayMethodActivity.class);
                            intent.putExtra("vitaPolloOrderName", response.getResult().getVitaPolloOrderName());
                            intent.putExtra("journalCode", response.getResult().getJournalCode());
                            intent.putExtra("totalAmount", response.getResult().getTotalAmount());
                            intent.putExtra("activateStatus", response.getResult().getActivateStatus());
                            intent.putExtra("availableBalance", response.getResult().getAvailableBalance());
                            intent.putExtra("cherryId", response.getResult().getCherryId());
                            intent.putExtra("dealId", response.getResult().getDealId());
                            intent.putExtra("order_type", orderType);
                            intent.putExtra("isActive", response.getResult().getIsActive());
                            startActivity(intent);
                        } else {
                            // Any other status shows the server's message and lets the user press
                            // pay again.
                            ToastUtil.show(getActivity(), response.getMessage());
                            btnGoPay.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_self_raising_order;
    }

    /***
     * 正在加载
     */
    private void initLoadingDialog() {
        // Made so touches outside do not cancel it, and shown right away; the fee request
        // callbacks dismiss it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from the remarks editor is handled; the result code is not checked,
        // so any returned intent replaces the remark shown and later posted.
        if (requestCode == 1) {
            if (data != null) {
                remarks = data.getStringExtra("remarks");
                tv_remarks.setText(remarks);
            }
        }
    }

    /**
     * 地图导航
     */
    private void showMapChoice() {
        // Asks for confirmation; on confirm it passes the pickup point's latitude, longitude and
        // name from adviceBean to MapNavigator.navigate, and either choice dismisses the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), R.style.dialog, "是否开启高德地图？",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            dialog.dismiss();
                            // Reached only through the address click listener, which is set only
                            // when adviceBean was non-null.
                            MapNavigator.navigate(getActivity(), adviceBean.getLatitude(), adviceBean.getLongitude(), adviceBean.getName());
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        confirmDialog.setTitle("提示").setCancelText("取消").setConfirmText("确定").show();
    }

    /**
     * 价格计算(字符串)
     *
     * @param v     传入需要计算的字符串
     * @param scale 保留小数位数
     * @return 返回double类型的结果
     */
    public static double roundDecimal(String v, int scale) {
        // Empty or null text gives 0.0 instead of a parse error; any other text must be a valid
        // decimal, or the BigDecimal constructor throws NumberFormatException.
        if (TextUtils.isEmpty(v)) {
            return 0.0d;
        }
        BigDecimal bigV1 = new BigDecimal(v);
        // HALF_UP on the exact decimal text: "2.345" with scale 2 gives 2.35 and "2.344" gives
        // 2.34, before converting back to double.
        return bigV1.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
