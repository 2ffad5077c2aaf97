/*
 * Confirms a doctor appointment before payment. The launch extras and the stored user id feed
 * requestConfirmInfo, whose response fills the doctor, time, address and patient views and decides
 * which price and pay type are offered. Occupation picking, remarks edited in a separate screen
 * and the price radio buttons update state held in fields. Submitting builds an underscore-joined
 * service string from the chosen price record and sends it with the form values through
 * AppointmentService. confirmResult is read by the radio listener and the submit handler but is
 * only set once a 200 response arrives; a successful order opens PayMethodActivity.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.diagnose.appoint.AppointmentService;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ApplyDoctorResult;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ConfirmInformationCityprice;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ConfirmInformationResult;
import com.minelio.lvzhoupurse.diagnose.pay.PayMethodActivity;
import com.minelio.lvzhoupurse.util.ImageLoader;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.StringUtils;
import com.minelio.lvzhoupurse.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 问医生，确认信息页面
 */
public class ConfirmationInformationActivity extends BaseActivity {


    @BindView(R.id.ll_information)
    LinearLayout llInformation;
    @BindView(R.id.title_scan)
    RelativeLayout titleScan;
    @BindView(R.id.title_search_name)
    EditText titleSearchName;
    @BindView(R.id.title_search)
    LinearLayout titleSearch;
    @BindView(R.id.title_record)
    TextView titleRecord;
    @BindView(R.id.title_add)
    RelativeLayout titleAdd;
    @BindView(R.id.title_other)
    RelativeLayout titleOther;
    @BindView(R.id.information_username)
    TextView informationUsername;
    @BindView(R.id.information_birthday)
    TextView informationBirthday;
    @BindView(R.id.doctor_sex)
    TextView doctorSex;
    @BindView(R.id.information_idcard)
    TextView informationIdcard;
    @BindView(R.id.information_nation)
    TextView informationNation;
    @BindView(R.id.information_occupation)
    TextView informationOccupation;
    @BindView(R.id.v1)
    View separatorView;
    @BindView(R.id.information_phone)
    EditText information_phone;
    @BindView(R.id.information_doctor_username)
    TextView informationDoctorUsername;
    @BindView(R.id.information_doctormoney)
    TextView informationDoctormoney;
    @BindView(R.id.information_userimage)
    CircleImageView informationUserimage;
    @BindView(R.id.information_time)
    TextView informationTime;
    @BindView(R.id.information_address)
    TextView informationAddress;
    @BindView(R.id.information_address_detailed)
    TextView informationAddressDetailed;
    @BindView(R.id.information_radioGroup)
    RadioGroup informationRadioGroup;
    @BindView(R.id.information_cost)
    TextView informationCost;
    @BindView(R.id.information_fu)
    RadioButton informationFu;
    @BindView(R.id.information_shou)
    RadioButton informationShou;
    @BindView(R.id.information_revisit_rel)
    RelativeLayout informationRevisitRel;
    @BindView(R.id.information_remarks_rl)
    LinearLayout informationRemarksRl;
    @BindView(R.id.rl0)
    LinearLayout rl0;
    @BindView(R.id.information_remarks)
    TextView informationRemarks;
    @BindView(R.id.information_submit)
    Button informationSubmit;
    @BindView(R.id.user_information)
    LinearLayout userInformation;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_information_jz_type)
    TextView tvInformationJzType;
    @BindView(R.id.hz_tv)
    TextView hzTv;
    @BindView(R.id.jz_tv)
    TextView jzTv;
    /**
     * Holds the ButterKnife binding made in initView, which is released in onDestroy.
     */
    private Unbinder unbinder;
    private String doctorId;    //医生id
    private String userId;      //用户id
    private String reservationId;//预约时间ID
    private String date;        //日期
    private String time;        //时间段
    private String model;       //门诊
    private String serviceSpaceId;//门诊ID

    /**
     * Starts empty, so the first visit to the remarks screen receives no text. After that it holds
     * whatever that screen returned, so reopening it pre-fills the last remarks.
     */
    private String remarks = "";    //备注信息
    private PrefsHelper prefs;
    private LoadingDialog loadingDialog;

    /**
     * Either "0" for the regular refer price or "1" for the return price. It is sent with the
     * order and also picks which price record submit uses.
     */
    private String payType="0"; //支付类型


    @Override
    protected void initView() {
        // Binds every @BindView field. Any view access must come after this.
        unbinder = ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        titleName.setText("确认信息");
        // The order matters because the picker callback uses the selected index directly into this
        // list.
        occupations = Arrays.asList(new String[]{"汽车驾驶", "高空作业", "其他需要集中注意力的工作", "其他"});

        //费用选择监听
        informationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // informationFu maps to pay type "0" and shows the refer price. informationShou
                // maps to "1" and shows the refer return price. Both read confirmResult from the
                // confirmation response.
                if (checkedId == informationFu.getId()) {
                    payType="0";
                    informationCost.setText("¥" + confirmResult.getReferPrice());
                } else if (checkedId == informationShou.getId()) {
                    payType="1";
                    informationCost.setText("¥" + confirmResult.getReferReturnPrice());
                }
            }
        });
    }

    /**
     * 读取上个页面传递的参数
     */
    @Override
    protected void initListener() {
        prefs = new PrefsHelper(this, "lzb");
        // The user id comes from the "lzb" preferences store; the remaining values are read from
        // the launching intent's extras.
        userId = prefs.getString("userId");
        doctorId = getIntent().getStringExtra("doctorId");
        reservationId = getIntent().getStringExtra("reservationId");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        model = getIntent().getStringExtra("model");
        serviceSpaceId = getIntent().getStringExtra("serviceSpaceId");
        Logger.log("doctorId    " + doctorId);
        Logger.log("reservationId    " + reservationId);
        Logger.log("date    " + date);
        Logger.log("time    " + time);
        Logger.log("model    " + model);
        Logger.log("serviceSpaceId    " + serviceSpaceId);
        Logger.log("userId    " + userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.doctor_confirm_information;
    }

    @Override
    protected void initOther() {
        // The dialog created here is dismissed by both the success and the error callback of the
        // confirmation request.
        showLoading();
        requestConfirmInfo();
    }

    /**
     * The back button finishes the screen. The occupation row opens the picker. The remarks row
     * opens RemarksActivity with the current remarks under request code 1, which onActivityResult
     * matches. Submit builds and sends the order.
     */
    @OnClick({R.id.back, R.id.information_occupation, R.id.information_remarks_rl, R.id.information_submit})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.information_occupation:
                showOccupationPicker();
                break;
            case R.id.information_remarks_rl:
                Intent intent = new Intent(ConfirmationInformationActivity.this, RemarksActivity.class);
                intent.putExtra("remarks", remarks);
                startActivityForResult(intent, 1);
                break;
            case R.id.information_submit:
                showLoading();
                // The button stays disabled while the order request runs. It is re-enabled on a
                // failed occupation check, an error or a non-200 status. After a successful order
                // it stays disabled while the payment screen opens.
                informationSubmit.setEnabled(false);
                // 拼接格式：编码_0_名称_城市价格_医生城市价格_1_价格ID_图片地址_0_0_0
                String orderInfo;
                // The return price record is used only when it exists and the return price is
                // selected; every other case uses the default cityprice record. For example,
                // elementcode "A1", name "X", prices 50.0 and 60.0, id 7 and image "p.png" give
                // "A1_0_X_50.0_60.0_1_7_p.png_0_0_0". Double.toString always adds the ".0".
                if (cityPrice!=null){
                    if (payType.equals("1")){
                        orderInfo = cityPrice.getElementcode()
                                + "_0_" + cityPrice.getElementname() + "_" + Double.toString(cityPrice.getCityprice())
                                + "_" + Double.toString(cityPrice.getDoctorcityprice()) + "_1_"
                                + Integer.toString(cityPrice.getId()) + "_" + confirmResult.getImgUrl()+ "_0_0_0";
                    }else {
                        orderInfo = confirmResult.getCityprice().getElementcode()
                                + "_0_" + confirmResult.getCityprice().getElementname()
                                + "_" + Double.toString(confirmResult.getCityprice().getCityprice())
                                + "_" + Double.toString(confirmResult.getCityprice().getDoctorcityprice())
                                + "_1_" + Integer.toString(confirmResult.getCityprice().getId()) + "_" + confirmResult.getImgUrl()+ "_0_0_0";
                    }
                }else {
                    orderInfo = confirmResult.getCityprice().getElementcode()
                            + "_0_" + confirmResult.getCityprice().getElementname()
                            + "_" + Double.toString(confirmResult.getCityprice().getCityprice())
                            + "_" + Double.toString(confirmResult.getCityprice().getDoctorcityprice())
                            + "_1_" + Integer.toString(confirmResult.getCityprice().getId()) + "_" + confirmResult.getImgUrl()+ "_0_0_0";
                }
                submitAppointment(orderInfo);
                break;
        }
    }

    /**
     * 请求确认预约详情
     */
    private void requestConfirmInfo() {
        // Sends all the identifiers collected in initListener. The submit handler depends on the
        // confirmResult this response stores.
        AppointmentService.confirmReservation(doctorId, reservationId, userId, date, time, model, serviceSpaceId,
                new ResponseListener<ApiResponse<ConfirmInformationResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<ConfirmInformationResult> holderResponse, boolean isFromCache) {
                        loadingDialog.dismiss();
                        Logger.log("TAG", "保存身份认证信息:onResponse    " + holderResponse);
                        // Only status 200 fills the screen; any other status shows the server
                        // message and leaves the views unfilled.
                        if (holderResponse.getStatus() == 200) {
                            confirmResult = holderResponse.getResult();
                            cityPrice = confirmResult.getReturnCityPrice();
                            Log.e("pay","ReferReturnPrice: " + confirmResult.getReferReturnPrice());
                            // The revisit option and its label are hidden when there is no return
                            // price record or the return price is "0", and the pay type falls back
                            // to "0". Otherwise the option is shown and the pay type defaults to
                            // "1". payType and the cost text are set directly, not through the
                            // radio listener.
                            if (cityPrice==null||confirmResult.getReferReturnPrice().equals("0")){
                                informationRevisitRel.setVisibility(View.GONE);
                                jzTv.setVisibility(View.GONE);
                                payType = "0";
                                informationCost.setText("¥" + confirmResult.getReferPrice());
                            } else {
                                informationRevisitRel.setVisibility(View.VISIBLE);
                                jzTv.setVisibility(View.VISIBLE);
                                payType = "1";
                                informationCost.setText("¥" + confirmResult.getReferReturnPrice());
                            }
                            // manageId is set only when a manage record exists; otherwise it keeps
                            // its previous value when the order is sent.
                            if (confirmResult.getManage() != null) {
                                manageId = Integer.toString(confirmResult.getManage().getId());
                            }
                            Logger.log("img=" + confirmResult.getDoctor().getUserImage());
                            //医生信息
                            informationDoctorUsername.setText(confirmResult.getDoctor().getRealName());
                            ImageLoader.loadImage(ConfirmationInformationActivity.this, "http://img2.cdn.example/upload/" + confirmResult.getDoctor().getUserImage(), informationUserimage);
                            //预约时间
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            if (confirmResult.getManage() != null) {
                                // reservationDate is a string of epoch milliseconds. It is parsed
                                // with Long.valueOf, formatted as year-month-day, and then
                                // followed by two spaces and the reservation time text.
                                String datetime = simpleDateFormat.format(new Date(Long.valueOf(confirmResult.getManage().getReservationDate())));
                                informationTime.setText(datetime + "  " + confirmResult.getManage().getReservationTime());
                                //预约地址
                                informationAddress.setText(confirmResult.getManage().getServiceSpaceName());
                                //预约地址详情
                                informationAddressDetailed.setText(confirmResult.getManage().getAddress());
                            }
                            //身份证号，中间部分隐藏
                            if (!TextUtils.isEmpty(confirmResult.getUser().getIdCardNo())) {
                                String ids = confirmResult.getUser().getIdCardNo();

                                // Keeps the first six and last four characters with eight
                                // asterisks between them. An 18-character number therefore still
                                // shows as 18 characters. An empty value shows the not-verified
                                // label.
                                informationIdcard.setText(ids.substring(0, 6) + "********" + ids.substring(ids.length() - 4));
                            } else {
                                informationIdcard.setText("未认证");
                            }

                            //姓名
                            informationUsername.setText(confirmResult.getUser().getUserName());
                            //生日
                            informationBirthday.setText(confirmResult.getUser().getUserBirth());
                            //民族
                            informationNation.setText(confirmResult.getUser().getNation());
                            //手机号
                            information_phone.setText(confirmResult.getUser().getUserPhone());

                            String sex = confirmResult.getUser().getUserSex();
                            if (!StringUtils.isEmpty(sex)) {
                                // "0" shows the female label, "1" the male label, and any other
                                // non-empty value the unknown label. An empty value leaves the
                                // view as laid out.
                                doctorSex.setText(sex.equals("0") ? "女" : (sex.equals("1") ? "男" : "不明"));
                            }

                            // The placeholder "请选择" is kept out of the field. Since
                            // submitAppointment only checks that the occupation text is non-empty,
                            // the placeholder would otherwise pass as a real choice.
                            if (!TextUtils.isEmpty(confirmResult.getUser().getProfession()) && !confirmResult.getUser().getProfession().equals("请选择")) {
                                //职业
                                informationOccupation.setText(confirmResult.getUser().getProfession());
                            }
                        } else {
                            ToastUtil.show(ConfirmationInformationActivity.this, holderResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.log("确认预约详情:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(ConfirmationInformationActivity.this, "请求超时，请重新请求！");
                    }
                });
    }

    /**
     * 提交预约医师订单
     *
     * @param orderInfo 问医生服务项目书写规则
     */
    private void submitAppointment(String orderInfo) {
        // An empty occupation stops the submit before any request is made. It also undoes the
        // loading dialog and the disabled button that the click handler set.
        if (TextUtils.isEmpty(informationOccupation.getText().toString())) {
            loadingDialog.dismiss();
            ToastUtil.show(ConfirmationInformationActivity.this, "请选择患者职业");
            informationSubmit.setEnabled(true);
            return;
        }
        // The phone number is read from the editable field, so any change the user made is what
        // gets sent. The occupation and remarks are taken from their displayed text.
        AppointmentService.applyReservationDoctor(orderInfo, doctorId, manageId, userId, information_phone.getText().toString(),
                informationOccupation.getText().toString(), informationRemarks.getText().toString(), payType, new ResponseListener<ApiResponse<ApplyDoctorResult>>() {
                    @Override
                    public void onError(Exception e) {
                        informationSubmit.setEnabled(true);
                        Logger.log("提交预约医师订单:onError");
                        loadingDialog.dismiss();
                        ToastUtil.show(ConfirmationInformationActivity.this, "请求超时，请重新请求！");
                    }

                    @Override
                    public void onSuccess(ApiResponse<ApplyDoctorResult> response, boolean isFromCache) {
                        loadingDialog.dismiss();
                        Logger.log("TAG", "提交预约医师订单:onResponse    " + response);
                        // On status 200, each payment field of the result is passed as an extra to
                        // PayMethodActivity under its own key.
                        if (response.getStatus() == 200) {
                            Intent intent = new Intent(ConfirmationInformationActivity.this, PayMethodActivity.class);
                            intent.putExtra("vitaPolloOrderName", response.getResult().getVitaPolloOrderName());
                            intent.putExtra("journalCode", response.getResult().getJournalCode());
                            intent.putExtra("totalAmount", response.getResult().getTotalAmount());
                            intent.putExtra("activateStatus", response.getResult().getActivateStatus());
                            intent.putExtra("availableBalance", response.getResult().getAvailableBalance());
                            intent.putExtra("cherryId", response.getResult().getCherryId());
                            intent.putExtra("dealId", response.getResult().getDealId());
                            intent.putExtra("errorCode", response.getResult().getErrorCode());
                            intent.putExtra("errorMsg", response.getResult().getErrorMsg());
                            intent.putExtra("isActive", response.getResult().getIsActive());
                            intent.putExtra("selfPayAmount", response.getResult().getSelfPayAmount());
                            startActivity(intent);
                        } else {
                            informationSubmit.setEnabled(true);
                            ToastUtil.show(ConfirmationInformationActivity.this, response.getMessage());
                        }
                    }
                });
    }

    private String manageId;
    private List<String> occupations = new ArrayList<>();
    private ConfirmInformationResult confirmResult;
    private ConfirmInformationCityprice cityPrice;

    /**
     * 职业选择弹窗
     */
    private void showOccupationPicker() {
        // The selection callback uses only the first index, options1, to look up the occupation in
        // occupations; the other indices are ignored.
        com.a.a.f.b pvOptions = new com.a.a.b.a_2(ConfirmationInformationActivity.this, new com.a.a.d.e() {
            @Override
            public void a(int options1, int option2, int options3, View v) {
                String tx = occupations.get(options1).toString();
                informationOccupation.setText(tx);
            }
        }).c("职业选择").i(Color.BLACK).j(Color.BLACK).h(20).a((ViewGroup) getWindow().getDecorView()).a();
        pvOptions.a(occupations);
        pvOptions.d();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with the remarks screen launch. The returned text is kept in
        // remarks and also shown on the form.
        if (requestCode == 1 && data != null) {
            remarks = data.getStringExtra("remarks");
            informationRemarks.setText(remarks);
        }
    }


    /**
     * A new dialog is created on each call and cannot be closed by touching outside it. The field
     * always points to the newest dialog, which is the one the request callbacks dismiss.
     */
    private void showLoading() {
        loadingDialog = new LoadingDialog(ConfirmationInformationActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in initView.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onMyClick(View v) {

    }
}
