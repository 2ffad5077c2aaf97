/*
 * Shows a list of invited people as RecyclerView rows inflated from code_invitation_people_list.
 * onCreateViewHolder inflates a row, and PeopleViewHolder looks up its views once.
 * onBindViewHolder then fills in the name, a member-type label, a reward line and a divider from
 * the CodeInvitationPeopleList entry at that position. The list passed to the constructor is the
 * only data that getItemCount and onBindViewHolder read. A row click reaches OnItemClickListener
 * only if a listener is set when the row is bound.
 */
package com.minelio.lvzhoupurse.qrcode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.qrcode.bean.CodeInvitationPeopleList;

import java.util.ArrayList;
import java.util.List;

public class InvitationPeopleAdapter extends RecyclerView.Adapter<InvitationPeopleAdapter.PeopleViewHolder> {

    /**
     * The constructor always replaces this initial empty list with the caller's list and stores
     * that reference without copying it, so the caller's later changes to it show up in the row
     * count and row data.
     */
    private List<CodeInvitationPeopleList> people = new ArrayList<CodeInvitationPeopleList>();
    private OnItemClickListener listener;
    /**
     * Used only to resolve the colours for the reward text.
     */
    private Context context;

    public InvitationPeopleAdapter(Context context, List<CodeInvitationPeopleList> people) {
        this.context = context;
        this.people = people;
    }

    public PeopleViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.code_invitation_people_list, parent, false);
        PeopleViewHolder holder = new PeopleViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PeopleViewHolder holder, final int position) {
        holder.nameText.setText(people.get(position).getLOGIN_NAME());
        // Each of three fixed codes selects a fixed label, and any other value clears the label so
        // a recycled row does not keep its old one. MEMBER_TYPE must be non-null, because equals
        // is called on it.
        if (people.get(position).getMEMBER_TYPE().equals("780126")) {
            holder.typeText.setText("（消费者）");
        } else if (people.get(position).getMEMBER_TYPE().equals("231201")) {
            holder.typeText.setText("（绿洲店铺）");
        } else if (people.get(position).getMEMBER_TYPE().equals("350112")) {
            holder.typeText.setText("（店铺顾问）");
        } else {
            holder.typeText.setText("");
        }

        // FIRST_ORDER must be non-null, because equals is called on it. For example, when
        // FIRST_ORDER is "1", the type code is "780126", EXCITATION_AMOUNT is "5" and
        // UN_EXCITATION_AMOUNT is "15", both amounts are put into the sentence as given, and the
        // text is shown in greenColor.
        if (people.get(position).getFIRST_ORDER().equals("1")) {
            if (people.get(position).getMEMBER_TYPE().equals("780126")) {
                holder.rewardText.setText("已获邀请奖励" + people.get(position).getEXCITATION_AMOUNT() + "元等值积分,还有" + people.get(position).getUN_EXCITATION_AMOUNT() + "元待获取。");
                holder.rewardText.setTextColor(context.getResources().getColor(R.color.greenColor));
            } else {
                holder.rewardText.setText("");
            }
        } else {
            // Any FIRST_ORDER value other than "1" shows this fixed text in hintColor, whatever
            // the member type.
            holder.rewardText.setText("未获邀请奖励");
            holder.rewardText.setTextColor(context.getResources().getColor(R.color.hintColor));
        }

        // With three people, the rows at positions 0 and 1 show the divider and the row at
        // position 2 hides it, so no line follows the last row.
        if (position == people.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The click handler passes the position that was captured when the row was bound.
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
        return people.size();
    }

    /**
     * Caches the row's child views so that binding does not repeat the findViewById lookups.
     */
    static class PeopleViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView typeText;
        private TextView rewardText;
        private View divider;

        public PeopleViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.code_invitation_people_image);
            nameText = (TextView) view.findViewById(R.id.code_invitation_people_name);
            typeText = (TextView) view.findViewById(R.id.code_invitation_people_type);
            rewardText = (TextView) view.findViewById(R.id.code_invitation_people_reward);
            divider = view.findViewById(R.id.line_show);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
