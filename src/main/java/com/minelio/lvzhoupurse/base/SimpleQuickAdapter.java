package com.minelio.lvzhoupurse.base;

import com.b.a.a.a.b_2;
import com.b.a.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout: subclasses fill each row in convert. A null list counts as
 * empty.
 */
public class SimpleQuickAdapter<T, K extends c_2> extends b_2<T, K> {

    public SimpleQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(K helper, T item) {
    }

    /** Shows these items instead of the current ones. */
    public void setItems(List<T> items) {
        data = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return data;
    }
}
