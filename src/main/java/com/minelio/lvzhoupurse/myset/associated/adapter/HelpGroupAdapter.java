/*
 * Shows help groups as rows with a name and a reached or not-reached label, hiding the divider
 * under the last row. Row taps go to an OnHelpGroupClickListener together with the row position.
 * The listener has to be set before rows are bound, because binding attaches a click handler only
 * when a listener is present.
 */
package com.minelio.lvzhoupurse.myset.associated.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.bean.HelpGroupHelpGroup;

import java.util.ArrayList;
import java.util.List;

public class HelpGroupAdapter extends RecyclerView.Adapter<HelpGroupAdapter.HelpGroupHolder> {
    private List<HelpGroupHelpGroup> groups = new ArrayList<HelpGroupHelpGroup>();
    private Context context;
    /**
     * Set through setOnItemClickListener. While it is null, newly bound rows get no click handler.
     */
    private OnHelpGroupClickListener clickListener;

    public HelpGroupAdapter(Context context, List<HelpGroupHelpGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public HelpGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.associated_help_group_list, parent, false);
        HelpGroupHolder holder = new HelpGroupHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final HelpGroupHolder holder, final int position) {
        // A null name clears the text, so a recycled row does not keep the previous group's
        // name.
        if (groups.get(position).getGroupName()!=null) {
            holder.nameText.setText(groups.get(position).getGroupName());
        } else {
            holder.nameText.setText("");
        }

        // "0" maps to 未达标 and "1" to 已达标. Any other value, or null, leaves the text empty.
        holder.achieveText.setText("");
        if (groups.get(position).getOverStandard()!=null){
            if (groups.get(position).getOverStandard().equals("0")){
                holder.achieveText.setText("未达标");
            }else if (groups.get(position).getOverStandard().equals("1")){
                holder.achieveText.setText("已达标");
            }
        }

        // Only the last row hides its divider: with 3 groups, positions 0 and 1 show it and
        // position 2 hides it. Both branches set visibility, so recycled rows come out right.
        if (position == groups.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A row bound while no listener is set keeps whatever click handler its recycled view had
        // before, or none at all.
        if (clickListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, so the listener can index its own
                    // copy of the group list.
                    clickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class HelpGroupHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView achieveText;
        private View divider;

        public HelpGroupHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.help_group_name);
            achieveText= (TextView) itemView.findViewById(R.id.help_group_achieve);
            divider=itemView.findViewById(R.id.line_show);
        }
    }

    /**
     * Callback for row taps. view is the whole row.
     */
    public interface OnHelpGroupClickListener {
        /**
         * position就是当前点击的位置，以便获取相应位置的数据
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置我们自己定义的监听器
     */
    public void setOnItemClickListener(OnHelpGroupClickListener mItemClickListener) {
        // Only rows bound after this call get a click handler; rows already on screen are not
        // updated here.
        this.clickListener = mItemClickListener;
    }
}
