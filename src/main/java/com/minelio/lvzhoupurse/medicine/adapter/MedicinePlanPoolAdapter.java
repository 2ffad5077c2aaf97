/*
 * RecyclerView adapter for plan pool records. Each row shows a name, a date and an amount with a
 * "+" prefix. The divider is hidden on the last row. createHolder inflates and wraps the row, and
 * bindPlan fills it. Taps are forwarded to the OnItemClickListener given to setListener. The
 * listener is checked while a row is bound, so a listener set later reaches only the rows bound
 * after that.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicinePlanRecordList;

import java.util.ArrayList;
import java.util.List;

public class MedicinePlanPoolAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MedicinePlanRecordList> plans = new ArrayList<>();
    /**
     * Stays null until setListener is called, and while it is null, bound rows get no click
     * handler.
     */
    private OnItemClickListener listener;

    public MedicinePlanPoolAdapter(Context Context, List<MedicinePlanRecordList> plans) {
        this.context = Context;
        this.plans = plans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlan((PlanPoolHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    //给ViewHolder设置布局文件
    public PlanPoolHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_plan_pool_list, parent, false);
        PlanPoolHolder holder = new PlanPoolHolder(v);
        return holder;
    }

    //给ViewHolder设置元素
    public void bindPlan(PlanPoolHolder holder, final int position) {
        //给ViewHolder设置元素

        if (plans.get(position).getSaleName() != null) {
            holder.name.setText(plans.get(position).getSaleName());
        } else {
            holder.name.setText("");
        }

        // The date is written without a null check, as the string received.
        holder.date.setText(plans.get(position).getCdate());

        if (plans.get(position).getFixedAmount() == null) {
            // A null amount shows "+0.00". Any other amount gets "+" prepended with no formatting,
            // so "12.5" shows as "+12.5".
            holder.number.setText("+0.00");
        } else {
            holder.number.setText("+" + plans.get(position).getFixedAmount() );
        }

        // Set both ways, because a recycled holder may previously have been the last row.
        if (position == plans.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            // The anonymous handler captures the position from bind time and passes it to the
            // listener together with the row view.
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
        return plans.size();
    }

    static class PlanPoolHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView date;
        private TextView number;
        private View line;

        public PlanPoolHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.plan_pool_list_name);
            date = itemView.findViewById(R.id.plan_pool_list_date);
            number = itemView.findViewById(R.id.plan_pool_list_number);
            line = itemView.findViewById(R.id.line_show);
        }

    }

    /**
     * Affects only the rows bound after this call, because bindPlan reads the field when it
     * attaches the click handler.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //用于回调的接口
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
