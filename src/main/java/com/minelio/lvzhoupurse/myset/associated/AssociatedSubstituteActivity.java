/*
 * Lets the user choose a substitute-payment pattern and reorder the linked accounts, then saves
 * both to the server. initData shows a loading dialog and calls loadAccounts. A successful load
 * response sets payPattern, fills resultList and builds priorityList. Each item click calls
 * moveItem, which reorders resultList and rebuilds priorityList. The save button and the
 * back-button confirm dialog both call submitAccounts, which sends loginId, priorityList and
 * payPattern as one JSON string. orderChanged and patternChanged decide whether back asks before
 * closing.
 */
package com.minelio.lvzhoupurse.myset.associated;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.BaseActivity;
import com.minelio.lvzhoupurse.myset.associated.adapter.SubstituteAccountAdapter;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountBean;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountResultMap;
import com.minelio.lvzhoupurse.util.ConfirmDialog;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Click handling goes through onMyClick, because initView registers this activity as the listener
 * on each clickable row.
 */
public class AssociatedSubstituteActivity extends BaseActivity{

    private TextView titleText;
    private RelativeLayout backLayout;
    private RelativeLayout titleOtherLayout;
    private TextView saveText;
    private LinearLayout randomLayout;
    private LinearLayout orderLayout;
    private LinearLayout showListLayout;
    private ImageView randomImage;
    private ImageView orderImage;

    private String loginId;
    /**
     * Set to "1" by the random row and to "2" by the order row. It is loaded from the server's
     * replacePayPattern and sent back under the same key.
     */
    private String payPattern;

    /**
     * Holds the load response, or the save response after a successful save. The save paths check
     * its status before submitting.
     */
    private AssociatedAccountBean accountBean;
    /**
     * This is the same list instance the adapter displays, so moveItem's in-place changes appear
     * after notifyDataSetChanged. It is cleared at the start of each load response.
     */
    private List<AssociatedAccountResultMap> resultList = new ArrayList<>();

    private XRecyclerView accountList;
    private SubstituteAccountAdapter adapter;
    /**
     * Static, so one map is shared by every instance of this activity. It is recreated on each
     * successful load and each move, and submitAccounts fills it just before sending.
     */
    private static Map<String, Object> updateParams;
    /**
     * Holds one map per account in display order, with "priority" counting up from "1" and the
     * account's relevantLoginId. It is rebuilt after each load and each move.
     */
    private List<Map<String, String>> priorityList;
    private static Map<String, String> currentEntry;

