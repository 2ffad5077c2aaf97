/*
 * Shows a list of RegisterInfo records in a RecyclerView, one inflated row per record.
 * onBindViewHolder uses the record's server type to choose a title and which rows are visible,
 * then fills the text fields from the record's content items, keyed by their sort number. Taps on
 * a row go to the item listener and taps on the detail link go to the detail listener; both
 * listeners are assigned through setters after construction. Taps on the doctor phone text go to
 * dialPhone, which opens the dialer.
 */
package com.minelio.lvzhoupurse.diagnose.servicereminder.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.servicereminder.bean.ServiceReminderListResponse.Result.RegisterInfo;
import com.minelio.lvzhoupurse.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceReminderAdapter extends RecyclerView.Adapter<ServiceReminderAdapter.ViewHolder> {
    private List<RegisterInfo> items = new ArrayList<>();
    private Context context;

    /**
     * A null or empty number shows a toast and stops there. Any other number becomes a "tel:" URI
     * in an ACTION_DIAL intent, which opens the dialer with the number filled in but does not
     * place the call.
     */
    public void dialPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(context, "电话号码为空");

            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    public ServiceReminderAdapter(Context context, List<RegisterInfo> items) {
        this.context = context;
        // This list replaces the empty list from the field initializer, and getItemCount and
        // binding read it directly.
        this.items = items;
    }

    private OnItemClickListener itemListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, RegisterInfo info);
    }

    private OnDetailClickListener detailListener;

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        detailListener = listener;
    }

    public interface OnDetailClickListener {
        void onDetailClick(View view, int position, RegisterInfo info);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_service_type_regiser, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final RegisterInfo info = items.get(position);
        // The position is copied into a final local so the anonymous click listeners below report
        // the position this row was bound at.
        final int p = position;

        String typeText = "";
        // Holders are recycled, so these three views are reset on every bind. Otherwise a holder
        // last used for a type-10 record would keep that record's hidden icon and visible doctor
        // rows.
        viewHolder.goIcon.setVisibility(View.VISIBLE);
        viewHolder.goZlText.setVisibility(View.GONE);
        viewHolder.doctorPhoneLayout.setVisibility(View.GONE);
        // Server types other than 10, 20, 30 and 31 leave typeText empty, so the title shows
        // blank.
        switch (info.getServerType()) {
            case 10:
                viewHolder.goIcon.setVisibility(View.GONE);
                typeText = "挂号信息";
                // The detail link and the doctor phone row appear only when the record carries a
                // doctor id.
                viewHolder.goZlText.setVisibility(TextUtils.isEmpty(info.getDoctorId()) ? View.GONE : View.VISIBLE);
                viewHolder.doctorPhoneLayout.setVisibility(TextUtils.isEmpty(info.getDoctorId()) ? View.GONE : View.VISIBLE);
                break;
            case 20:
                typeText = "智能医生分析结果";
                break;
            case 30:
                typeText = "医嘱信息（门诊）";
                break;
            case 31:
                typeText = "医嘱信息";
                break;
        }

        viewHolder.titleText.setText(typeText);
        viewHolder.timeText.setText(info.getCreateTime());

        // Type 10 shows the hospital and address rows. Content items with sort 1 to 4 fill time,
        // doctor, hospital and address; items with any other sort are skipped.
        if(info.getServerType()== 10){
            viewHolder.appointAddressText.setVisibility(View.VISIBLE);
            viewHolder.appointHospitalText.setVisibility(View.VISIBLE);

            viewHolder.doctorPhoneText.setText(info.getDoctorPhone());
            for(RegisterInfo.RegisterContentItem contentItem : info.getContent()){
                if(contentItem.getSort()== 1){
                    viewHolder.appointTimeText.setText("预约时间："+contentItem.getValue());
                } else if(contentItem.getSort()== 2){
                    viewHolder.appointDoctorText.setText("预约医师："+contentItem.getValue());
                } else if(contentItem.getSort()== 3){
                    viewHolder.appointHospitalText.setText("预约医院："+contentItem.getValue());
                } else if(contentItem.getSort()== 4){
                    viewHolder.appointAddressText.setText("预约地址："+contentItem.getValue());
                }
            }

            // Listeners are set again on each bind so they capture this bind's info and position
            // rather than those of a recycled row.
            viewHolder.goZlText.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    detailListener.onDetailClick(view, p, info);
                }
            } );

            viewHolder.doctorPhoneText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    dialPhone(info.getDoctorPhone());
                }
            } );
        } else {
            // Other types hide the hospital and address rows and read only sort 1 and sort 2. Sort
            // 2 is shown in the doctor field under a different label.
            viewHolder.appointAddressText.setVisibility( View.GONE );
            viewHolder.appointHospitalText.setVisibility(View.GONE);

            for(RegisterInfo.RegisterContentItem contentItem : info.getContent()){
                if(contentItem.getSort()== 1){
                    viewHolder.appointTimeText.setText("预约时间："+contentItem.getValue());
                } else if(contentItem.getSort()== 2){
                    viewHolder.appointDoctorText.setText("来源："+contentItem.getValue());
                }
            }
        }

        // The whole row reports taps to the item listener, passing the bound position and record.
        viewHolder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                itemListener.onItemClick( view, p, info );
            }
        } );
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding only sets values on
     * cached views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, timeText;
        private TextView appointTimeText, appointDoctorText, appointHospitalText, appointAddressText, goZlText;
        private LinearLayout doctorPhoneLayout;
        private TextView doctorPhoneText;
        private final ImageView goIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_register_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_register_time);
            appointTimeText = (TextView) itemView.findViewById(R.id.tv_register_appoint_time);
            appointHospitalText = (TextView) itemView.findViewById(R.id.tv_register_appoint_hospital);
            appointAddressText = (TextView) itemView.findViewById(R.id.tv_register_appoint_address);
            appointDoctorText = (TextView) itemView.findViewById(R.id.tv_register_appoint_doctor);
            goZlText = (TextView) itemView.findViewById(R.id.tv_go_zl);
            doctorPhoneText = (TextView) itemView.findViewById(R.id.tv_appoint_doctor_phone);
            goIcon = (ImageView) itemView.findViewById(R.id.iv_go);
            doctorPhoneLayout = (LinearLayout) itemView.findViewById(R.id.ll_doctor_phone);
        }
    }
}
