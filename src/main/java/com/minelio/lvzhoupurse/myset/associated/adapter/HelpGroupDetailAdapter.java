/*
 * Lists a help group's members with their name and their total and help amounts in 元, styling the
 * help amount by its value and by the row position. A zero help amount is shown bold red with an
 * encouragement hint. A non-zero amount on the first row is bold green with a thank-you hint. On
 * any other row a non-zero amount has normal weight and no hint.
 */
package com.minelio.lvzhoupurse.myset.associated.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupHelpInfo;

import java.util.ArrayList;
import java.util.List;

public class HelpGroupDetailAdapter extends RecyclerView.Adapter<HelpGroupDetailAdapter.HelpGroupDetailHolder> {
    private List<HelpGroupHelpInfo> details = new ArrayList<HelpGroupHelpInfo>();
    private Context context;

    public HelpGroupDetailAdapter(Context context, List<HelpGroupHelpInfo> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public HelpGroupDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.associated_help_group_detail_list, parent, false);
        HelpGroupDetailHolder holder = new HelpGroupDetailHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HelpGroupDetailHolder holder, final int position) {
        // A null name or total leaves that text as it was, so a recycled row can still show the
        // previous member's value.
        if (details.get(position).getUserName() != null) {
            holder.nameText.setText(details.get(position).getUserName());
        }

        if (details.get(position).getSumTotal() != null) {
            holder.totalText.setText(details.get(position).getSumTotal() + "元");
        }

        // A null help amount skips all styling, leaving colour, weight and hint as the recycled
        // view had them.
        if (details.get(position).getSumHelp() != null) {
            // The string is parsed as a double, so "0", "0.0" and "0.00" all count as zero. A
            // non-numeric value throws NumberFormatException out of the bind.
            if (Double.valueOf(details.get(position).getSumHelp()) == 0) {
                holder.helpText.setText(details.get(position).getSumHelp() +"元");
                holder.helpText.setTextColor(context.getResources().getColor(R.color.redColor));
                holder.helpText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.hintText.setText("（请加油！）");
                holder.hintText.setVisibility(View.VISIBLE);
            } else {
                holder.helpText.setText(details.get(position).getSumHelp() +"元");
                // Only position 0 gets the thank-you style. With amounts 50, 30 and 0 at positions
                // 0, 1 and 2, the rows come out green, black and red.
                if (position == 0) {
                    holder.helpText.setTextColor(context.getResources().getColor(R.color.greenColor));
                    holder.helpText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.hintText.setVisibility(View.VISIBLE);
                    holder.hintText.setText("（谢谢您！您是最棒的！）");
                } else {
                    holder.helpText.setTextColor(context.getResources().getColor(R.color.blackWathetColor));
                    holder.helpText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    // Hiding the hint here clears a hint that a recycled row may still carry.
                    holder.hintText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    /**
     * Caches the row's name, total, help and hint views, found once when the holder is created.
     */
    static class HelpGroupDetailHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView totalText;
        private TextView helpText;
        private TextView hintText;
        private View divider;

        public HelpGroupDetailHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.help_group_detail_name);
            totalText = (TextView) itemView.findViewById(R.id.help_group_detail_consumption);
            helpText = (TextView) itemView.findViewById(R.id.help_group_detail_substitute);
            hintText = (TextView) itemView.findViewById(R.id.help_group_detail_substitute_text);
            divider = itemView.findViewById(R.id.line_show);
        }
    }
}
