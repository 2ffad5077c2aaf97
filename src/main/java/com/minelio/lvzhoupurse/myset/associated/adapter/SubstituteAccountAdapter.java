/*
 * Lists substitute accounts with account name and login name, colouring entries of type "2" green
 * and all others black. Every row except the first shows an up control, and a tap on it goes to an
 * OnSubstituteClickListener with the row position. The last row hides its divider. The listener
 * has to be set before binding for the up controls to respond.
 */
package com.minelio.lvzhoupurse.myset.associated.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.associated.bean.AssociatedAccountResultMap;

import java.util.ArrayList;
import java.util.List;

public class SubstituteAccountAdapter extends RecyclerView.Adapter<SubstituteAccountAdapter.SubstituteAccountHolder> {
    private List<AssociatedAccountResultMap> accounts = new ArrayList<AssociatedAccountResultMap>();
    private Context context;
    /**
     * Set through setOnItemClickListener. While it is null, newly bound up controls get no click
     * handler.
     */
    private OnSubstituteClickListener clickListener;

    public SubstituteAccountAdapter(Context context, List<AssociatedAccountResultMap> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public SubstituteAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.associated_account_substitute_list, parent, false);
        SubstituteAccountHolder holder = new SubstituteAccountHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SubstituteAccountHolder holder, final int position) {
        // equals is called on the result of getType, so a null type throws. "2" turns both texts
        // green. Both branches set the colour, so a recycled row always picks up the right one.
        if (accounts.get(position).getType().equals("2")) {
            holder.eosText.setTextColor(context.getResources().getColor(R.color.greenColor));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.greenColor));
        }else {
            holder.eosText.setTextColor(context.getResources().getColor(R.color.blackColor));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.blackColor));
        }
        holder.eosText.setText(accounts.get(position).getRelevantEosAccuont());
        holder.nameText.setText("（"+accounts.get(position).getRelevantLoginName()+"）");
        // With 4 accounts only position 3 hides its divider. Both branches set visibility for
        // recycled rows.
        if (position == accounts.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The up control is hidden on position 0 and shown everywhere else. With 3 rows, only rows
        // 1 and 2 can send a click.
        if (position==0){
            holder.upLayout.setVisibility(View.GONE);
        }else {
            holder.upLayout.setVisibility(View.VISIBLE);
        }
        if (clickListener!=null) {
            // The handler goes on upLayout rather than the whole row, so only the up control
            // reports taps.
            holder.upLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(holder.upLayout,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Caches the row's up control, texts and divider, found once when the holder is created.
     */
    static class SubstituteAccountHolder extends RecyclerView.ViewHolder {
        private RelativeLayout upLayout;
        private TextView eosText;
        private TextView nameText;
        private View divider;

        public SubstituteAccountHolder(View itemView) {
            super(itemView);
            eosText= (TextView) itemView.findViewById(R.id.account_substitute_eos);
            nameText= (TextView) itemView.findViewById(R.id.account_substitute_name);
            upLayout= (RelativeLayout) itemView.findViewById(R.id.account_substitute_up);
            divider=itemView.findViewById(R.id.line_show);
        }
    }

    /**
     * Callback for up-control taps. view is the up layout of the tapped row.
     */
    public interface OnSubstituteClickListener {
        /**
         * position就是当前点击的位置，以便获取相应位置的数据
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置我们自己定义的监听器
     */
    public void setOnItemClickListener(OnSubstituteClickListener mItemClickListener) {
        // Only rows bound after this call get a handler on their up control.
        this.clickListener = mItemClickListener;
    }
}
