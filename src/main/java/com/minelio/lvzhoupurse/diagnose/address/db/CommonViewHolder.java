/*
 * Row holder that caches child views by id, so each id goes through findViewById only until a
 * non-null view is stored. get inflates a new row when convertView is null and tags the view with
 * its holder; when given a convertView, it reads the holder back from that tag and updates its
 * position. Only the four-argument constructor sets the tag, so a view built through the
 * two-argument constructor cannot be reused through get.
 */
package com.minelio.lvzhoupurse.diagnose.address.db;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private View itemView;
    private int position;
    private int layoutId;
    private SparseArray<View> views;

    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<>();
        this.itemView.setTag(this);

    }

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                                       int position) {
        CommonViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context,convertView,parent, position);
            holder.layoutId = layoutId;
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * Unchecked cast: the type the caller asks for must match the real view, or the cast fails at
     * the call site.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * Returns this so several setText calls can be chained on one holder.
     */
    public CommonViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
