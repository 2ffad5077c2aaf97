/*
 * Turns a list of examination-site records into RecyclerView rows showing name, city and address,
 * a badge and a distance from the user. The framework callbacks hand off to inflateViewHolder,
 * which inflates the examination row layout, and to bindItem, which fills each row and attaches
 * click forwarding. Taps are passed to the OnItemClickListener registered through
 * setOnItemClickListener.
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
import com.minelio.lvzhoupurse.medicine.bean.MedicineExaminationResult;

import java.util.ArrayList;
import java.util.List;

public class ExaminationAdapter extends RecyclerView.Adapter<ExaminationAdapter.ViewHolder> {
    private List<MedicineExaminationResult.ResultBean.MedicineExamination> examinations = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    /**
     * The caller's list is stored as given, not copied, and getItemCount reads its size directly.
     */
    public ExaminationAdapter(Context context, List<MedicineExaminationResult.ResultBean.MedicineExamination> examinations) {
        this.context = context;
        this.examinations = examinations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_examination_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.nameText.setText(examinations.get(position).getName());
        holder.addressText.setText(examinations.get(position).getCityName() + examinations.get(position).getAddress());
        // The badge is visible only for group status 2; any other status hides it.
        holder.badgeImage.setVisibility(examinations.get(position).getLzbGroupStatus() == 2 ? View.VISIBLE : View.GONE);
        double distance = examinations.get(position).getDistance();
        // The value is shown in metres under 1000 and in kilometres from 1000 up; for example,
        // 999.0 shows as 999.0 with the metre suffix, and 2500.0 shows as 2.5 with the kilometre
        // suffix.
        holder.distanceText.setText("距您" + (distance < 1000 ? distance + "米" : (distance / 1000) + "公里"));
        // Only the final row loses its divider, and every other row sets it visible again, since
        // views are recycled between positions.
        if (position == examinations.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // The listener is checked at bind time, so one set later takes effect only for rows bound
        // afterwards; each tap reports the position captured at that bind.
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
        return examinations.size();
    }

    /**
     * Should be called before rows are bound for every row to forward clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The image and department views are found here but not written by bindItem.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView departmentText;
        private TextView addressText;
        private View dividerView;
        private final TextView distanceText;
        private ImageView badgeImage;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.hospital_commodity_image);
            nameText = (TextView) view.findViewById(R.id.hospital_commodity_name);
            departmentText = (TextView) view.findViewById(R.id.hospital_department);
            addressText = (TextView) view.findViewById(R.id.hospital_commodity_address);
            dividerView = view.findViewById(R.id.line_show);
            distanceText = (TextView) view.findViewById(R.id.tv_position);
            badgeImage = (ImageView) view.findViewById(R.id.iv_bao);
        }
    }
}
