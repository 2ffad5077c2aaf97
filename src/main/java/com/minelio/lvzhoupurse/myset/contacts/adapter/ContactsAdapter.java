/*
 * Adapts a list of contact records to RecyclerView rows showing a display name, an account and an
 * avatar. The list is the caller's own object, stored as is, so the caller edits it and calls
 * notifyDataSetChanged to redraw. Rows report taps through OnItemClickListener with the row's
 * position.
 */
package com.minelio.lvzhoupurse.myset.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.myset.bean.ContactsResultList;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This initial empty list is replaced by the constructor argument.
     */
    private List<ContactsResultList> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ContactsAdapter(Context context, List<ContactsResultList> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myset_contacts_list, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // A remark name takes priority; the login name is shown only when the remark name is null,
        // so an empty remark name still shows as empty text.
        if (items.get(position).getRemakerName() == null) {
            holder.nameText.setText(items.get(position).getContactLoginName());
        } else {
            holder.nameText.setText(items.get(position).getRemakerName());
        }
        holder.accountText.setText(items.get(position).getContactBaobeiAccuont());
        // The stored image name is appended to a fixed upload base URL. Without a head image name
        // the image is cleared.
        if (items.get(position).getContactHeadImg()!= null){
            holder.avatarView.setImageURI("https://picture.wallet.example/upload/suanni/" + items.get(position).getContactHeadImg());
        } else {
            holder.avatarView.setImageURI((String) null);
        }
        // The divider under a row is hidden only for the last row; rows are recycled, so every
        // other row sets it back to visible.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A click handler is attached only if a listener is already set when the row is bound, so
        // a listener set afterwards affects only rows bound later. The position passed on is the
        // one captured at bind time.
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
        return items.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView accountText;
        private SimpleDraweeView avatarView;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.contacts_name);
            accountText = (TextView) itemView.findViewById(R.id.contacts_account);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.contacts_headimg);
            divider = itemView.findViewById(R.id.line_show);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
