/*
 * Shows one order, identified by an order number passed in the launching Intent, by fetching its
 * details from a server and filling the bound views. initData reads the Intent extras and the
 * stored user fields, shows the loading dialog and calls loadOrderDetail. Its callback fills one
 * of two layouts depending on appKey: a medical-expense layout, or a goods layout with seller,
 * item list and delivery block. The returned order status decides which action buttons appear;
 * they lead to goToPay, to signForReceipt, or through a confirmation dialog to cancelOrder. All
 * requests share the one loadingDialog created in showLoading, and a successful receipt or
 * cancellation posts an Events.OrderEvent on the default EventBus.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.minelio.lvzhoupurse.diagnose.pay.events.Events;
import com.minelio.lvzhoupurse.myset.oders.adapter.DrugGoodsAdapter;
import com.minelio.lvzhoupurse.myset.oders.response.OrderResponse;
import com.minelio.lvzhoupurse.myset.oders.response.PayResponse;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.StatusBarUtil3;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen for a single order; it relies on BaseActivity calling getLayoutId, initView and initData,
 * and on onMyClick receiving clicks from views that use the activity as their listener.
 */
public class OrderDetailsActivity extends BaseActivity {
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.btn_cancel_order)
    Button btn_cancel_order;
    @BindView(R.id.iv_hospital_phone)
    ImageView iv_hospital_phone;
    @BindView(R.id.btn_go_pay)
    Button btnGoPay;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_sf_pay_money)
    TextView tvSfPayMoney;
    @BindView(R.id.tv_jf_money)
    TextView tvJfMoney;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_sf_money)
    TextView tvSfMoney;
    @BindView(R.id.tv_sf)
    TextView tvSf;
    @BindView(R.id.tv_hospital_phone)
    TextView tvHospitalPhone;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.tv_shopd_money)
    TextView tvShopdMoney;
    @BindView(R.id.tv_shop_money)
    TextView tvShopMoney;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.ll_jk_parent)
    LinearLayout llJkParent;
    @BindView(R.id.ll_shop_parent)
    LinearLayout llShopParent;
    @BindView(R.id.ll_pay_jf_parent)
    LinearLayout llPayJfParent;
    @BindView(R.id.ll_pay_parent)
    LinearLayout llPayParent;
    @BindView(R.id.tv_zl_time)
    TextView tvZlTime;
    @BindView(R.id.tv_zl_xm)
    TextView tvZlXm;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.ll_sh_parent)
    LinearLayout ll_sh_parent;
    @BindView(R.id.ll_hospital_parent)
    LinearLayout ll_hospital_parent;
    @BindView(R.id.tv_order_sh)
    TextView tv_order_sh;
    @BindView(R.id.ll_orders_parent)
    LinearLayout ll_orders_parent;
    @BindView(R.id.tv_order_sh_address)
    TextView tv_order_sh_address;
    /**
     * Kept from the bind in initView so that onDestroy can release the bindings; after unbind the
     * view fields become null, which the request callbacks check.
     */
    private Unbinder unbinder;
    /**
     * Created only by showLoading, which initData calls before any request; every later request
     * calls show() and dismiss() on this same instance.
     */
    private LoadingDialog loadingDialog;
    /**
     * ordersNo and appKey come from the Intent; userId, roleType, loginName and
     * certificationMobile come from the "lzb" preferences; salePhone is set only by the goods
     * branch of the detail response, so tapping the phone icon earlier reaches the empty-number
     * toast.
     */
    private String ordersNo,salePhone,appKey,userId,roleType,loginName,certificationMobile;
    /**
     * Starts as the "orderStatus" Intent extra, defaulting to 1, and is overwritten with the
     * server value by the goods branch of loadOrderDetail.
     */
    private int orderStatus;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void setTransparentStatusBar() {
        StatusBarUtil3.setStatusBarColor(OrderDetailsActivity.this, getResources().getColor(R.color.greenColordoctor));
    }

    @Override
    protected void initView() {
        // Binding has to come first, because the view fields stay null until ButterKnife fills
        // them; btnGoPay gets no listener here, as loadOrderDetail attaches one that depends on
        // the order status.
        unbinder = ButterKnife.bind(this);
        backImage.setOnClickListener(this);
        btn_cancel_order.setOnClickListener(this);
        iv_hospital_phone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ordersNo = getIntent().getStringExtra("ordersNo");
        appKey = getIntent().getStringExtra("appKey");
        // When the extra is absent, getIntExtra returns the default, so orderStatus is 1.
        orderStatus = getIntent().getIntExtra("orderStatus", 1);
        PrefsHelper prefsHelper = new PrefsHelper(OrderDetailsActivity.this, "lzb");
        userId = prefsHelper.getString("userId");
        roleType = prefsHelper.getString("roleType");
        loginName = prefsHelper.getString("loginName");
        certificationMobile = prefsHelper.getString("certificationMobile");
        // The dialog must exist before loadOrderDetail runs, because both of its callbacks dismiss
        // it.
        showLoading();
        loadOrderDetail();

    }

    /**
     * Posts ordersNo to the order-detail endpoint and fills the screen from the reply; it also
     * runs again after a successful signForReceipt, which replaces the button listeners and texts
     * set by the earlier run.
     */
    private void loadOrderDetail() {
        final Gson gson = new Gson();
        OkHttpUtils.post().url("https://api.wallet.example/svc/getDocOrderDetail").addParams("ordersNo", ordersNo).build().execute(new StringCallback() {
            @Override
            public void onResponse(final String response, final int id) {
                // Dismissing before anything else closes the dialog on every outcome, including
                // the early return below.
                loadingDialog.dismiss();
                // A null bound field means onDestroy has already unbound the views, so the reply
                // is dropped instead of touching released views.
                if (btnGoPay == null) {
                    return;
                }
                try {
                    Logger.log("TAG", "appKey=   "+appKey);
                    Logger.log("TAG", "订单详情   "+response);
                    // A malformed body, or a reply without a status, throws here or on the next
                    // line and ends in the catch block, which hides both action buttons.
                    final OrderResponse orderResponse = gson.fromJson(response, OrderResponse.class);
                    // The detail reply carries its status as the string "200", unlike the other
                    // requests in this class, which compare an int.
                    if (orderResponse.getStatus().equals("200")) {
                        OrderResponse.OrderData data = orderResponse.getResult();
                        // Only this exact appKey selects the expense layout; any other value
                        // selects the goods layout, and a null appKey throws into the catch block.
                        if (appKey.equals("appkey_medical_expenses")) {
                            //缴费
                            ll_sh_parent.setVisibility(View.GONE);
                            // The expense layout hides the delivery, seller and goods blocks and
                            // shows its own treatment and amount blocks instead.
                            ll_hospital_parent.setVisibility(View.GONE);
                            ll_orders_parent.setVisibility(View.GONE);
                            llJkParent.setVisibility(View.VISIBLE);
                            llShopParent.setVisibility(View.VISIBLE);
                            tvOrderStatus.setText(data.getOrderStatustext());
                            tvOrderNumber.setText("订单编号：" + data.getOrdersNo());
                            tvOrderTime.setText("下单时间：" + data.getCdate());
                            tvZlTime.setText(data.getCdate());
                            tvZlXm.setText("诊疗项目：" + data.getDiseaseName());
                            tvShopdMoney.setText("¥" + data.getTotalPrice());
                            // DecimalFormat("0.00") always prints two decimals, so 12.5 becomes
                            // "12.50" and 3 becomes "3.00".
                            tvShopMoney.setText("¥" + new DecimalFormat("0.00").format(data.getTotalPrice()));
                            // Status 0 is the only status that offers paying and cancelling in
                            // this layout; every other status hides both buttons.
                            if (data.getOrderStatus() == 0) {
                                btnGoPay.setVisibility(View.VISIBLE);
                                btn_cancel_order.setVisibility(View.VISIBLE);
                                btnGoPay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goToPay(ordersNo);
                                    }
                                });
                            } else {
                                btnGoPay.setVisibility(View.GONE);
                                btn_cancel_order.setVisibility(View.GONE);
                            }
                            Log.e("xxx", "onResponse:getOrderStatus()== " + data.getOrderStatus());
                            // For statuses 1 and 2 the paid block is shown with the points row
                            // hidden, so the total and the actual payment both show the same total
                            // price.
                            if (data.getOrderStatus() == 1 || data.getOrderStatus() == 2) {
                                llPayParent.setVisibility(View.VISIBLE);
                                tvPayMoney.setText("￥" + new DecimalFormat("0.00").format(data.getTotalPrice()));
                                llPayJfParent.setVisibility(View.GONE);
                                tvSfPayMoney.setText("￥" + new DecimalFormat("0.00").format(data.getTotalPrice()));
                            } else {
                                llPayParent.setVisibility(View.GONE);
                            }
                        } else {
                            // Goods layout: every value is read from getOrderInfo(), so a reply
                            // without it throws into the catch block after the earlier views may
                            // already have been changed.
                            salePhone = data.getOrderInfo().getSalePhone();
                            orderStatus = data.getOrderInfo().getOrderStatus();
                            tvOrderStatus.setText(data.getOrderInfo().getOrderStatustext());
                            tvOrderNumber.setText("订单编号：" + data.getOrderInfo().getOrdersNo());
                            tvOrderTime.setText("下单时间：" + data.getOrderInfo().getCdateFormat());
                            tvHospitalName.setText(data.getOrderInfo().getSaleName());
                            tvSfMoney.setText("￥" + new DecimalFormat("0.00").format(data.getOrderInfo().getGoodsTotalPrice()));
                            tvHospitalPhone.setText(salePhone);
                            tvHospitalAddress.setText("地址：" + data.getOrderInfo().getSaleAddress());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDetailsActivity.this);
                            xRecyclerView.setLayoutManager(layoutManager);
                            // The adapter receives the order's goods list directly, and a new
                            // adapter replaces the old one on each reload.
                            DrugGoodsAdapter adapter = new DrugGoodsAdapter(0, data.getOrderInfo().getOrderGoods());
                            xRecyclerView.setAdapter(adapter);
                            // Statuses 1 and 2 show the order total, the points amount (printed
                            // without formatting) and the goods total price as the actual payment.
                            if (data.getOrderInfo().getOrderStatus() == 1 || data.getOrderInfo().getOrderStatus() == 2) {
                                llPayParent.setVisibility(View.VISIBLE);
                                tvPayMoney.setText("￥" + new DecimalFormat("0.00").format(data.getOrderInfo().getOrderTotalPrice()));
                                tvJfMoney.setText("￥" + data.getOrderInfo().getCanGivenAmount());
                                tvSfPayMoney.setText("￥" + new DecimalFormat("0.00").format(data.getOrderInfo().getTotalPrice()));
                            } else {
                                llPayParent.setVisibility(View.GONE);
                            }
                            // An orderFlag of 0 hides the delivery block; any other value reads
                            // getExpressInfo(), so a missing express object throws into the catch
                            // block.
                            if(data.getOrderInfo().getOrderFlag()==0){
                                ll_sh_parent.setVisibility(View.GONE);
                            } else {
                                ll_sh_parent.setVisibility(View.VISIBLE);
                                tv_order_sh.setText("收件信息：" + data.getExpressInfo().getUserName() + " " + data.getExpressInfo().getUserPhone());
                                tv_order_sh_address.setText("收件地址：" + data.getExpressInfo().getUserAddress());
                            }
                            // The same btnGoPay serves two actions: paying at status 0, and
                            // confirming receipt at status 2, where its text is changed and the
                            // cancel button is hidden.
                            if (data.getOrderInfo().getOrderStatus() == 0) {
                                btnGoPay.setVisibility(View.VISIBLE);
                                btn_cancel_order.setVisibility(View.VISIBLE);
                                // setOnClickListener replaces any earlier listener, so after a
                                // reload only the action for the current status remains attached.
                                btnGoPay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        goToPay(ordersNo);
                                    }
                                });
                            } else if(data.getOrderInfo().getOrderStatus() == 2){
                                //未收货
                                btnGoPay.setVisibility(View.VISIBLE);
                                btn_cancel_order.setVisibility(View.GONE);
                                btnGoPay.setText("确认收货");
                                btnGoPay.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        signForReceipt(ordersNo);
                                    }
                                });
                            }
                            else {
                                btnGoPay.setVisibility(View.GONE);
                                btn_cancel_order.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A non-200 reply shows the server message and removes both actions, so
                        // nothing can be paid or cancelled from stale data.
                        ToastUtil.show(OrderDetailsActivity.this, orderResponse.getMessage());
                        btnGoPay.setVisibility(View.GONE);
                        btn_cancel_order.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse or binding failure leaves the screen without action buttons and
                    // shows a generic retry message.
                    e.printStackTrace();
                    btnGoPay.setVisibility(View.GONE);
                    btn_cancel_order.setVisibility(View.GONE);
                    ToastUtil.show(OrderDetailsActivity.this, "数据请求异常，请稍后再试！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on both paths; the view fields are only touched while
                // still bound.
                if (btnGoPay == null) {
                    loadingDialog.dismiss();
                    return;
                }
                btnGoPay.setVisibility(View.GONE);
                btn_cancel_order.setVisibility(View.GONE);
                loadingDialog.dismiss();
                ToastUtil.show(OrderDetailsActivity.this, "请求超时，请重新请求！");
            }
        });
    }

    @Override
    public void onMyClick(final View view) {
        // Only the back image, the cancel button and the phone icon are dispatched here; btnGoPay
        // uses its own listeners.
        switch (view.getId()) {
            case R.id.iv_hospital_phone:
                // salePhone is still null before a goods reply arrives, and in the expense layout,
                // so dialPhone shows its empty-number toast then.
                dialPhone(salePhone);
                break;
            case R.id.back_image:
                onBackPressed();
                break;
            case R.id.btn_cancel_order:
                showCancelOrderDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog; cancelOrder runs only when the confirm button is pressed, and
     * both buttons dismiss it first.
     */
    @SuppressLint("ResourceType")
    private void showCancelOrderDialog() {
        new ConfirmDialog(this, R.style.dialog, "您确定要取消订单吗？", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(Dialog dialog, boolean isConfirm) {
                // The confirm button ("取消订单") cancels the order; "再想想" only closes the dialog.
                dialog.dismiss();
                if (isConfirm) {
                    cancelOrder();
                }
            }
        }).setConfirmText("取消订单")
                .setCancelText("再想想", getResources().getColor(R.color.color_FF2323FF))
                .setTitle("提示").show();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initOther() {

    }

    /**
     * Unbinding nulls the bound views, which makes late network callbacks return early instead of
     * updating the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Each call builds a new dialog and replaces the field; touching outside the dialog does not
     * dismiss it, so the screen stays blocked until a callback dismisses it.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * 拨打电话
     *
     * @param phone 电话
     */
    public void dialPhone(String phone) {
        // TextUtils.isEmpty treats both null and "" as empty, so no dial Intent is built without a
        // number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "电话号码为空");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed; "12345" becomes the URI "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
    /**
     * 确认收货
     */
    private void signForReceipt(String ordersNo) {
        // Without an order number no request is sent and the user sees an order-error toast
        // instead.
        if (TextUtils.isEmpty(ordersNo)) {
            ToastUtil.show(this, "订单异常");
            return;
        }
        loadingDialog.show();
        OkHttpUtils.post().url("https://api.wallet.example/svc/signOrder")
                .addParams("ordersNo", ordersNo)
                .addParams("userId", userId)
                .build()
                .execute(new TypedCallback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(final ApiResponse<Object> response, final int id) {
                        loadingDialog.dismiss();
                        Logger.log("TAG", "receivingGoods:"+response);
                        try {
                            // On success the order change is announced as OrderEvent(true), then
                            // the dialog is shown again and the detail reloaded so the buttons
                            // match the new status; loadOrderDetail's callback closes the dialog.
                            if (response.getStatus() == 200) {
                                EventBus.getDefault().post(new Events.OrderEvent(true));
                                loadingDialog.show();
                                loadOrderDetail();
                            } else {
                                // A non-200 status leaves the screen as it was and only shows the
                                // server's message.
                                ToastUtil.show(OrderDetailsActivity.this, response.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(OrderDetailsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(final Call call, final Exception e, final int id) {
                        // Network failure closes the dialog and shows a timeout message; the order
                        // screen is not reloaded.
                        loadingDialog.dismiss();
                        ToastUtil.show(OrderDetailsActivity.this, "请求超时，请重新请求！");
                    }
                });
    }
    /**
     * 去支付
     */
    private void goToPay(String orderNo) {
        // Asks the server to prepare payment for the order and, on a 200 reply, opens
        // PayMethodActivity with the returned payment fields as extras.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.show(this, "订单异常");
            return;
        }
        loadingDialog.show();
        // The order number is sent as "orderNoCodes" together with the certificationMobile read
        // from preferences in initData.
        OkHttpUtils.post().url("https://admin.store.example/open/api/pay/executeVitaOrderPay.vhtml")
                .addParams("orderNoCodes", orderNo)
                .addParams("certificationMobile", certificationMobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        Logger.log("TAG", "订单详情"+response);
                        try {
                            // A null result in a 200 reply throws on the first getResult() access
                            // and ends in the generic error toast.
                            PayResponse detailResponse = new Gson().fromJson(response, PayResponse.class);
                            if (detailResponse.getStatus() == 200) {
                                // Each value from the payment result is passed through unchanged
                                // under its own extra key; order_type is the fixed value 1008.
                                Intent intent = new Intent(OrderDetailsActivity.this, PayMethodActivity.class);
                                intent.putExtra("vitaPolloOrderName", detailResponse.getResult().getVitaPolloOrderName());
                                intent.putExtra("journalCode", detailResponse.getResult().getJournalCode());
                                intent.putExtra("totalAmount", detailResponse.getResult().getTotalAmount());
                                intent.putExtra("activateStatus", detailResponse.getResult().getActivateStatus());
                                intent.putExtra("availableBalance", detailResponse.getResult().getAvailableBalance());
                                intent.putExtra("cherryId", detailResponse.getResult().getCherryId());
                                intent.putExtra("dealId", detailResponse.getResult().getDealId());
                                intent.putExtra("order_type", 1008);
                                intent.putExtra("errorCode", detailResponse.getResult().getErrorCode());
                                intent.putExtra("errorMsg", detailResponse.getResult().getErrorMsg());
                                intent.putExtra("isActive", detailResponse.getResult().getIsActive());
                                // This screen stays open underneath, so returning from payment
                                // comes back to the same, not yet reloaded, order detail.
                                OrderDetailsActivity.this.startActivity(intent);
                            } else {
                                ToastUtil.show(OrderDetailsActivity.this, detailResponse.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(OrderDetailsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(OrderDetailsActivity.this, "请求超时，请重新请求！");
                    }
                });
    }
    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The cancel request is sent as form parameters: the stored user fields, this order's
        // number, and applyType fixed to "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("account", loginName);
        params.put("ordersNo", ordersNo);
        params.put("roleType", roleType);
        params.put("applyType", "1");
        // Logs the parameter map before the request is sent.
        Logger.logMap(params);
        // The loading dialog is reused here; showLoading already created it during initData.
        loadingDialog.show();
        ((PostFormBuilder) OkHttpUtils.post().url("https://admin.store.example/api/interfaceCenter/cancel")).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("取消订单" + response);
                            // The reply is read as plain JSON; a missing "status" or "message" key
                            // makes getInt or getString throw a JSONException, which ends in the
                            // generic error toast.
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");
                            // On success the change is posted as OrderEvent(true) and this screen
                            // is closed, since the cancelled order has no further actions here.
                            if (status == 200) {
                                ToastUtil.show(OrderDetailsActivity.this, "取消订单成功");
                                EventBus.getDefault().post(new Events.OrderEvent(true));
                                OrderDetailsActivity.this.finish();
                            } else {
                                ToastUtil.show(OrderDetailsActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(OrderDetailsActivity.this, "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure leaves the order unchanged on screen, so the user can try
                        // cancelling again.
                        loadingDialog.dismiss();
                        ToastUtil.show(OrderDetailsActivity.this, "请求超时，请重新请求！");
                    }
                });
    }
}
