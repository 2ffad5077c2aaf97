/*
 * Shows outpatient history records in new_diagnostic_history_list_item, one entry of the caller's
 * list per row. onCreateViewHolder inflates a row, and its ViewHolder caches three TextViews.
 * onBindViewHolder fills the time, doctor and hospital lines from the entry at the bound position.
 * If a listener was registered beforehand, a click hands back the row view, the position and the
 * entry. The adapter reads the caller's list directly, so both sides share one list.
 */
package com.minelio.lvzhoupurse.diagnose.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 门诊档案历史记录
 */
public class HistoryDataAdapter extends RecyclerView.Adapter<HistoryDataAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, not a copy. Later changes to
     * that list appear once the RecyclerView is notified. A null list makes getItemCount throw.
     */
    private List<HistoryDataBean.ResultBean.PageBean.ListBean> dataList = new ArrayList<>();
    private Context context;
    /**
     * This is checked only during binding, so rows bound before setOnItemClickListener respond to
     * clicks only after they are bound again.
     */
    private OnItemClickListener listener;

    public HistoryDataAdapter(Context context, List<HistoryDataBean.ResultBean.PageBean.ListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public HistoryDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // gives the row layout params that match the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_diagnostic_history_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HistoryDataAdapter.ViewHolder holder, final int position) {
        final HistoryDataBean.ResultBean.PageBean.ListBean bean = dataList.get(position);
        final HistoryDataBean.ResultBean.PageBean.ListBean.Physical physical = bean.getPhysical();
        // A null value is appended as the text "null", and the hospital line below works the same
        // way.
        holder.timeView.setText("诊疗时间：" + bean.getReservstionTime());
        // The doctor line is written only when the doctor has a non-empty real name. Even then, a
        // present physical supplies the name instead. In every other case only the label is shown.
        if (bean.getDoctor() != null && !TextUtils.isEmpty(bean.getDoctor().getRealName())) {
            if (physical != null) {
                holder.doctorView.setText("诊疗医师：" + physical.getName());
            } else {
                holder.doctorView.setText("诊疗医师：" + bean.getDoctor().getRealName());
            }
        } else {
            holder.doctorView.setText("诊疗医师：");
        }
        holder.hospitalView.setText("就诊医院：" + bean.getServiceSpaceName());


        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position and bean are the values captured when this row was last bound.
                    listener.onItemClick(holder.itemView, position, bean);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, HistoryDataBean.ResultBean.PageBean.ListBean bean);
    }

    /**
     * Looks up the three TextViews once per inflated row, so each bind only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView doctorView;
        private TextView hospitalView;

        public ViewHolder(View v) {
            super(v);
            timeView = (TextView) v.findViewById(R.id.tv_diagnostic_time);
            doctorView = (TextView) v.findViewById(R.id.tv_diagnostic_doctor);
            hospitalView = (TextView) v.findViewById(R.id.tv_diagnostic_hospital);

        }
    }
}
