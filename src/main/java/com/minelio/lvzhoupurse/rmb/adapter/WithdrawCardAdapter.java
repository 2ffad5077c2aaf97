/*
 * Shows the user's saved withdrawal cards inside ChooseBankActivity and handles deleting a card or
 * choosing it for a withdrawal. Each row shows the bank name, a masked card number and a logo
 * picked from bankLogos by card id. The delete button posts a signed deleteCard request; on
 * success it resets the activity's selected-card fields and calls the activity's loadBankList.
 * Tapping the row opens PutForwardActivity with the card data plus the activity's fee and amount
 * values, then finishes the activity. The last menu reported through onMenuOpened is kept, so a
 * row tap first closes an open menu instead of navigating.
 */
package com.minelio.lvzhoupurse.rmb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.rmb.ChooseBankActivity;
import com.minelio.lvzhoupurse.rmb.PutForwardActivity;
import com.minelio.lvzhoupurse.rmb.bean.WithdrawAmountCard;
import com.minelio.lvzhoupurse.util.CipherUtil;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.SlidingMenu;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.minelio.lvzhoupurse.wallet.homeMain.bean.WithdrawIsIdentityAuthBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 银行卡列表
 */
public class WithdrawCardAdapter extends RecyclerView.Adapter<WithdrawCardAdapter.CardViewHolder> implements SlidingMenu.Host {
    /**
     * Held by reference and never modified here; the list shown changes only through the owner.
     */
    private List<WithdrawAmountCard> cards = new ArrayList<>();
    private Context context;
    /**
     * Maps a card id to a bank identifier string, which is used both to choose the logo and as the
     * logo extra passed on.
     */
    private Map<String,String> bankLogos;
    /**
     * The menu most recently opened, recorded by onMenuOpened; it stays null until any menu has
     * opened.
     */
    private SlidingMenu slidingMenu;
    private String userId;
    private String extra;
    /**
     * One dialog field serves all rows. Each delete click replaces it, and the callbacks dismiss
     * whatever it refers to when they run.
     */
    private LoadingDialog                                     loadingDialog;

    /**
     * context must be a ChooseBankActivity, because delete results and row taps cast it to that
     * type.
     */
    public WithdrawCardAdapter(Context context, List<WithdrawAmountCard> cards, Map<String,String> bankLogos, String userId, String extra) {
        this.context = context;
        this.cards = cards;
        this.bankLogos = bankLogos;
        this.userId = userId;
        this.extra = extra;
    }

    public void setSlidingMenu(SlidingMenu slidingMenu){
        this.slidingMenu = slidingMenu;
    }

    /**
     * Called through SlidingMenu.Host when a row's menu opens. Remembering that menu lets hideMenu
     * and row taps close it later.
     */
    @Override
    public void onMenuOpened(SlidingMenu menu) {
        setSlidingMenu(menu);
    }

