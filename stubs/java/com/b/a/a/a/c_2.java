/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (no Maven registry serves the library;
 * the app imports it under the obfuscated name com.b.a.a.a.c_2): a = the row view, c(id) = the
 * row's view with that id (cached), d() = the row's position, i() = its view type.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class c_2 extends RecyclerView.ViewHolder {

    public final View a;
    private final SparseArray<View> views = new SparseArray<>();

    public c_2(View view) {
        super(view);
        a = view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V c(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = a.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public int d() {
        return getLayoutPosition();
    }

    public int i() {
        return getItemViewType();
    }
}
