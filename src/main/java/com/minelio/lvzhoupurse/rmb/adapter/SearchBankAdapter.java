/*
 * Draws the branch list for SearchBankActivity. Each row shows an entry's full name and a divider,
 * and a tap reports the row's position to the registered listener. The list is kept by reference,
 * so the owner's changes appear once it notifies the adapter.
 */
package com.minelio.lvzhoupurse.rmb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.rmb.bean.SearchBankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行地址列表
 */
public class SearchBankAdapter extends RecyclerView.Adapter<SearchBankAdapter.SearchBankViewHolder> {
    private Context context;
    private List<SearchBankBean> bankList = new ArrayList<>();
    private OnItemClickListener listener;

    public SearchBankAdapter(Context context, List<SearchBankBean> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    @Override
    public SearchBankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_search_bank_list, parent, false);
        return new SearchBankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchBankViewHolder holder, final int position) {
        holder.nameText.setText(bankList.get(position).getFullName());
        // The divider is hidden only under the last row. Otherwise it is set back to visible,
        // because a recycled holder may still carry the hidden state. With 3 items, rows 0 and 1
        // show it and row 2 hides it.
        if (position == bankList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        // The listener is read at bind time. A listener set after rows are bound only reaches rows
        // bound later.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    static class SearchBankViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View lineView;

        public SearchBankViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.choose_back_address_name);
            lineView = itemView.findViewById(R.id.line_show);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