    /**
     * Closes only the remembered menu, and only if it is open; with no menu recorded yet it does
     * nothing.
     */
    public void hideMenu(){
        if (slidingMenu != null) {
            if (slidingMenu.isOpen()) {
                //关闭抽屉
                slidingMenu.close();
            }
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.put_forward_choose_card_list, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        holder.bankNameText.setText(cards.get(position).getBankName());
        // getCardCode must not be null, since its length is read. A code longer than four
        // characters shows only its last four, so "1234567890" becomes "（7890）"; a code of four
        // characters or fewer, including the empty code, is shown whole inside the brackets.
        String cardCode = cards.get(position).getCardCode();
        if (cardCode.length() == 0){
            holder.cardNumberText.setText("（"+cardCode+"）");
        }else{
            if (cardCode.length() > 4){
                String code = cardCode.substring(cardCode.length() - 4, cardCode.length());
                holder.cardNumberText.setText("（"+code+"）");
            }else {
                holder.cardNumberText.setText("（"+cardCode+"）");
            }
        }

        // bankLogos is keyed by card id. The matched value is checked by substring against known
        // names, and the first branch that matches picks the drawable. A card with no entry, or a
        // name that matches none, leaves the image with no background.
        holder.bankImage.setBackgroundResource(0);
        // A matching key whose value is null would throw on contains, so bankLogos is expected to
        // hold non-null values.
        for (String key : bankLogos.keySet()){
            if (key.equals(cards.get(position).getId())){
                String bankName = bankLogos.get(key);
                if (bankName.contains("zhongguogongshang")) {//中国工商银行-->>中国工商银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_gongshang);
                } else if (bankName.contains("zhongguojiansheyinhang")) {//中国建设银行-->>中国建设银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_jianshe);
                } else if (bankName.contains("nongyeyinhang")) {//中国农业银行-->>中国农业银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_nongye);
                } else if (bankName.contains("zhongguoyinhang")) {//中国银行-->>中国银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_zhongguo);
                } else if (bankName.contains("pufayinhang")) {//浦发银行-->>浦发银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_pufa);
                } else if (bankName.contains("guangdayinhang")) {//光大银行-->>光大银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_guangda);
                } else if (bankName.contains("pinganyinhang")) {//平安银行-->>平安银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_pingan);
                } else if (bankName.contains("xingyeyinhang")) {//兴业银行-->>兴业银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_xingye);
                } else if (bankName.contains("zhongguoyouzhengchuxuyinhang")) {//邮政银行-->>邮政储蓄银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_youzheng);
                } else if (bankName.contains("zhongxinyinhang")) {//中信银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_zhongxin);
                } else if (bankName.contains("huaxiayinhang")) {//华夏银行-->>华夏银行卡
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_huaxia);
                } else if (bankName.contains("zhaoshangyinhang")) {//招商银行-->>招商银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_zhaoshang);
                } else if (bankName.contains("guangfayinhang")) {//广发银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_guangfa);
                } else if (bankName.contains("dongyayinhang")) {//东亚银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_dongya);
                } else if (bankName.contains("jiaotongyinhang")) {//交通银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_jiaotong);
                } else if (bankName.contains("minshengyinhang")){//民生银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_minsheng);
                } else if (bankName.contains("zhongguorenminyinhang")){//中国人民银行
                    holder.bankImage.setBackgroundResource(R.drawable.mall_bank_renmin);
                }
            }
        }

        // The delete button shows the dialog and closes any open menu. It then posts the card id
        // and user id, each encoded, with headers signed from those params. position is the one
        // captured when the row was bound.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                String cardId = cards.get(position).getId();

                hideMenu();
                final Gson gson = new Gson();
                Map<String, String> headers = null;
                Map<String, String> params = null;
                try {
                    params = new HashMap<>();
                    params.put("cardId", CipherUtil.ParamEncoder.encode(cardId));
                    params.put("userid", CipherUtil.ParamEncoder.encode(userId));
                    headers = RequestSigner.sign(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                OkHttpUtils.post().url("https://api.wallet.example/pay/appwithdraw/deleteCard")
                        .headers(headers).params(params).build().execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int arg1) {

                        loadingDialog.dismiss();

                        try {
                            Logger.log("删除银行卡   "+ response);
                            // The reply is mapped onto WithdrawIsIdentityAuthBean. Only status
                            // "200" together with result flag "0" counts as a successful delete.
                            WithdrawIsIdentityAuthBean withdrawIsIdentityAuthBean = gson.fromJson(response, WithdrawIsIdentityAuthBean.class);
                            if (withdrawIsIdentityAuthBean.getStatus().equals("200")){
                                // Resets the activity's current card selection (logo, cardCode,
                                // bankName, binded) before calling its loadBankList.
                                if (withdrawIsIdentityAuthBean.getResult().getFlag().equals("0")){
                                    ((ChooseBankActivity)context).logo = null;
                                    ((ChooseBankActivity)context).cardCode = null;
                                    ((ChooseBankActivity)context).bankName = null;
                                    ((ChooseBankActivity)context).binded = null;
                                    loadingDialog.dismiss();
                                    ((ChooseBankActivity)context).loadBankList();
                                }else {
                                    loadingDialog.dismiss();
                                    // Status "200" with any flag other than "0" shows a short
                                    // Toast directly, while a non-200 status shows the ToastUtil
                                    // message instead.
                                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                ToastUtil.show(context,"删除失败！");
                            }
                        } catch (Exception e) {
                            // A parse failure, or a missing status or result that Gson leaves
                            // null, ends here with the generic error toast.
                            e.printStackTrace();
                            ToastUtil.show(context,"数据请求异常，请稍后再试！");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Every request failure shows the timeout message.
                        loadingDialog.dismiss();
                        ToastUtil.show(context,"请求超时，请重新请求！");
                    }

                });
            }
        });

        // On a row tap, if the recorded menu is open the tap only closes it; otherwise it
        // navigates. Both navigation paths build the same intent.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != slidingMenu){
                    if (slidingMenu.isOpen()){
                        slidingMenu.close();
                    }else {
                        hideMenu();
                        Intent intent = new Intent(context, PutForwardActivity.class);

                        String bankLogo = "";

                        // Map keys are unique, so at most one entry matches; when none does, the
                        // logo extra is an empty string.
                        for (String key : bankLogos.keySet()){
                            if (key.equals(cards.get(position).getId())){
                                bankLogo = bankLogos.get(key);
                            }
                        }

                        String cardCode = cards.get(position).getCardCode();
                        String name = cards.get(position).getBankName();
                        // The card id is passed on under the key "binded".
                        String binded = cards.get(position).getId();
                        intent.putExtra("cardCode",cardCode);
                        intent.putExtra("bankName",name);
                        intent.putExtra("logo",bankLogo);
                        intent.putExtra("binded",binded);
                        intent.putExtra("userid",userId);
                        // The fee and amount values are copied from the ChooseBankActivity fields,
                        // so PutForwardActivity receives them exactly as that activity holds them.
                        intent.putExtra("poundage",((ChooseBankActivity) context).poundage);
                        intent.putExtra("poundageTrue",((ChooseBankActivity) context).poundageTrue);
                        intent.putExtra("amount", ((ChooseBankActivity) context).amount);
                        ((ChooseBankActivity) context).startActivity(intent);
                        ((ChooseBankActivity)context).finish();
                    }
                }else {
                    // With no menu recorded, hideMenu does nothing here, and the row navigates
                    // directly.
                    hideMenu();
                    Intent intent = new Intent(context, PutForwardActivity.class);

                    String bankLogo = "";

                    for (String key : bankLogos.keySet()){
                        if (key.equals(cards.get(position).getId())){
                            bankLogo = bankLogos.get(key);
                        }
                    }

                    String cardCode = cards.get(position).getCardCode();
                    String name = cards.get(position).getBankName();
                    String binded = cards.get(position).getId();
                    intent.putExtra("cardCode",cardCode);
                    intent.putExtra("bankName",name);
                    intent.putExtra("logo",bankLogo);
                    intent.putExtra("binded",binded);
                    intent.putExtra("userid",userId);
                    intent.putExtra("poundage",((ChooseBankActivity) context).poundage);
                    intent.putExtra("poundageTrue",((ChooseBankActivity) context).poundageTrue);
                    intent.putExtra("amount", ((ChooseBankActivity) context).amount);
                    ((ChooseBankActivity) context).startActivity(intent);
                    ((ChooseBankActivity)context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView deleteText;
        private ImageView bankImage;
        private TextView bankNameText;
        private TextView cardNumberText;
        private View lineView;

        public CardViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.choose_bank_item);
            deleteText = (TextView) itemView.findViewById(R.id.bank_delete);
            bankImage = (ImageView) itemView.findViewById(R.id.choose_bank_image);
            bankNameText = (TextView) itemView.findViewById(R.id.choose_bank_name);
            cardNumberText = (TextView) itemView.findViewById(R.id.choose_bank_number);
            lineView = itemView.findViewById(R.id.line_show);
        }
    }

    /**
     * 列表加载进度条
     */
    private void showLoadingDialog() {
        // Builds and shows a new dialog on every call, storing it in the shared field that the
        // request callbacks dismiss.
        loadingDialog = new LoadingDialog(context);
        //点击其他区域不能取消对话框
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
