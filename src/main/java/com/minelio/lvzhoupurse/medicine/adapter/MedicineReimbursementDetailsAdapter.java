/*
 * RecyclerView adapter for reimbursement detail records. Each row shows a diagnosis name, time,
 * total price, customer amount and medical amount. bindDetails fills the row and decides two
 * things: whether the medical-amount block is visible, which depends on whether that amount parses
 * to zero, and whether the divider is visible, which depends on whether the row is last. Taps
 * reach the listener only when one is present at bind time.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanReimbursementList;

import java.util.ArrayList;
import java.util.List;

public class MedicineReimbursementDetailsAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MedicinePlanReimbursementList> details = new ArrayList<>();
    /**
     * While this is null, bindDetails attaches no click handler.
     */
    private OnItemClickListener listener;

    public MedicineReimbursementDetailsAdapter(Context Context, List<MedicinePlanReimbursementList> details) {
        this.context = Context;
        this.details = details;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetails((ReimbursementDetailsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public ReimbursementDetailsHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_reimbursement_details, parent, false);
        ReimbursementDetailsHolder holder = new ReimbursementDetailsHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindDetails(ReimbursementDetailsHolder holder, int position) {

        // The diagnosis name must be non-null, because equals is called on it. An empty name shows
        // the placeholder "暂无诊断".
        if (details.get(position).getDiagnoseName().equals("")) {
            holder.diagnoseName.setText("暂无诊断");
        } else {
            holder.diagnoseName.setText(details.get(position).getDiagnoseName());
        }

        holder.time.setText(details.get(position).getEventTime());

        // The total price gets "¥ " prepended with no formatting, so "45.5" shows as "¥ 45.5".
        holder.totalPrice.setText("¥ " + details.get(position).getTotalPrice());

        holder.cusSnAmount.setText(details.get(position).getCusSNAmount());

        // The medical amount is parsed as a double, so "0" and "0.00" both hide the block, and a
        // null or non-numeric value throws. The line visibility chosen here is replaced by the
        // last-row check below, so in effect this branch decides only the item block.
        if (Double.valueOf(details.get(position).getMedicalAmount()) == 0) {
            holder.line.setVisibility(View.GONE);
            holder.item.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.item.setVisibility(View.VISIBLE);
            // The amount is shown as received after "¥ ", without two-decimal formatting.
            holder.medicalAmount.setText("¥ " + details.get(position).getMedicalAmount() );
        }

        // This check runs after the medical-amount branch, so it alone decides the final
        // visibility of the divider.
        if (position == details.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            // The handler captures the position from bind time and forwards the row view to the
            // listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //把点击了的ViewHolder的position传给调用回调方法的参数
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Caches the row's views when the row is created. item is the container that is hidden when
     * the medical amount is zero.
     */
    static class ReimbursementDetailsHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private TextView diagnoseName;
        private TextView totalPrice;
        private TextView cusSnAmount;
        private TextView medicalAmount;
        private View line;
        private LinearLayout item;

        public ReimbursementDetailsHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.reimbursement_details_time);
            diagnoseName = itemView.findViewById(R.id.reimbursement_details_diagnoseName);
            totalPrice = itemView.findViewById(R.id.reimbursement_details_totalPrice);
            cusSnAmount = itemView.findViewById(R.id.reimbursement_details_cusSNAmount);
            medicalAmount = itemView.findViewById(R.id.reimbursement_details_medicalAmount);
            line = itemView.findViewById(R.id.line_show);
            item = itemView.findViewById(R.id.reimbursement_details_item);
        }

    }

    //用于回调的接口
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
