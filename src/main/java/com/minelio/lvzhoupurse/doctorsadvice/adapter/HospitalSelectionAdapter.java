/*
 * Lists hospitals for selection. Each row shows the institution name, address, phone, badge and
 * distance, with a nested list of the hospital's goods drawn by GoodsAdapter. A tap anywhere on a
 * row passes the view, the hospital and its bound position to the listener from setListener. A
 * null entry leaves the row as last bound.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class HospitalSelectionAdapter extends RecyclerView.Adapter {
    private List<HospitalAdviceBean.ListBean> items=new ArrayList<>();
    private Context context;

    public HospitalSelectionAdapter(Context context, List<HospitalAdviceBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public HospitalSelectionViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_selection, parent, false);
        return new HospitalSelectionViewHolder(view);
    }

    public void bind(HospitalSelectionViewHolder holder, final int position) {
        final HospitalAdviceBean.ListBean bean = items.get(position);
        if (bean!=null){
            holder.name.setText(bean.getMedicalInstName());
            // Province, city, district and street are joined with "-" after the address label, and
            // a null part prints as "null".
            holder.address.setText( "地址：" + bean.getProvinceName () + "-" + bean.getCityName() + "-" + bean.getDistrictName() + "-" + bean.getAddress());
            holder.phone.setText( "电话：" + bean.getServicePhone());
            // The badge is visible only when the group status is exactly 2, and gone otherwise.
            holder.badge.setVisibility(bean.getLzbGroupStatus()==2?View.VISIBLE:View.GONE);
            // The distance is cleared first so a recycled row drops the old distance when this
            // hospital has none.
            holder.distance.setText("");
            if (bean.getDistance()!=null){
                // Integer.valueOf throws NumberFormatException for a non-integer string such as
                // "1.5", so the distance must be whole metres. For example, "850" gives "距您850m",
                // and "2500" gives 2500 / 1000.0 = 2.5, shown as "距您2.50km".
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

            // The whole row takes the tap. The listener is replaced on every bind so it carries
            // this row's bean and position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view,bean,position);
                }
            });

            // A new layout manager and a new GoodsAdapter on every bind replace the goods of
            // whatever hospital the recycled holder showed before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.goodsList.setLayoutManager(layoutManager);
            holder.goodsList.setAdapter(new GoodsAdapter(0,bean.getGoodsList()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createHolder(viewGroup, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bind((HospitalSelectionViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HospitalSelectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView phone;
        private final TextView address;
        private final TextView distance;
        private final RecyclerView goodsList;
        private final ImageView badge;

        public HospitalSelectionViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_hospital_name);
            phone = view.findViewById(R.id.tv_hospital_phone);
            address = view.findViewById(R.id.tv_hospital_address);
            distance = view.findViewById(R.id.tv_hospital_jl);
            badge = view.findViewById(R.id.iv_bao);
            goodsList = view.findViewById(R.id.mRecyclerView);
        }

    }
    private HospitalSelectionItemClickListener listener;

    public void setListener(HospitalSelectionItemClickListener listener) {
        this.listener = listener;
    }
    public interface HospitalSelectionItemClickListener{
        void onItemClick(View view,HospitalAdviceBean.ListBean bean,int pos);
    }
}
