/*
 * Lists feedback records in a RecyclerView, one row per ListBean. Each row shows the project name,
 * the creation date cut to yyyy-MM-dd, and a source line naming the feedback person with a role
 * suffix. Row clicks pass their adapter position to a listener that the caller registers through
 * setOnItemClickListener. That listener must be set before any row can be tapped, because the
 * click handler calls it directly.
 */
package com.minelio.lvzhoupurse.diagnose.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.feedback.bean.FeedProblemList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc   : 药物反馈适配器
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    private Context context;

    private List<FeedProblemList.ResultBean.ListBean> items = new ArrayList<>();
    private FeedbackAdapter.OnItemClickListener listener;
    /**
     * One formatter is shared by every bind. SimpleDateFormat is not thread-safe, so this relies
     * on binding happening on the UI thread.
     */
    private final SimpleDateFormat dateFormat;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FeedbackAdapter(Context context, List<FeedProblemList.ResultBean.ListBean> items) {
        this.context = context;
        this.items = items;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meidicine_feed, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, final int position) {
        holder.projectName.setText("反馈项目：" + items.get(position).getCnName());
        try {
            // Parsing and then formatting trims createDate to its date part, because parse stops
            // after the yyyy-MM-dd fields and ignores any trailing time. On a ParseException the
            // time view is cleared.
            Date date = dateFormat.parse(items.get(position).getCreateDate());
            String dateStr = dateFormat.format(date);
            holder.feedbackTime.setText(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.feedbackTime.setText("");
        }
        // A recordFrom above zero marks the entry as from a patient (/患者), and zero or below as
        // from a doctor (/医生). For example, 2 yields "反馈来源：name/患者".
        int recordFrom = items.get(position).getRecordFrom();
        holder.feedbackSources.setText("反馈来源：" + items.get(position).getFeedbackPerson()
                + (recordFrom > 0 ? "/患者" : "/医生"));
        // A new click listener is attached on each bind. It captures the position passed to this
        // bind, so it reports the position the row had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces any earlier listener. The click handler in onBindViewHolder calls it without
     * checking, so set it before the list can be tapped.
     */
    public void setOnItemClickListener(FeedbackAdapter.OnItemClickListener l) {
        listener = l;
    }

    static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        TextView projectName, feedbackTime, feedbackSources;

        public FeedbackViewHolder(View view) {
            super(view);
            projectName = view.findViewById(R.id.tv_project_name);
            feedbackTime = view.findViewById(R.id.tv_feedback_time);
            feedbackSources = view.findViewById(R.id.tv_feedback_sources);
        }
    }
}
