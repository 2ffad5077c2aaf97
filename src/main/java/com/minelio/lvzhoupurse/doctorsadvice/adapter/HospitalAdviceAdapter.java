/*
 * Lists hospitals as rows to choose from. Each row shows the name, a dash-joined address, opening
 * hours, a delivery flag, the total drug price and a formatted distance, plus a badge shown only
 * when the group status is 2. A tap on the choose button passes the hospital, the view and the
 * position captured at bind to the listener from setListener. A null entry in the list leaves its
 * row's views as they were last bound.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HospitalAdviceAdapter extends RecyclerView.Adapter {
    private List<HospitalAdviceBean.ListBean> items=new ArrayList<>();
    private Context context;

    public HospitalAdviceAdapter(Context context, List<HospitalAdviceBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public HospitalAdviceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_order, parent, false);
        return new HospitalAdviceViewHolder(view);
    }

    public void bind(HospitalAdviceViewHolder holder, final int position) {
        final HospitalAdviceBean.ListBean bean = items.get(position);
        if (bean!=null){
            holder.name.setText(bean.getName());
            // Province, city, district and street are joined with "-", and a null part appears as
            // "null".
            holder.address.setText(bean.getProvinceName () + "-" + bean.getCityName() + "-" + bean.getDistrictName()+ "-" + bean.getAddress());
            holder.badge.setVisibility(bean.getLzbGroupStatus()==2?View.VISIBLE:View.GONE);
            holder.time.setText( "营业时间：" + bean.getStartTime()+"-"+bean.getEndTime());
            // An isdelivery value of 0 shows "是", and every other value shows "否".
            holder.delivery.setText( "是否配送：" + (bean.getIsdelivery() == 0 ? "是" : "否"));
            // The total price is printed as the bean gives it, with no formatting, before "元".
            holder.totalPrice.setText("药品总价："+ bean.getTotalPrice() +"元");
            // The distance string must hold a whole number of metres or Integer.valueOf throws.
            // Below 1000 it is shown as given, e.g. "850" gives "距您850m". Otherwise it is divided
            // by 1000 to two decimals, e.g. "1234" gives "距您1.23km". A null distance clears the
            // view.
            holder.distance.setText("");
            if (bean.getDistance()!=null){
                Integer i = Integer.valueOf(bean.getDistance());
                if (i != null) {
                    if (i<1000){
                        holder.distance.setText("距您"+bean.getDistance()+"m");
                    }else {
                        DecimalFormat df = new DecimalFormat("0.00");
                        holder.distance.setText("距您"+df.format((i/1000.0))+"km");
                    }
                }
            }
            // A new listener is set on every bind so the captured bean and position match this
            // row. The adapter's listener must be set before the first tap.
            holder.chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view,bean,position);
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
        // The cast holds because createHolder builds every holder.
        bind((HospitalAdviceViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's eight views once at inflation so bind only fills them.
     */
    static class HospitalAdviceViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView delivery;
        private final TextView address;
        private final TextView time;
        private final TextView distance;
        private final TextView chooseButton;
        private final ImageView badge;
        private final TextView totalPrice;

        public HospitalAdviceViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_hospital_name);
            delivery = view.findViewById(R.id.tv_hospital_ps);
            address = view.findViewById(R.id.tv_hospital_address);
            time = view.findViewById(R.id.tv_hospital_time);
            distance = view.findViewById(R.id.tv_hospital_jl);
            chooseButton = view.findViewById(R.id.tv_choose_order);
            totalPrice = view.findViewById(R.id.tv_hospital_total_price);
            badge = view.findViewById(R.id.iv_bao);
        }

    }
    private HospitalAdviceItemClickListener listener;

    public void setListener(HospitalAdviceItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives the tapped button, the hospital and the position captured when the row was bound.
     */
    public interface HospitalAdviceItemClickListener{
        void onItemClick(View view,HospitalAdviceBean.ListBean bean,int pos);
    }
}
