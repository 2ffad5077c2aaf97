/*
 * Shows FeedDetail entries in a RecyclerView, one row per entry, with the question content and the
 * chosen answer's name beneath it. The adapter keeps the list it is given, so the row count
 * follows that list's size.
 */
package com.minelio.lvzhoupurse.diagnose.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.feedback.bean.FeedDetail;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    private Context context;
    private List<FeedDetail> items = new ArrayList<>();

    public DetailAdapter(Context context, List<FeedDetail> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meidicine_feed_detail, parent, false);
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, final int position) {
        // Rows are numbered from 1, so position 0 reads as "1、" followed by the content. A null
        // content shows as the text "null" through string concatenation.
        holder.problemName.setText((position + 1) + "、" + items.get(position).getContent());
        holder.problemDetail.setText(items.get(position).getGlareAnswerName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView problemName, problemDetail;

        public DetailViewHolder(View view) {
            super(view);
            problemName = view.findViewById(R.id.tv_problem_name);
            problemDetail = view.findViewById(R.id.tv_problem_detail);
        }
    }
}
