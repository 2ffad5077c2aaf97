/*
 * Inflates one row per plan standard in createHolder, and bindPlan writes five text fields
 * straight from the plan at the position. Unlike the other list adapters here, bindPlan does no
 * null checks and does not handle a divider. The click listener comes from setListener and is read
 * at bind time.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanStandardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan standard per row: plan number, clinic and hospital amounts, start and end time. A tap
 * on a row goes to the listener, when one is set.
 */
public class MedicineReimbursementPlanAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MedicinePlanStandardResult> plans = new ArrayList<>();
    private OnItemClickListener listener;

    public MedicineReimbursementPlanAdapter(Context Context, List<MedicinePlanStandardResult> plans) {
        this.context = Context;
        this.plans = plans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlan((ReimbursementPlanHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public ReimbursementPlanHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_reimbursement_plan, parent, false);
        ReimbursementPlanHolder holder = new ReimbursementPlanHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindPlan(ReimbursementPlanHolder holder, final int position) {

        // The plan number is written as received, without a null check.
        holder.number.setText(plans.get(position).getPlanNo());

        // Each amount is joined with " 元" by string concatenation, so "200" shows as "200 元", and
        // a null amount shows as "null 元".
        holder.clincAmount.setText(plans.get(position).getClincGivenMoney() + " 元");

        holder.hosAmount.setText(plans.get(position).getHosGivenMoney() + " 元");

        holder.startTime.setText(plans.get(position).getBeginTime());

        holder.endTime.setText(plans.get(position).getEndTime());

        // The handler is attached only when a listener is present while this row is bound.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view passed in is the clicked view, which is itemView because the
                    // handler is registered on itemView.
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class ReimbursementPlanHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView clincAmount;
        private TextView hosAmount;
        private TextView startTime;
        private TextView endTime;

        public ReimbursementPlanHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.reimbursement_plan_number);
            clincAmount = itemView.findViewById(R.id.reimbursement_plan_clinc);
            hosAmount = itemView.findViewById(R.id.reimbursement_plan_hos);
            startTime = itemView.findViewById(R.id.reimbursement_plan_start);
            endTime = itemView.findViewById(R.id.reimbursement_plan_end);
        }

    }

    /**
     * Rows already bound keep their previous click behaviour until they are bound again.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    //用于回调的接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the position captured when that row was bound.
         */
        void onItemClick(View view, int position);
    }
}
