/*
 * Lists one doctor's time slots for a chosen date and lets the user book an open slot. A row
 * counts as bookable when its slot has a reservation with status 1. Tapping a bookable row posts
 * the choice through AppointmentService.confirmReservation with the user id read from preferences.
 * Depending on the server's answer, it then opens either the personal information screen or the
 * confirmation screen, passing each the same six booking values as extras. The doctor, service
 * space, model and date given to the constructor are shared by every row.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.diagnose.appoint.AppointmentService;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointMTDoctorTimeList;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.ConfirmationInformationActivity;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.NamePerfectInformationActivity;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ConfirmInformationResult;
import com.minelio.lvzhoupurse.util.PrefsHelper;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeViewHolder> {

    private Context context;
    /**
     * The empty list is replaced by the constructor's list; rows read it by reference both at bind
     * time and at click time.
     */
    private List<AppointMTDoctorTimeList> timeSlots = new ArrayList<>();

    private String doctorId;
    private String serviceSpaceId;
    private String model;
    private String date;
    /**
     * A new helper is created on every row tap from the preference store named "lzb", so this
     * field is null until the first tap.
     */
    private PrefsHelper preferences;

    /**
     * TimeSlotAdapter的构造方法，对数据进行初始化操作
     *
     * @param context
     * @param timeSlots
     * @param doctorId
     * @param serviceSpaceId
     * @param model
     * @param date
     */
    public TimeSlotAdapter(Context context, List<AppointMTDoctorTimeList> timeSlots, String doctorId, String serviceSpaceId, String model, String date) {
        this.context = context;
        this.timeSlots = timeSlots;
        this.doctorId = doctorId;
        this.serviceSpaceId = serviceSpaceId;
        this.model = model;
        this.date = date;
    }

    /**
     * 创建RecyclerView的Adapter中item的视图和管理类
     *
     * @param parent
     * @param viewType
     * @return 返回实例化后的Item视图管理类
     */
    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimeViewHolder holder;
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_doctor_time_item, parent, false);
        holder = new TimeViewHolder(inflate);
        return holder;
    }

    /**
     * 该方法对RecyclerViewItem视图进行数据的绑定操作
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position) {
        holder.timeView.setText(timeSlots.get(position).getTime());
        // A missing reservation and any status other than 1 both get the greyed 不可预约 look. Each
        // branch sets both backgrounds, so a recycled row never keeps the previous row's look.
        if (null != this.timeSlots.get(position).getReservation()) {
            if (this.timeSlots.get(position).getReservation().getStatus() == 1) {
                holder.stateView.setText("可预约");
                holder.stateView.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_bg));
                holder.slotLayout.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_bg));
            } else {
                holder.stateView.setText("不可预约");
                holder.stateView.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_normal_bg));
                holder.slotLayout.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_normal_bg));
            }
        } else {
            holder.stateView.setText("不可预约");
            holder.stateView.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_infomation_normal_bg));
            holder.slotLayout.setBackground(this.context.getResources().getDrawable(R.drawable.appoint_time_item_normal_bg));
        }
        //确认预约
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = new PrefsHelper(context, "lzb");
                // The value read here is discarded; within this code the "perfect" key is only
                // written, after a 200 answer below.
                preferences.getString("perfect");
                // Every row gets a click handler, but this check makes taps on rows that are not
                // bookable do nothing, so no request is sent for them.
                if (null != timeSlots.get(position).getReservation() && timeSlots.get(position).getReservation().getStatus() == 1) {
                    // The integer reservation id is sent as its decimal string, and the slot's own
                    // time string is sent as the time.
                    AppointmentService.confirmReservation(doctorId, Integer.toString(timeSlots.get(position).getReservation().getId()), preferences.getString("userId"), date, timeSlots.get(position).getTime(), model, serviceSpaceId, new ResponseListener<ApiResponse<ConfirmInformationResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<ConfirmInformationResult> data, boolean isCached) {
                            // A 500 status with exactly the message 未填写个人信息 sends the user to the
                            // information screen with all six booking values, so booking can
                            // continue once the profile is filled in.
                            if (data.getStatus() == 500 && data.getMessage().equals("未填写个人信息")) {
                                Intent intent = new Intent(context, NamePerfectInformationActivity.class);
                                intent.putExtra("doctorId", doctorId);
                                intent.putExtra("reservationId", Integer.toString(timeSlots.get(position).getReservation().getId()));
                                intent.putExtra("date", date);
                                intent.putExtra("time", timeSlots.get(position).getTime());
                                intent.putExtra("model", model);
                                intent.putExtra("serviceSpaceId", serviceSpaceId);
                                context.startActivity(intent);
                            } else if (data.getStatus() == 200) {
                                Intent intent = new Intent(context, ConfirmationInformationActivity.class);
                                intent.putExtra("doctorId", doctorId);
                                intent.putExtra("reservationId", Integer.toString(timeSlots.get(position).getReservation().getId()));
                                intent.putExtra("date", date);
                                intent.putExtra("time", timeSlots.get(position).getTime());
                                intent.putExtra("model", model);
                                intent.putExtra("serviceSpaceId", serviceSpaceId);
                                preferences.save(new PrefsHelper.PrefEntry("perfect", "true"));
                                context.startActivity(intent);
                            } else {
                                // Any other status, including 500 with a different message, shows
                                // the server's message as a toast and opens nothing.
                                ToastUtil.show(context, data.getMessage());
                            }

                        }

                        @Override
                        public void onError(Exception e) {
                            // Network or parsing failures show a toast with the exception message
                            // after the fixed prefix.
                            ToastUtil.show(context, "数据请求失败" + e.getMessage());
                        }
                    });
                }

            }
        });

    }

    /**
     * 返回RecyclerView中item的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return timeSlots.size();
    }


    /**
     * Holds the time text, the status label and the row layout whose background onBindViewHolder
     * swaps between the bookable and greyed drawables.
     */
    static class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView stateView;
        private LinearLayout slotLayout;

        /**
         * TimeViewHolder的构造方法，对类中其他视图进行初始化操作
         *
         * @param itemView
         */
        public TimeViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.appointment_doctor_time);
            stateView = (TextView) itemView.findViewById(R.id.appointment_doctor_information);
            slotLayout = (LinearLayout) itemView.findViewById(R.id.ll_appointment_doctor_time);
        }
    }
}
