/*
 * Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad:BaseRecyclerViewAdapterHelper 2.x),
 * which no Maven registry serves; the app imports it under the obfuscated names com.b.a.a.a.*. This
 * is BaseQuickAdapter: a RecyclerView adapter over a list that inflates one row layout, hands each
 * row to convert(holder, item) and reports row clicks to an item-click listener (a_2).
 */
package com.b.a.a.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class b_2<T, K extends c_2> extends RecyclerView.Adapter<K> {

    /** OnItemClickListener: a(adapter, row view, position). */
    public interface a_2 {
        void a(b_2 adapter, View view, int position);
    }

    protected Context mContext;
    protected List<T> data;
    private final int layoutResId;
    private a_2 onItemClickListener;

    public b_2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Sets the item-click listener. */
    public void a(a_2 listener) {
        onItemClickListener = listener;
    }

    protected abstract void convert(K helper, T item);

    /** Row layout for a view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        final K holder = (K) new c_2(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        holder.a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.a(b_2.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
