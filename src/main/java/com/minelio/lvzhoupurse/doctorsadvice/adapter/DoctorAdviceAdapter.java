/*
 * Shows a list of advice records, each row holding a vertical nested list of its split elements
 * (drawn by DrugAdapter) and one action button. The button's text, selected state and click
 * handler depend on the record's status and type. RecyclerView reaches createHolder through
 * onCreateViewHolder and reaches bind through onBindViewHolder. A tap on the button passes a
 * numeric code, the record and its bound position to the listener from setListener, so that
 * listener has to be set before any tap that sends a code.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DoctorAdviceBean;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdviceAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list, so the adapter reads and counts that
     * same list and later changes to it show only after the usual RecyclerView notify calls.
     */
    private List<DoctorAdviceBean.ReturnListBean> items = new ArrayList<>();
    private Context context;

    public DoctorAdviceAdapter(Context context, List<DoctorAdviceBean.ReturnListBean> items) {
        this.context = context;
        this.items = items;
    }

    public DoctorAdviceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doctors_advice_detail, parent, false);
        return new DoctorAdviceViewHolder(view);
    }

    public void bind(DoctorAdviceViewHolder holder, final int position) {
        // A new layout manager and a new DrugAdapter are set on every bind, so a recycled holder
        // never keeps the nested list of the record it showed before.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.adviceList.setLayoutManager(layoutManager);
        final DoctorAdviceBean.ReturnListBean bean = items.get(position);
        List<DoctorAdviceBean.ReturnListBean.AdviceSplitElementBean> adviceSplitElement = bean.getAdviceSplitElement();
        holder.adviceList.setAdapter(new DrugAdapter(context, adviceSplitElement));

        // These defaults are set first so every row starts as a selected "预约" button. A status
        // other than null, 0, 1 or 6 keeps this text and has no listener.
        holder.appointButton.setText("预约");
        holder.appointButton.setSelected(true);
        holder.appointButton.setOnClickListener(null);

        // With status null or 6 the button keeps the default look. Type 1 sends code 7, and every
        // other type, 3 included, sends code 9.
        if (bean.getStatus() == null || bean.getStatus() == 6) {
            holder.appointButton.setText("预约");
            holder.appointButton.setSelected(true);
            if (bean.getType() == 1) {
                holder.appointButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAction(7, bean, position);
                    }
                });
            } else if (bean.getType() == 3) {
                holder.appointButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAction(9, bean, position);
                    }
                });
            } else {
                holder.appointButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAction(9, bean, position);
                    }
                });
            }
        } else if (bean.getStatus() == 0) {
            // Status 0 switches to the pay text, stays selected and sends code 8 on a tap.
            holder.appointButton.setText("去支付");
            holder.appointButton.setSelected(true);
            holder.appointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("yxx", "onBindViewHolder:getStatus= " + bean.getStatus());
                    listener.onAction(8, bean, position);
                }
            });
        } else if (bean.getStatus() == 1) {
            // Status 1 is shown unselected with a listener that does nothing, so taps on a booked
            // row send no code.
            holder.appointButton.setText("已预约");
            holder.appointButton.setSelected(false);
            holder.appointButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createHolder(viewGroup, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createHolder.
        bind((DoctorAdviceViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the nested list and the button once for each inflated row, so bind only sets content.
     */
    static class DoctorAdviceViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView adviceList;
        private final TextView appointButton;

        public DoctorAdviceViewHolder(View view) {
            super(view);
            adviceList = view.findViewById(R.id.mRecyclerView);
            appointButton = view.findViewById(R.id.tv_appoint);
        }

    }

    private DoctorAdviceActionListener listener;

    public void setListener(DoctorAdviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * bind sends code 7, 8 or 9, the record, and the position captured when the row was bound.
     */
    public interface DoctorAdviceActionListener {
        void onAction(int code, DoctorAdviceBean.ReturnListBean bean, int pos);
    }
}
