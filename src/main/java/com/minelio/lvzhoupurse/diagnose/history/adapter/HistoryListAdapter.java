/*
 * Lists HistoryList records in diagnostic_history_list_item, showing disease name, date and
 * diagnosis for each record. The adapter keeps the caller's list by reference and binds every row
 * from historyList.get(position). When a listener is set before binding, clicks are reported as
 * the row view plus its position, and the handler then looks the record up in the same list.
 */
package com.minelio.lvzhoupurse.diagnose.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.history.bean.HistoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 历史档案列表
 */
public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list, and the list it receives must be non-null because
     * getItemCount calls size on it.
     */
    private List<HistoryList> historyList = new ArrayList<>();
    private Context context;
    /**
     * This is read only during binding, so it must be set before rows are bound for those rows to
     * respond to clicks.
     */
    private OnItemClickListener listener;

    public HistoryListAdapter(Context context, List<HistoryList> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @Override
    public HistoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent
        // supplies the matching layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnostic_history_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HistoryListAdapter.ViewHolder holder, final int position) {
        // A null field clears the view, so a recycled holder shows no text from its previous
        // item.
        if (historyList.get(position).getDiseaseName() != null) {
            holder.diseaseNameView.setText(historyList.get(position).getDiseaseName());
        } else {
            holder.diseaseNameView.setText("");
        }

        if (historyList.get(position).getCdate() != null) {
            holder.timeView.setText(historyList.get(position).getCdate());
        } else {
            holder.timeView.setText("");
        }

        if (historyList.get(position).getDiagnosis() != null) {
            holder.diagnosisView.setText(historyList.get(position).getDiagnosis());
        } else {
            holder.diagnosisView.setText("");
        }
        // The callback receives no record, only the position fixed when this row was bound.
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
        return historyList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the three TextViews found once per inflated row, so binding avoids repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView diseaseNameView;
        private TextView timeView;
        private TextView diagnosisView;

        public ViewHolder(View v) {
            super(v);

            diseaseNameView = (TextView) v.findViewById(R.id.history_list_name);
            timeView = (TextView) v.findViewById(R.id.history_list_time);
            diagnosisView = (TextView) v.findViewById(R.id.history_list_diagnosis);
        }
    }
}
