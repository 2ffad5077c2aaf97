/*
 * Shows a list of RMBHistoryDataList entries in RecyclerView rows inflated from
 * transaction_record_cell2, with the same holder, divider and click wiring as the transfer history
 * list. bindItemView sets typeComment as the title and cdate as the subtitle. It shows the amount
 * text unformatted, prefixed by a sign chosen from changeType.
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
import com.minelio.lvzhoupurse.wallet.TransferHistory.bean.RMBHistoryDataList;

import java.util.ArrayList;
import java.util.List;

public class RmbHistoryAdapter extends RecyclerView.Adapter<RmbHistoryAdapter.RmbViewHolder> {

    private Context context;
    private List<RMBHistoryDataList> dataList = new ArrayList<>();

    public RmbHistoryAdapter(Context context, List<RMBHistoryDataList> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener itemClickListener;

    @Override
    public RmbViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public RmbViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell's layout params are resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_record_cell2, parent, false);
        return new RmbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RmbViewHolder holder, final int position) {
        bindItemView(holder, position);
    }

    public void bindItemView(final RmbViewHolder holder, final int position) {
        // Title and subtitle are set straight from the entry with no null check, unlike
        // HistoryAdapter's cdate handling.
        holder.titleText.setText(dataList.get(position).getTypeComment());
        holder.subtitleText.setText(dataList.get(position).getCdate());
        // Only changeType "0" counts as a credit; for example, amount "12.5" with changeType "0"
        // shows "+12.5", and any other value shows "-12.5".
        if (dataList.get(position).getChangeType().equals("0")) {
            holder.amountText.setText("+" + dataList.get(position).getAmount());
        } else {
            holder.amountText.setText("-" + dataList.get(position).getAmount());
        }
        // Hidden on the last row only, and reset to visible elsewhere because holders are reused.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The click reports the position captured at bind time, and only rows bound after a
        // listener was set are clickable.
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
     * Caches the cell's views once per inflation, using the same view ids as the transfer history
     * cell.
     */
    static class RmbViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View divider;
        private TextView titleText;
        private TextView subtitleText;
        private TextView amountText;

        public RmbViewHolder(View itemView) {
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
     * Set this before the list binds; rows bound earlier stay unclickable until they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClickListener = itemClick;
    }
}
