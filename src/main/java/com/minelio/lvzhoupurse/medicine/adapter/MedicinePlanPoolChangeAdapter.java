/*
 * RecyclerView adapter for choosing a plan. Each row shows the plan number, the name, a price
 * equivalent, and five clinic figures: the equity maximum, the minimum and maximum per payout, the
 * percentage and the cycle in months. bindPlan fills a row from the plan at the position and hides
 * the divider on the last row. A click stores the clicked plan number in selectedNo and then calls
 * the listener. The click handler is attached only when listener is non-null at bind time.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanpoolResult;

import java.util.List;

public class MedicinePlanPoolChangeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MedicinePlanpoolResult> plans;
    /**
     * Starts as the constructor argument and is replaced by the plan number of each clicked row.
     * It must be non-null, because the click handler calls equals on it.
     */
    private String selectedNo;
    private OnItemClickListener listener;

    public MedicinePlanPoolChangeAdapter(Context Context, List<MedicinePlanpoolResult> plans, String selectedNo) {
        this.context = Context;
        this.plans = plans;
        this.selectedNo = selectedNo;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlan((PlanPoolChangeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public PlanPoolChangeHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_plan_pool_change_list, parent, false);
        PlanPoolChangeHolder holder = new PlanPoolChangeHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindPlan(PlanPoolChangeHolder holder, final int position) {
        //给ViewHolder设置元素

        if (plans.get(position).getPlanNo() != null) {
            holder.num.setText(plans.get(position).getPlanNo());
        }

        if (plans.get(position).getPlanName() != null) {
            holder.name.setText(plans.get(position).getPlanName());
        }

        // The standard amount is shown after "相当于¥" as received, so "300" shows as "相当于¥300".
        if (plans.get(position).getPayStatndard() != null) {
            holder.price.setText("相当于¥" + plans.get(position).getPayStatndard());
        }

        // These rows require both the hospital and the clinic value to be non-null, but only the
        // clinic value is shown, after "门诊". If either value is null, the text is cleared.
        if (plans.get(position).getHospEquityMax() != null && plans.get(position).getClincEquityMax() != null) {
            holder.stage.setText("门诊 ¥" + plans.get(position).getClincEquityMax());
        } else {
            holder.stage.setText("");
        }

        // Uses the same pair rule as the row above: the minimum per payout goes into the rise
        // field and needs both the hospital minimum and the clinic minimum.
        if (plans.get(position).getHospEachGivenMin() != null && plans.get(position).getClincEachGivenMin() != null) {
            holder.rise.setText("门诊 ¥" + plans.get(position).getClincEachGivenMin());
        } else {
            holder.rise.setText("");
        }

        // The maximum per payout goes into the top field under the same pair rule. Note that stage
        // holds the equity maximum, not this value.
        if (plans.get(position).getHospEachGivenMax() != null && plans.get(position).getClincEachGivenMax() != null) {
            holder.top.setText("门诊 ¥" + plans.get(position).getClincEachGivenMax());
        } else {
            holder.top.setText("");
        }

        // The percentage gets "%" appended with no formatting, so a clinic value of "80" shows as
        // "门诊 80%".
        if (plans.get(position).getHospGivenPercent() != null && plans.get(position).getClincGivenPercent() != null) {
            holder.proportion.setText("门诊 " + plans.get(position).getClincGivenPercent() + "%");
        } else {
            holder.proportion.setText("");
        }

        if (plans.get(position).getHospCycle() != null && plans.get(position).getClincCycle() != null) {
            // The four leading spaces are part of the text, so a clinic cycle of "12" shows as "
            // 门诊 12个月".
            holder.equity.setText("    门诊 " + plans.get(position).getClincCycle() + "个月");
        } else {
            holder.equity.setText("");
        }

        // Both branches are set because holders are recycled between positions.
        if (position == plans.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Assigning only when the numbers differ leaves the same value as assigning
                    // every time. The check throws NullPointerException if selectedNo is null.
                    if (!selectedNo.equals(plans.get(position).getPlanNo())) {
                        selectedNo = plans.get(position).getPlanNo();
                    }
                    //把点击了的ViewHolder的position传给调用回调方法的参数
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class PlanPoolChangeHolder extends RecyclerView.ViewHolder {
        private TextView num;
        private TextView name;
        private TextView price;
        private TextView stage;
        private TextView top;
        private TextView rise;
        private TextView proportion;
        private TextView equity;
        private View line;

        public PlanPoolChangeHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.pool_change_num);
            name = itemView.findViewById(R.id.pool_change_name);
            price = itemView.findViewById(R.id.pool_change_price);
            stage = itemView.findViewById(R.id.pool_change_stage);
            top = itemView.findViewById(R.id.pool_change_top);
            rise = itemView.findViewById(R.id.pool_change_rise);
            proportion = itemView.findViewById(R.id.pool_change_proportion);
            equity = itemView.findViewById(R.id.pool_change_equity);
            line = itemView.findViewById(R.id.line_show);
        }

    }

    //用于回调的接口
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
