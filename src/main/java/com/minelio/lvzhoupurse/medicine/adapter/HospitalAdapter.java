/*
 * Shows hospital records in a RecyclerView, one row per entry, with name, city plus address, a
 * distance label and a badge for group status 2. onCreateViewHolder and onBindViewHolder hand off
 * to inflateViewHolder and bindItem. bindItem also decides divider visibility and wires taps to
 * the OnItemClickListener from setOnItemClickListener.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.medicine.bean.MedicineHospitalResultList;

import java.util.ArrayList;
import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.ViewHolder> {

    private List<MedicineHospitalResultList> hospitals = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    /**
     * The adapter reads the given list directly; getItemCount and bindItem see whatever it holds
     * at call time.
     */
    public HospitalAdapter(Context context, List<MedicineHospitalResultList> hospitals) {
        this.context = context;
        this.hospitals = hospitals;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_hospital_commodity_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.nameText.setText(hospitals.get(position).getName());
        holder.addressText.setText(hospitals.get(position).getCityName() + hospitals.get(position).getAddress());
        double distance = hospitals.get(position).getDistance();
        // The text reads as metres under 1000 and kilometres at or above 1000; for example, 320.0
        // becomes 距您320.0米 and 12000.0 becomes 距您12.0公里.
        holder.distanceText.setText("距您" + (distance < 1000 ? distance + "米" : (distance / 1000) + "公里"));
        // The badge appears only when group status equals 2; all other values hide it.
        holder.badgeImage.setVisibility(hospitals.get(position).getLzbGroupStatus() == 2 ? View.VISIBLE : View.GONE);
        // The divider is hidden for the last position and shown for all others, which keeps
        // recycled rows consistent.
        if (position == hospitals.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // Forwarding is set up only when a listener exists at bind time, and it reports the
        // position as of that bind.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the row's views; image and department are looked up but left untouched by bindItem.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView departmentText;
        private TextView addressText;
        private TextView distanceText;
        private ImageView badgeImage;
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.hospital_commodity_image);
            nameText = (TextView) view.findViewById(R.id.hospital_commodity_name);
            departmentText = (TextView) view.findViewById(R.id.hospital_department);
            addressText = (TextView) view.findViewById(R.id.hospital_commodity_address);
            distanceText = (TextView) view.findViewById(R.id.tv_position);
            badgeImage = (ImageView) view.findViewById(R.id.iv_bao);
            dividerView = view.findViewById(R.id.line_show);
        }
    }
}
