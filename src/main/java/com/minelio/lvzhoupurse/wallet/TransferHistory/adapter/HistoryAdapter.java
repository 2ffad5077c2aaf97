/*
 * Binds a list of HistoryListBean transfers into RecyclerView rows inflated from
 * transaction_record_cell. onCreateViewHolder inflates a cell and HistoryViewHolder caches its
 * views. onBindViewHolder passes each position to bindItemView, which sets the sender as the
 * title, cdate as the subtitle, and a signed six-decimal amount. The sign depends on whether the
 * row's to_account matches the account saved in preferences. The last row hides its divider, and
 * rows bound after setOnItemClickListener report clicks with their bound position.
 */
package com.minelio.lvzhoupurse.wallet.TransferHistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.HistoryListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly, and getItemCount follows its current size.
     */
    private List<HistoryListBean> dataList = new ArrayList<>();

    public HistoryAdapter(Context context, List<HistoryListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public interface HistoryItemClickListener {
        public void onItemClick(View view, int position);
    }

    private HistoryItemClickListener itemClickListener;

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * viewType is ignored because every row uses the same cell layout; the cell is inflated
     * against the parent without being attached to it.
     */
    public HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_record_cell, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(final HistoryViewHolder holder, final int position) {
        // The title is always from_account, for incoming and outgoing rows alike.
        holder.titleText.setText(dataList.get(position).getFrom_account());
        // The subtitle shows cdate when present and is cleared otherwise.
        holder.subtitleText.setText("");
        if (dataList.get(position).getCdate() != null){
            String s = dataList.get(position).getCdate();
            holder.subtitleText.setText(s);
        }
        // The wallet's own account is read from preferences on every bind; it decides which sign
        // the amount gets.
        PrefsHelper eosAccount = new PrefsHelper(context, "lzb");
        String account = eosAccount.getString("eosAccount");
        // The pattern forces six decimals, so an amount of "1.5" becomes "1.500000".
        DecimalFormat df = new DecimalFormat("0.000000");
        // Incoming transfers are shown with "+", outgoing ones with "-"
        holder.amountText.setText("");
        // A row counts as incoming only when to_account equals the stored account; every other
        // row, including one with a null to_account, takes the "-" branch.
        if (account.equals(dataList.get(position).getTo_account())){
            // An amount whose text contains "null" is not parsed, and the amount view is left
            // empty for that row.
            if (!dataList.get(position).getTransfer_amount().contains("null")){
                // For example, transfer_amount "2.25" on an incoming row becomes "+2.250000"; a
                // text that is neither "null"-containing nor numeric makes Double.valueOf throw.
                holder.amountText.setText("+"+df.format(Double.valueOf(dataList.get(position).getTransfer_amount())));
            }
        }else{
            if (!dataList.get(position).getTransfer_amount().contains("null")){
                holder.amountText.setText("-"+df.format(Double.valueOf(dataList.get(position).getTransfer_amount())));
            }
        }
        // Both branches set visibility because holders are recycled, and a holder last used for
        // the final row would otherwise keep its divider hidden.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The listener captures the position at bind time, and a click is wired only if a listener
        // was set before this row was bound.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * Looks up the cell's views once per inflated cell, so binding does not repeat findViewById.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View divider;
        private TextView titleText;
        private TextView subtitleText;
        private TextView amountText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.historycell_image);
            titleText = (TextView) itemView.findViewById(R.id.historycell_title);
            subtitleText = (TextView) itemView.findViewById(R.id.historycell_subTitle);
            amountText = (TextView) itemView.findViewById(R.id.historycell_number);
            divider = itemView.findViewById(R.id.line_show);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Rows already on screen get click handling only after they are bound again.
     */
    public void setOnItemClickListener(HistoryItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }
}
