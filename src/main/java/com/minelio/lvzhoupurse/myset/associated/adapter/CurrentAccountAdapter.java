/*
 * Lists associated accounts with an avatar, account name and login name, and lets the user delete
 * one through a sliding row menu. Each row's delete button shows a loading dialog, closes the open
 * menu, and posts the current loginId with the row's relevantLoginId as a signed form request. A
 * status of "200" makes the hosting AssociatedAccountActivity reload its list; any other status
 * shows a delete-failed toast. The menu that last opened is tracked through the SlidingMenu.Host
 * callback so the delete path can close it.
 */
package com.minelio.lvzhoupurse.myset.associated.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.AssociatedAccountActivity;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountBean;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountResultMap;
import com.minelio.lvzhoupurse.util.LoadingDialog;
import com.minelio.lvzhoupurse.util.Logger;
import com.minelio.lvzhoupurse.util.RequestSigner;
import com.minelio.lvzhoupurse.util.SlidingMenu;
import com.minelio.lvzhoupurse.util.SlidingMenuAssociate;
import com.minelio.lvzhoupurse.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CurrentAccountAdapter extends RecyclerView.Adapter<CurrentAccountAdapter.CurrentAccountHolder> implements SlidingMenu.Host {
    private List<AssociatedAccountResultMap> accounts = new ArrayList<AssociatedAccountResultMap>();
    private Context context;
    /**
     * Created anew by showLoadingDialog on each delete click and dismissed by either response
     * callback. A second click before a response replaces this reference.
     */
    private LoadingDialog loadingDialog;
    /**
     * The menu most recently reported open. onMenuOpened stores it so that closeSlidingMenu can
     * close it before a delete request goes out.
     */
    private SlidingMenuAssociate slidingMenu;
    /**
     * Id of the signed-in user, sent as the loginId form field with each delete request.
     */
    private String loginId;

    public CurrentAccountAdapter(Context context, List<AssociatedAccountResultMap> accounts, String loginId) {
        this.context = context;
        this.accounts = accounts;
        this.loginId = loginId;
    }

    public void setSlidingMenu(SlidingMenuAssociate slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    public void onMenuOpened(SlidingMenu menu) {
        // The cast assumes every menu reporting to this host is a SlidingMenuAssociate; any other
        // type throws ClassCastException.
        setSlidingMenu((SlidingMenuAssociate) menu);
    }

    public void closeSlidingMenu() {
        // Does nothing when no menu has opened yet or the stored menu is already closed.
        if (slidingMenu != null && slidingMenu.isOpen()) {
            slidingMenu.close();
        }
    }

    @Override
    public CurrentAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.associated_account_current_list, parent, false);
        CurrentAccountHolder holder = new CurrentAccountHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CurrentAccountHolder holder, final int position) {
        // The stored head image name is appended to a fixed image base path. A null name clears
        // the image, so a recycled row does not show the previous avatar.
        if (accounts.get(position).getRelevantHeadImg() != null) {
            holder.avatarImage.setImageURI("http://img.wallet.example/upload/suanni/"+accounts.get(position).getRelevantHeadImg());
        } else {
            holder.avatarImage.setImageURI((String) null);
        }
        holder.eosText.setText(accounts.get(position).getRelevantEosAccuont());
        holder.nameText.setText("（"+accounts.get(position).getRelevantLoginName()+"）");
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created before the request is built, so it already exists when
                // either callback dismisses it.
                showLoadingDialog();
                closeSlidingMenu();
                final Gson gson=new Gson();
                Map<String, String> urlParams = null;
                Map<String,String> headers=null;
                try {
                    urlParams = new HashMap<>();
                    urlParams.put("loginId", loginId);
                    // position is captured when the row is bound, so the id sent is that of the
                    // account at that index in the list.
                    urlParams.put("relevantLoginId", accounts.get(position).getRelevantLoginId());
                    // request headers are derived from the form parameters
                    headers=RequestSigner.sign(urlParams);
                }catch (Exception e){
                    e.printStackTrace();
                }
                PostFormBuilder builder = OkHttpUtils
                        .post()
                        .url("https://api.wallet.example/app/delateRelevantAccount")
                        .headers(headers)
                        .params(urlParams);

                builder.build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure or timeout dismisses the dialog and shows a toast
                        // saying the request timed out.
                        loadingDialog.dismiss();
                        ToastUtil.show(context,"请求超时，请重新请求！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            Logger.log("删除帮扶账户   "+response);
                            // When the parse returns null, for example on an empty body, the
                            // dialog closes with no message. A parse error, a null status or a
                            // failed cast falls to the catch and shows a generic error toast.
                            AssociatedAccountBean jsonBean = gson.fromJson(response, AssociatedAccountBean.class);
                            if (jsonBean!=null) {
                                // On success the context is cast to AssociatedAccountActivity so
                                // that the activity reloads the account list.
                                if (jsonBean.getStatus().equals("200")){
                                    ((AssociatedAccountActivity)context).loadAccountList();
                                }else {
                                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtil.show(context,"数据请求异常，请稍后再试！");
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Caches the row's views, including the delete button whose click listener is set again on
     * every bind.
     */
    static class CurrentAccountHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView deleteButton;
        private TextView eosText;
        private TextView nameText;
        private SimpleDraweeView avatarImage;
        private View divider;

        public CurrentAccountHolder(View itemView) {
            super(itemView);
            itemLayout= (LinearLayout) itemView.findViewById(R.id.account_current_item);
            deleteButton = (TextView) itemView.findViewById(R.id.bank_delete);
            avatarImage= (SimpleDraweeView) itemView.findViewById(R.id.account_current_image);
            nameText= (TextView) itemView.findViewById(R.id.account_current_name);
            eosText= (TextView) itemView.findViewById(R.id.account_current_eos);
            divider=itemView.findViewById(R.id.line_show);
        }
    }

    /**
     * Builds a new dialog on each call that touches outside it cannot cancel, and keeps it in
     * loadingDialog for the response callbacks to dismiss.
     */
    private void showLoadingDialog() {
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }
}
