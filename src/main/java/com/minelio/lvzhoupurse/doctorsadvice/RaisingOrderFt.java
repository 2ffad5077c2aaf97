/*
 * Builds and submits a medicine order for one doctor's-advice record, then hands the result to the
 * payment screen. lazyLoad reads user fields from preferences and ids from the fragment arguments,
 * then calls loadFeeAndCharge. On a 200 response, that method fills in the fees, goods list and
 * total, sets the pay button's listener, and calls loadAddresses to pick the default receiver. The
 * receiver can also change through an AddressEvent or a request-code-2 activity result, and
 * remarks come back under request code 1. submitOrder reads the shared receiver, remark and fee
 * fields when it builds the order request.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.minelio.lvzhoupurse.doctorsadvice.beans.AddressEvent;
import com.minelio.lvzhoupurse.doctorsadvice.beans.AdviceOrderBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.Orders;
import com.minelio.lvzhoupurse.doctorsadvice.beans.ShippingAddressBean;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自备药物订单的Fragment
 */
public class RaisingOrderFt extends LazyFragment {
    /**
     * This class sets the button's click listener only inside loadFeeAndCharge's success path, so
     * until that response arrives it attaches none.
     */
    @BindView(R.id.btn_go_pay)
    Button btnGoPay;
    /**
     * Read from the "order_type" argument, defaulting to 1004, and passed unchanged to
     * PayMethodActivity.
     */
    private int orderType;
    /**
     * An empty value means no receiver is chosen, and submitOrder refuses to send in that case. It
     * is set from an activity result, an AddressEvent or the default address, and reset to "" when
     * the list has no default.
     */
    private String receiveAddress = "";
    /**
     * Counts non-default entries scanned before a default is found, and is set to 0 when one is
     * found. A value above zero after the scan clears the receiver display.
     */
    private int noDefaultCount;
    private int pageType;

    /**
     * doctorAdviceId and insitutionId go to the fee request, adviceSplitId goes to the order
     * request, and userId is read from preferences.
     */
    private String doctorAdviceId, insitutionId, adviceSplitId, userId;
    /**
     * Filled with the user's preference values in lazyLoad and serialized into userInfoJson. The
     * "roleName" key holds the literal text "roleName".
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Sent as the "userInfo" form field, and signed, in every loadAddresses request.
     */
    private String userInfoJson;
    /**
     * Grows on each successful fee response and is never reset in this class. For example, one
     * item with doctorCityPrice 3.5, cityPrice 10 and adviceNumber 2 adds 27.0, and a deliver fee
     * of 5 brings it to 32.0.
     */
    private double totalMoney = 0;
    private String certificationMobile;
    private String loginName;
    private String userName;
    private String roleType;
    private LoadingDialog loadingDialog;
    /**
     * Holds the most recent parsed address-list response.
     */
    private ShippingAddressBean shippingAddress;
    /**
     * Edited through RemarksActivity under request code 1 and sent as the "remark" field.
     */
    private String remarks = "";
    /**
     * These three receiver fields and receiveAddress are always set together by each address
     * source and are sent with the order.
     */
    private String buyAddressId = "";
    private String receivePhone = "";
    private String receiveName = "";
    /**
     * serviceFee comes from getDeliverFee and diagnosisFee from getCharge, with null mapped to
     * 0.0. Only serviceFee is added to the displayed total.
     */
    private double serviceFee, diagnosisFee;

