/*
 * Binds a list of AssociatedProgressList records to RecyclerView rows, each showing an account, a
 * login name in full-width parentheses, a plan number and a progress bar. onCreateViewHolder
 * inflates the row layout, and the holder looks up its views once. onBindViewHolder then reads the
 * record at the given position and fills those views. The list passed to the constructor is kept
 * as given, so getItemCount follows whatever that list holds.
 */
package com.minelio.lvzhoupurse.myset.associated.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedProgressList;
import com.minelio.lvzhoupurse.util.ProductProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AccountProgressAdapter extends RecyclerView.Adapter<AccountProgressAdapter.AccountProgressHolder> {
    /**
     * The constructor overwrites this empty list with the caller's list, so the adapter reads that
     * list directly.
     */
    private List<AssociatedProgressList> progressList = new ArrayList<AssociatedProgressList>();
    private Context context;

    public AccountProgressAdapter(Context context, List<AssociatedProgressList> progressList) {
        this.context = context;
        this.progressList = progressList;
    }

    @Override
    public AccountProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.associated_account_progress_list, parent, false);
        AccountProgressHolder holder = new AccountProgressHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AccountProgressHolder holder, final int position) {
        holder.eosText.setText(progressList.get(position).getRELEVANT_EOS_ACCUONT());
        holder.nameText.setText("（"+progressList.get(position).getRELEVANT_LOGIN_NAME()+"）");
        holder.planText.setText(progressList.get(position).getPLAN_NO());
        // The progress string is parsed here. A missing or non-numeric value leaves it null.
        Float progressFile= null;
        if (progressList.get(position).getRelevantProgressBar() != null) {
            try {
                progressFile= Float.valueOf(progressList.get(position).getRelevantProgressBar());
            } catch (NumberFormatException e) {
                progressFile= null;
            }
        }
        // The parsed value is capped at 100 before it reaches the bar: 150.5 becomes 100, while
        // 42.5 is passed as is. Values below zero go through unchanged.
        if (progressFile!=null){
            if (progressFile>100){
                holder.progressBar.setProgress(Float.valueOf("100"));
            }else {
                holder.progressBar.setProgress(progressFile);
            }
        }else {
            // With no usable value the bar is set to 0. Because every branch sets the progress, a
            // recycled row never keeps the previous record's bar.
            holder.progressBar.setProgress((float)Float.valueOf("0.00"));
        }
    }

    @Override
    public int getItemCount() {
        return progressList.size();
    }

    /**
     * Caches the row's views, found by id when the holder is created, so binding does no lookups.
     */
    static class AccountProgressHolder extends RecyclerView.ViewHolder {
        private TextView eosText;
        private TextView nameText;
        private TextView planText;
        private ProductProgressBar progressBar;
        private View divider;

        public AccountProgressHolder(View itemView) {
            super(itemView);
            eosText= (TextView) itemView.findViewById(R.id.account_progress_eos);
            nameText= (TextView) itemView.findViewById(R.id.account_progress_name);
            planText= (TextView) itemView.findViewById(R.id.account_progress_plan);
            progressBar= (ProductProgressBar) itemView.findViewById(R.id.account_progress_plan_pool);
            divider=itemView.findViewById(R.id.line_show);
        }
    }
}
