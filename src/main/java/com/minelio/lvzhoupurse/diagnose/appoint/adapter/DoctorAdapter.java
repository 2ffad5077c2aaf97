/*
 * Binds a list of doctor entries to RecyclerView rows showing name, title, hospital, department,
 * experience, patient count and a round portrait. The caller's list serves directly as the data
 * set. An optional OnItemClickListener receives the row view and its bound position when a row is
 * tapped.
 */
package com.minelio.lvzhoupurse.diagnose.appoint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.appoint.beans.AppointmentDoctorList;
import com.minelio.lvzhoupurse.util.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {

    private List<AppointmentDoctorList> doctors = new ArrayList<>();


    private Context context;


    private OnItemClickListener listener;

    /**
     * DoctorAdapter的构造方法，对数据进行初始化操作
     *
     * @param context
     * @param doctors
     */
    public DoctorAdapter(Context context, List<AppointmentDoctorList> doctors) {
        this.context = context;
        // The default empty list is always replaced here by the caller's list reference, so
        // changes to that list appear only after the adapter is notified of them.
        this.doctors = doctors;
    }

    /**
     * 创建RecyclerView的Adapter中item的视图和管理类
     *
     * @param parent
     * @param viewType
     * @return 返回实例化后的Item视图管理类
     */
    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DoctorViewHolder holder;
        // Inflating against the parent with attachToRoot false keeps the item layout's parameters
        // and leaves attaching the view to RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_doctor_item, parent, false);
        holder = new DoctorViewHolder(inflate);
        return holder;
    }

    /**
     * 该方法对RecyclerViewItem视图进行数据的绑定操作
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final DoctorViewHolder holder, final int position) {
        holder.nameView.setText(doctors.get(position).getRealName());
        holder.occupationView.setText(doctors.get(position).getTitle());
        holder.addressView.setText(doctors.get(position).getHospital());
        holder.departmentView.setText(doctors.get(position).getHospitalDepartment());
        // Experience and patient count are joined with fixed labels; for example, a patient count
        // of 12 shows as 已诊：12人.
        holder.experienceView.setText("经验值：" + doctors.get(position).getExperience());
        holder.visitView.setText("已诊：" + doctors.get(position).getPatientCount() + "人");
        // The portrait is loaded through ImageLoader, using this adapter's context and the value
        // returned by getUserImage, into the circular image view.
        ImageLoader.loadImage(context, doctors.get(position).getUserImage(), holder.imageView);
        //设置RecyclerView中item的点击事件
        if (listener != null) {
            // A handler is attached only if a listener is set when the row is bound, so rows bound
            // before setOnItemClickListener get none until they are bound again. The position
            // passed on is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    /**
     * 返回RecyclerView中item的数量
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return doctors.size();
    }

    /**
     * RecyclerView中Item点击事件
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * RecyclerView中Item点击事件方法
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Setting the listener does not rebind rows already on screen, so it takes effect on those
        // rows only after their next bind.
        this.listener = listener;

    }

    /**
     * Looks up the seven row views once per inflated row, so binding only has to set content.
     */
    static class DoctorViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView occupationView;
        private TextView addressView;
        private TextView departmentView;
        private TextView experienceView;
        private TextView visitView;
        private CircleImageView imageView;

        /**
         * DoctorViewHolder的构造方法，对类中其他视图进行初始化操作
         *
         * @param itemView
         */
        public DoctorViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.appointment_doctor_name);
            imageView = (CircleImageView) itemView.findViewById(R.id.appointment_doctor_image);
            occupationView = (TextView) itemView.findViewById(R.id.appointment_occupation);
            addressView = (TextView) itemView.findViewById(R.id.appointment_doctor_address);
            departmentView = (TextView) itemView.findViewById(R.id.appointment_doctor_department);
            experienceView = (TextView) itemView.findViewById(R.id.appointment_doctor_experience);
            visitView = (TextView) itemView.findViewById(R.id.appointment_doctor_visit);
        }
    }
}