    /**
     * Replaced on every showLoadingDialog call. Each request callback dismisses whichever dialog
     * is current, so a dialog must be shown before each request starts.
     */
    private LoadingDialog loadingDialog;
    private boolean saved = false;
    /**
     * Set by moving an item and cleared only by a successful save. Together with patternChanged it
     * decides whether back shows the confirm dialog.
     */
    private boolean orderChanged = false;
    private boolean patternChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.associated_account_substitute;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.title_name);
        backLayout = (RelativeLayout) findViewById(R.id.back);
        titleOtherLayout = (RelativeLayout) findViewById(R.id.title_other);
        saveText = (TextView) findViewById(R.id.title_record);
        randomLayout = (LinearLayout) findViewById(R.id.account_substitute_random);
        orderLayout = (LinearLayout) findViewById(R.id.account_substitute_order);
        randomImage = (ImageView) findViewById(R.id.account_substitute_random_img);
        orderImage = (ImageView) findViewById(R.id.account_substitute_order_img);
        accountList = (XRecyclerView) findViewById(R.id.account_substitute_list);
        showListLayout = (LinearLayout) findViewById(R.id.account_substitute_showList);

        backLayout.setOnClickListener(this);
        randomLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        titleOtherLayout.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        titleText.setText("选择代缴模式");
        saveText.setText("保存");
        saveText.setVisibility(View.VISIBLE);
        // The stored user id is sent as loginId on both the load request and the save request.
        loginId = new PrefsHelper(this, "lzb").getString("userId");
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountList.setLayoutManager(layoutManager);
        // Refresh and load-more are turned off because the list is filled once, from the single
        // load response.
        accountList.setPullRefreshEnabled(false);
        accountList.setLoadingMoreEnabled(false);

        //展示初始化Dialog
        showLoadingDialog();
        // The loading dialog has to exist before this call, because both the success and error
        // callbacks dismiss it.
        loadAccounts();
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onMyClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.back:
                // With unsaved changes, back asks whether to save. Otherwise it closes at once.
                if (orderChanged || patternChanged){
                    showSaveConfirmDialog();
                }else{
                    finish();
                }
                break;
            case R.id.account_substitute_random:
                randomImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_change));
                orderImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_change_un));
                // Selecting a row changes only local state. Nothing is sent until a save.
                payPattern = "1";
                patternChanged = true;
                break;
            case R.id.account_substitute_order:
                orderImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_change));
                randomImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_change_un));
                payPattern = "2";
                patternChanged = true;
                break;
            case R.id.title_other:
                // Saving needs the last kept response to have status "200". After a successful
                // save, that is the save response; a failed save keeps the loaded response.
                if (accountBean != null && accountBean.getStatus().equals("200")){
                    showLoadingDialog();
                    submitAccounts();
                }else{
                    ToastUtil.show(this,"尚未绑定用户，请先去添加");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存所有修改
     */
    private void showSaveConfirmDialog(){
        // Confirming dismisses the dialog and submits, while the activity stays open. Declining
        // dismisses the dialog and closes the activity without saving.
        new ConfirmDialog(this, R.style.dialog, "是否保存修改信息？", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm){
                    dialog.dismiss();
                    // This uses the same status check as the save button, so declining is the only
                    // way out of the dialog when the load failed.
                    if (accountBean != null && accountBean.getStatus().equals("200")){
                        showLoadingDialog();
                        submitAccounts();
                    }else{
                        ToastUtil.show(AssociatedSubstituteActivity.this,"尚未绑定用户，请先去添加");
                    }
                }else{
                    dialog.dismiss();
                    finish();
                }
            }
        }).setTitle("提示").show();
    }

    public void loadAccounts(){
        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            params.put("loginId",loginId);
            // The request asks for the linked accounts of loginId. The signature headers are
            // computed from this same params map.
            params.put("type","0");
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.purse.example/app/getRelevantAccount")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleLoadResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消LoadingDialog
                        loadingDialog.dismiss();
                        ToastUtil.show(AssociatedSubstituteActivity.this,"请求超时，请重新请求！");
                    }

                    // Parses the response into accountBean and shows the server message when the
                    // status is not "200". Any parsing or field error falls through to the catch,
                    // which shows a generic error toast.
                    public void handleLoadResponse(String response, int id){
                        //取消LoadingDialog
                        loadingDialog.dismiss();
                        if (resultList != null){
                            resultList.clear();
                        }
                        try{
                            Logger.log("帮扶账号查询   " + response);
                            accountBean = gson.fromJson(response,AssociatedAccountBean.class);
                            if (accountBean.getStatus().equals("200")){
                                payPattern = accountBean.getResult().getReplacePayPattern();
                                // Any value other than "1" marks the order row. A null pattern
                                // throws and lands in the catch below.
                                if (payPattern.equals("1")){
                                    randomImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_radio));
                                    orderImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_radio_un));
                                }else{
                                    orderImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_radio));
                                    randomImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_radio_un));
                                }
                                resultList.addAll(accountBean.getResult().getResultMap());
                                adapter = new SubstituteAccountAdapter(AssociatedSubstituteActivity.this, resultList);
                                accountList.setAdapter(adapter);

                                adapter.setOnItemClickListener(new SubstituteAccountAdapter.OnSubstituteClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The adapter reports a position, and each click moves
                                        // that row up by one. The top row cannot move further, so
                                        // it only shows a toast.
                                        if (position == 0){
                                            ToastUtil.show(AssociatedSubstituteActivity.this,"已经在顶部，无法移动");
                                        }else if ((position > 0 && position <= resultList.size() -1)){
                                            moveItem(resultList,position,position-1);
                                            adapter.notifyDataSetChanged();
                                            orderChanged = true;
                                        }
                                    }
                                });

                                updateParams = new HashMap<>();
                                priorityList = new ArrayList<>();
                                // With accounts [A, B], this builds [{priority "1", A}, {priority
                                // "2", B}], matching the list order on screen.
                                for (int i = 0; i < resultList.size(); i++){
                                    currentEntry = new HashMap<>();
                                    currentEntry.put("priority",(i + 1)+"");
                                    currentEntry.put("relevantLoginId",resultList.get(i).getRelevantLoginId());
                                    priorityList.add(currentEntry);
                                }
                            }else{
                                ToastUtil.show(AssociatedSubstituteActivity.this,accountBean.getMessage());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(AssociatedSubstituteActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    /**
     * Depends on a successful load, because updateParams and priorityList are created only there
     * and in moveItem.
     */
    public void submitAccounts(){
        updateParams.put("loginId",loginId);
        // Sent as JSON: {"loginId":..,"relevantLoginIds":[{"priority":"1","relevantLoginId":..}],"replacePayPattern":..}.
        updateParams.put("relevantLoginIds",priorityList);
        updateParams.put("replacePayPattern",payPattern);

        final Gson gson = new Gson();
        Map<String, String> params = null;
        Map<String, String> headers = null;
        try {
            params = new HashMap<>();
            // The whole payload is JSON-encoded into the single form field jsonString, and that
            // field is what gets signed.
            params.put("jsonString",gson.toJson(updateParams));
            headers = RequestSigner.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils.post()
                .url("https://api.purse.example/app/updateRelevantAccount")
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleSubmitResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //取消LoadingDialog
                        loadingDialog.dismiss();
                        ToastUtil.show(AssociatedSubstituteActivity.this,"请求超时，请重新请求！");
                    }

                    // Toasts the server message whatever the status. A status of "200" then marks
                    // the changes as saved.
                    public void handleSubmitResponse(String response, int id){
                        //取消LoadingDialog
                        loadingDialog.dismiss();
                        try{
                            Logger.log("更新代缴模式和用户优先级   "+response);
                            // A successful response replaces the loaded response, which the save button checks.
                            AssociatedAccountBean submitBean = gson.fromJson(response,AssociatedAccountBean.class);
                            ToastUtil.show(AssociatedSubstituteActivity.this,submitBean.getMessage());
                            // Only a successful response clears the unsaved-change flags, so back
                            // then closes without asking.
                            if ("200".equals(submitBean.getStatus())){
                                accountBean = submitBean;
                                saved = true;
                                orderChanged = false;
                                patternChanged = false;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(AssociatedSubstituteActivity.this,"数据请求异常，请稍后再试！");
                        }
                    }
                });
    }

    // 移动列表项并重建优先级列表
    public void moveItem(List<AssociatedAccountResultMap> list, int oldPosition, int newPosition){
        if (list == null){
            throw new IllegalStateException("The list can not be empty...");
        }
        AssociatedAccountResultMap entry = list.get(oldPosition);
        if (oldPosition < newPosition){
            for (int i = oldPosition; i < newPosition; i++){
                list.set(i,list.get(i + 1));
            }
            list.set(newPosition,entry);
        }
        if (oldPosition > newPosition){
            for (int i = oldPosition; i > newPosition; i--){
                list.set(i,list.get(i - 1));
            }
            list.set(newPosition,entry);
        }
        // Rebuilding priorityList keeps every priority aligned with its current index, so [A, C,
        // B] becomes A=1, C=2, B=3.
        updateParams = new HashMap<>();
        priorityList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++){
            currentEntry = new HashMap<>();
            currentEntry.put("priority",(i + 1)+"");
            currentEntry.put("relevantLoginId",list.get(i).getRelevantLoginId());
            priorityList.add(currentEntry);
        }
    }

    /**
     * Touching outside does not close the dialog, so it stays up until a request callback
     * dismisses it.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(AssociatedSubstituteActivity.this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
