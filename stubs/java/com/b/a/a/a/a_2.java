/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter (no Maven registry serves
 * the library; the app imports it under the obfuscated name com.b.a.a.a.a_2): each item's
 * getItemType() picks the row layout registered for that type with b(type, layout).
 */
package com.b.a.a.a;

import android.util.SparseIntArray;

import com.b.a.a.a.b.MultiItemEntity;

import java.util.List;

public abstract class a_2<T extends MultiItemEntity, K extends c_2> extends b_2<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public a_2(List<T> data) {
        super(0, data);
    }

    /** Registers the row layout of a view type. */
    protected void b(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
