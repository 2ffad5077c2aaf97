/*
 * Lists appointment time slots in a RecyclerView and marks each one as bookable or not. A slot is
 * bookable only when it has a reservation whose status is 1. Bookable rows get the highlighted
 * backgrounds and a click listener that passes the slot and its position to OnTimeClickListener.
 * All other rows get the plain style and have their click listener cleared. Call setListener
 * before any bookable row can be tapped, because the click handler calls the listener without
 * checking for null.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAppointTime;

import java.util.ArrayList;
import java.util.List;

public class AppointTimeAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this with the caller's list without copying it.
     */
    private List<HospitalAppointTime.BookTimesBean> bookTimes = new ArrayList<>();
    private OnTimeClickListener listener;

    public void setListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public AppointTimeAdapter(Context context, List<HospitalAppointTime.BookTimesBean> bookTimes) {
        this.context = context;
        this.bookTimes = bookTimes;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createTimeViewHolder(group, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTime((TimeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return bookTimes.size();
    }

    public TimeViewHolder createTimeViewHolder(ViewGroup group, int viewType) {
        // Inflated against the parent but not attached to it, so the row's own layout parameters
        // are applied.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.appointment_doctor_time_item, group, false);
        return new TimeViewHolder(view);
    }

    public void bindTime(TimeViewHolder holder, final int position) {
        final HospitalAppointTime.BookTimesBean bookTime = bookTimes.get(position);
        if (bookTime.getReservation() != null) {
            holder.timeView.setText(bookTime.getTime());
            // Status 1 is the only value treated as bookable. Any other status uses the unbookable
            // style.
            if (bookTime.getReservation().getStatus() == 1) {

                holder.infoView.setText("可预约");
                holder.infoView.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_bg));
                holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_bg));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("xxx", "onClick: "+bookTime.getTime());
                        // Passes the position this row was bound at along with the slot itself.
                        listener.onTimeClick(view, bookTime, position);
                    }
                });
            } else {
                holder.infoView.setText("不可预约");
                holder.infoView.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_normal_bg));
                holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_normal_bg));
                // 复用的视图不应保留之前可预约时段的点击事件
                holder.itemView.setOnClickListener(null);
            }
        } else {
            // A slot with no reservation is shown as unbookable, just like a status other than 1.
            holder.timeView.setText(bookTime.getTime());
            holder.infoView.setText("不可预约");
            holder.infoView.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_normal_bg));
            holder.statusLayout.setBackground(context.getResources().getDrawable(R.drawable.appoint_time_item_normal_bg));
            holder.itemView.setOnClickListener(null);
        }

    }

    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView, infoView;
        private LinearLayout statusLayout;

        public TimeViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.appointment_doctor_time);
            infoView = (TextView) view.findViewById(R.id.appointment_doctor_information);
            statusLayout = (LinearLayout) view.findViewById(R.id.ll_appointment_doctor_time);
        }
    }

    /**
     * Implemented by the screen hosting the list to receive taps on bookable slots.
     */
    public interface OnTimeClickListener {
        void onTimeClick(View view, HospitalAppointTime.BookTimesBean bookTime, int position);
    }
}