    @BindView(R.id.iv_user_address)
    ImageView iv_user_address;

    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.ll_user_address)
    LinearLayout ll_user_address;
    @BindView(R.id.rl_order_psf)
    RelativeLayout rl_order_psf;
    @BindView(R.id.rl_order_fwf)
    RelativeLayout rl_order_fwf;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.tv_order_address)
    TextView tvOrderAddress;
    @BindView(R.id.tv_order_psf)
    TextView tv_order_psf;
    @BindView(R.id.tv_order_fwf)
    TextView tvOrderFwf;
    @BindView(R.id.tv_order_zq_time)
    TextView tvOrderZqTime;
    @BindView(R.id.tv_order_total_money)
    TextView tvOrderTotalMoney;
    @BindView(R.id.rl_remarks)
    LinearLayout rlRemarks;
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.xRecyclerView)
    RecyclerView xRecyclerView;
    @BindView(R.id.tv_order_total_moneys)
    TextView tvOrderTotalMoneys;

    /**
     * Taken from the "hab" argument. When it is null, the goods and total are not shown and the
     * pay button returns at once.
     */
    private HospitalAdviceBean.ListBean adviceBean;


    /**
     * Adds "types" to the caller's bundle and uses that same bundle as the arguments, so b must be
     * non-null and must already hold the keys that lazyLoad reads.
     */
    public static RaisingOrderFt newInstance(int i, Bundle b) {
        RaisingOrderFt fragment = new RaisingOrderFt();
        b.putInt("types", i);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDestroy(). EventBus throws if the same subscriber registers
        // twice, so each attach needs a matching unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Once unregistered, this fragment no longer receives AddressEvent through getData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the first load: it gathers ids and user data, shows the dialog, then starts the fee
     * request. That request, on success, goes on to load addresses.
     */
    @Override
    protected void lazyLoad() {
        PrefsHelper mPrefsHelper = new PrefsHelper(getActivity(), "lzb");
        userId = mPrefsHelper.getString("userId");
        Bundle b = getArguments();
        doctorAdviceId = b.getString("doctorAdviceId");
        insitutionId = b.getString("insitutionId");
        adviceSplitId = b.getString("adviceSplitId");
        orderType = b.getInt("order_type", 1004);
        pageType = b.getInt("types", 0);
        adviceBean = (HospitalAdviceBean.ListBean) b.getSerializable("hab");
        certificationMobile = mPrefsHelper.getString("certificationMobile");
        loginName = mPrefsHelper.getString("loginName");
        userName = mPrefsHelper.getString("userName");
        userId = mPrefsHelper.getString("userId");
        roleType = mPrefsHelper.getString("roleType");
        // This service-fee text is hidden for this order type.
        tvOrderFwf.setVisibility(View.GONE);
        try {
            params.put("certificationMobile", certificationMobile);
            params.put("loginName", loginName);
            params.put("userName", userName);
            params.put("userId", userId);
            params.put("roleType", roleType);
            params.put("roleName", "roleName");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be set before loadAddresses runs, because that method sends this JSON as the
        // userInfo field.
        userInfoJson = new Gson().toJson(params);
        // The first call creates and shows the dialog, and later calls re-show it. The fee
        // request's callbacks dismiss it.
        if (loadingDialog == null) {
            initLoadingDialog();
        } else {
            loadingDialog.show();
        }
        loadFeeAndCharge();                                                   //加载诊费和配送费
        // No receiver is known yet on first load, so the name-and-phone line stays hidden until an
        // address arrives.
        if (TextUtils.isEmpty(receiveName) || TextUtils.isEmpty(receivePhone)) {
            tvUser.setVisibility(View.GONE);
        }
        // Opens the remarks editor with the current text. Its result returns to onActivityResult
        // under request code 1.
        rlRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RemarksActivity.class);
                intent.putExtra("remarks", remarks);
                intent.putExtra("type", 1004);
                startActivityForResult(intent, 1);
            }
        });
        // This screen is started with startActivity, so this launch returns nothing to
        // onActivityResult.
        ll_user_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent address = new Intent(getActivity(), ShippingAddressActivity.class);
                address.putExtra("remarks", remarks);
                startActivity(address);
            }
        });
    }

    /**
     * Posts insitutionId and doctorAdviceId. Each callback dismisses the loading dialog before
     * doing anything else.
     */
    private void loadFeeAndCharge() {
        final Gson gson = new Gson();
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/messagecenter/selectFeeAndCharge")
                .addParams("insitutionId", insitutionId)
                .addParams("doctorAdviceId", doctorAdviceId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                try {
                    Logger.log("fk" + response);
                    Orders bean = gson.fromJson(response, Orders.class);
                    // On any status other than 200, nothing is rendered, no address load starts
                    // and the pay button gets no listener.
                    if (bean.getStatus() == 200) {
                        final Orders.ResultBean result = bean.getResult();
                        if (result != null) {
                            // The getter's result can be null, and copying null into a primitive
                            // double would throw NullPointerException, so null is stored as 0.0.
                            if (result.getDeliverFee() == null) {
                                serviceFee = 0.0;
                            } else {
                                serviceFee = result.getDeliverFee();
                            }
                            if (result.getCharge() == null) {
                                diagnosisFee = 0.0;
                            } else {
                                diagnosisFee = result.getCharge();
                            }
                            // Always shows two decimals, so a fee of 5 displays as "5.00".
                            tv_order_psf.setText(new DecimalFormat("0.00").format(serviceFee));
                            if (adviceBean != null) {
                                tvOrderAddress.setText(adviceBean.getAddress());
                                tvOrderZqTime.setText(adviceBean.getStartTime() + "-" + adviceBean.getEndTime());
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                xRecyclerView.setLayoutManager(manager);
                                xRecyclerView.setAdapter(new DrugGoodsAdapter(0, adviceBean.getGoodsList()));
                                // Each item adds (doctorCityPrice + cityPrice) × adviceNumber. For
                                // example, 3.5 and 10 with a quantity of 2 adds 27.0.
                                for (HospitalAdviceBean.ListBean.GoodsListBean bean1 : adviceBean.getGoodsList()) {
                                    totalMoney += ((bean1.getDoctorCityPrice() + bean1.getCityPrice()) * bean1.getAdviceNumber());
                                }
                                // The deliver fee is added once per response; the charge is not
                                // added.
                                totalMoney += serviceFee;
                                // The total goes through Double.toString and then roundDecimal,
                                // which rounds half-up on the decimal text. For example, 32.005
                                // becomes "32.005", then 32.01, then "￥32.01".
                                tvOrderTotalMoney.setText("￥" + new DecimalFormat("0.00").format(roundDecimal(Double.toString(totalMoney), 2)));
                                tvOrderTotalMoneys.setText("￥" + new DecimalFormat("0.00").format(roundDecimal(Double.toString(totalMoney), 2)));
                                // With an advice record present, the address row is swapped for
                                // the receiver-selection row and the fee row.
                                ll_address.setVisibility(View.GONE);
                                ll_user_address.setVisibility(View.VISIBLE);
                                rl_order_psf.setVisibility(View.VISIBLE);
                            }
                            // Captures totalMoney as it stands when the listener is set.
                            final double amount = totalMoney;
                            btnGoPay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (adviceBean == null) {
                                        return;
                                    }
                                    // Disabled to stop repeat taps. Every failure path in
                                    // submitOrder re-enables it, but success leaves it disabled.
                                    btnGoPay.setEnabled(false);
                                    submitOrder(amount);
                                }
                            });
                        }
                        // Runs on every 200 response, even when result is null. It fills the
                        // default receiver.
                        loadAddresses(1);
                    }
                } catch (Exception e) {
                    // Any parse or view failure in this block ends here and shows a toast instead
                    // of crashing.
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }
        });
    }

    //生成订单提交
    private void submitOrder(final double amount) {
        loadingDialog.show();
        if (TextUtils.isEmpty(receiveAddress)) {
            ToastUtil.show(getActivity(), "请选择送货人明细");
            loadingDialog.dismiss();
            btnGoPay.setEnabled(true);
            return;
        }
        // Each item becomes eleven fields joined by "_", and every item, including the last, is
        // followed by ",". Two items give "f1_…_f11,f1_…_f11,".
        StringBuffer buffer = new StringBuffer();
        for (HospitalAdviceBean.ListBean.GoodsListBean bean : adviceBean.getGoodsList()) {
            buffer.append(bean.getServiceId()).append("_").append(bean.getSpecificType()).append("_")
                    .append(bean.getServiceName()).append("_").append(bean.getCityPrice()).append("_").append(bean.getDoctorCityPrice()).append("_").append(bean.getAdviceNumber()).append("_").append(bean.getCityPriceId())
                    .append("_").append(bean.getImageUrl()).append("_").append(bean.getChargeUnit()).append("_").append(bean.getSpecificName()).append("_").append(bean.getManufactor())
                    .append(",");
        }
        // Sends the goods string, record and seller ids, the fees, the remark and the current
        // receiver fields, with cartfrom fixed at "5".
        OkHttpUtils.post().url("https://api.clinic.example/hospitals/appcart/applyOrderPharmacyToAPP")
                .addParams("salerId", Integer.toString(adviceBean.getLoginId()))
                .addParams("goods", buffer.toString())
                .addParams("recordId", Integer.toString(adviceBean.getId()))
                .addParams("userId", userId)
                .addParams("cartfrom", "5")
                .addParams("adviceSplitId", adviceSplitId)
                .addParams("remark", remarks)
                .addParams("serviceFee", Double.toString(serviceFee))
                .addParams("diagnosisFee", Double.toString(diagnosisFee))
                .addParams("buyAddressId", buyAddressId)
                .addParams("receiveName", receiveName)
                .addParams("receivePhone", receivePhone)
                .addParams("receiveAddress", receiveAddress)
                .build().execute(new TypedCallback<ApiResponse<AdviceOrderBean>>() {
            @Override
            public void onResponse(ApiResponse<AdviceOrderBean> response, int id) {
                loadingDialog.dismiss();
                // On status 200, the order result fields and orderType are copied into
                // PayMethodActivity's extras. Any other status shows the server message and
                // re-enables the button.
                if (response.getStatus() == 200) {//产生支付页面需要的数据
                    Intent payIntent = new Intent(getActivity(), PayMethodActivity.class);
                    payIntent.
                            putExtra("vitaPolloOrderName", response.getResult().getVitaPolloOrderName());
                    payIntent.
                            putExtra("journalCode", response.getResult().getJournalCode());
                    payIntent.
                            putExtra("totalAmount", response.getResult().getTotalAmount());
                    payIntent.
                            putExtra("activateStatus", response.getResult().getActivateStatus());
                    payIntent.
                            putExtra("availableBalance", response.getResult().getAvailableBalance());
                    payIntent.
                            putExtra("cherryId", response.getResult().getCherryId());
                    payIntent.
                            putExtra("dealId", response.getResult().getDealId());
                    payIntent.
                            putExtra("order_type", orderType);
                    payIntent.
                            putExtra("isActive", response.getResult().getIsActive());
                    startActivity(payIntent);
                } else {
                    ToastUtil.show(getActivity(), response.getMessage());
                    btnGoPay.setEnabled(true);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Re-enables the button so the user can retry after a network failure.
                btnGoPay.setEnabled(true);
                loadingDialog.dismiss();
                ToastUtil.show(getActivity(), "请求超时，请重新请求！");
            }
        });
    }

    /**
     * Creates the dialog, stops outside touches from closing it, and shows it at once.
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_self_raising_order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (data != null) {
                    remarks = data.getStringExtra("remarks");
                    tv_remarks.setText(remarks);
                }
                break;
            // Applies the four receiver values from the returned extras, shows the name and phone
            // joined with no separator, and hides the address icon when the address is non-empty.
            case 2:
                if (data != null) {
                    buyAddressId = data.getStringExtra("buyAddressId");
                    receivePhone = data.getStringExtra("receivePhone");
                    receiveName = data.getStringExtra("receiveName");
                    receiveAddress = data.getStringExtra("receiveAddress");
                    tvUserAddress.setText(receiveAddress);
                    tvUser.setVisibility(View.VISIBLE);
                    tvUser.setText(receiveName + receivePhone);
                    if (!TextUtils.isEmpty(receiveAddress)) {
                        iv_user_address.setVisibility(View.GONE);
                    }
                }
                break;
        }


    }

    /**
     * Delivered on the main thread, so the views can be updated directly. Type 0 applies the
     * event's address, and any other type reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(AddressEvent event) {
        Log.e("zaaaa", "getData: " + event.getType());

        if (event != null) {
            if (event.getType() == 0) {
                buyAddressId = event.getData().getId();
                receivePhone = event.getData().getUserPhone();
                receiveName = event.getData().getUserName();
                receiveAddress = event.getData().getFullAddress();
                tvUserAddress.setText(receiveAddress);
                tvUser.setVisibility(View.VISIBLE);
                tvUser.setText(receiveName + receivePhone);
                Log.e("zaaaa", "getData: receiveName=" + receiveName);

                if (!TextUtils.isEmpty(receiveAddress)) {
                    iv_user_address.setVisibility(View.GONE);
                }
            } else {
                loadAddresses(1);
            }
        }

    }

    /**
     * The argument is sent as "pageNo", with "pageSize" fixed at 50. Each call shows the dialog
     * only if it has not been created yet.
     */
    public void loadAddresses(int pageSize) {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        final Gson gson = new Gson();
        Map addressMap = new HashMap();
        try {
            addressMap.put("pageNo", "" + pageSize);
            addressMap.put("pageSize", "50");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String requestJson = gson.toJson(addressMap);
        Map<String, String> mapHeaders = null;
        PostFormBuilder builder = null;
        Map<String, String> map = null;
        // The same map is both signed by RequestSigner.sign, producing the headers, and sent as
        // the form params. If signing throws, mapHeaders stays null.
        try {
            map = new HashMap<String, String>();
            map.put("userInfo", userInfoJson);
            map.put("requestMap", requestJson);
            mapHeaders = RequestSigner.sign(map);//添加HTTP头部
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 发送HTTP请求

        builder = OkHttpUtils.post().url("https://api.clinic.example/app/userAddress/getUserAddresses.vhtml");
        builder.headers(mapHeaders).params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("TAG", "地址列表   " + response);
                            shippingAddress = gson.fromJson(response, ShippingAddressBean.class);
                            // Status is compared as the string "200". A non-200 status or a null
                            // result leaves the current receiver untouched.
                            if (shippingAddress.getStatus().equals("200") && shippingAddress.getResult() != null) {
                                List<ShippingAddressBean.ShippingAddressResult.ShippingAddressList> list = shippingAddress.getResult().getList();
                                if (list != null && !list.isEmpty()) {
                                    ShippingAddressBean.ShippingAddressResult.ShippingAddressList bean;
                                    // Takes the first entry whose isDefault is "1". It copies that
                                    // entry's receiver fields and stops scanning.
                                    for (int i = 0; i < list.size(); i++) {
                                        bean = list.get(i);
                                        if (!bean.getIsDefault().equals("1")) {
                                            noDefaultCount++;
                                        } else {
                                            buyAddressId = bean.getId();
                                            receiveAddress = bean.getFullAddress();
                                            receiveName = bean.getUserName();
                                            receivePhone = bean.getUserPhone();
                                            tvUserAddress.setText(receiveAddress);
                                            tvUser.setVisibility(View.VISIBLE);
                                            tvUser.setText(receiveName + receivePhone);
                                            if (!TextUtils.isEmpty(receiveAddress)) {
                                                iv_user_address.setVisibility(View.GONE);
                                            }
                                            noDefaultCount = 0;
                                            break;
                                        }
                                    }
                                    Log.e("yx", "onResponse:hasDefault= " + noDefaultCount + ">>>" + list);
                                    // The list had entries but no default, so the receiver display
                                    // and receiveAddress are cleared and the user must pick one.
                                    if (noDefaultCount > 0) {
                                        iv_user_address.setVisibility(View.VISIBLE);
                                        tvUser.setVisibility(View.GONE);
                                        tvUserAddress.setHint("添加收货人地址");
                                        tvUserAddress.setText("");
                                        tvUser.setText("");
                                        receiveAddress = "";
                                    }
                                } else {
                                    // An empty or missing list clears the receiver the same way as
                                    // the no-default case.
                                    iv_user_address.setVisibility(View.VISIBLE);
                                    tvUser.setVisibility(View.GONE);
                                    tvUserAddress.setHint("添加收货人地址");
                                    tvUserAddress.setText("");
                                    tvUser.setText("");
                                    receiveAddress = "";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getActivity(), "数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        ToastUtil.show(getActivity(), "请求超时，请重新请求！");
                    }
                });

    }

    /**
     * Rounds half-up to round places through BigDecimal. Null or empty input returns 0.0, and
     * "2.345" with 2 gives 2.35. Non-numeric text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static double roundDecimal(String decimal, int round) {
        if (TextUtils.isEmpty(decimal)) {
            return 0.00;
        }
        BigDecimal bigDecimal = new BigDecimal(decimal);
        return bigDecimal.setScale(round, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
