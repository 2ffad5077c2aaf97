/*
 * Wraps an inner adapter and lays out positions as headers first, then the inner items, then
 * footers. Each header is stored under a view type counting up from 1000000 and holds a one-entry
 * map from layout id to data; subclasses bind that data through bindItem. Footers are stored views
 * that are never bound. Every other position is shifted down by the header count and handed to the
 * inner adapter. On grid and staggered layouts, header and footer rows take the full width.
 */
package com.minelio.lvzhoupurse.diagnose.address.db;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 构造方法
     *
     * @param innerAdapter 内部适配器
     */
    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        // getInnerCount treats a null inner adapter as zero items.
        this.innerAdapter = innerAdapter;
    }

    /**
     * 获取头数量
     */
    public int getHeaderCount() {
        return headerInfos.size();
    }

    /**
     * 获取尾数量
     */
    public int getFooterCount() {
        return footerInfos.size();
    }

    /**
     * 绑定数据项
     *
     * @param holder   ViewHolder
     * @param position 下标
     */
    protected abstract void bindItem(CommonViewHolder holder, int position, int viewType, Object data);

    /**
     * 内部适配器大小
     *
     * @return 内部适配器大小
     */
    private int getInnerCount() {
        return (null != this.innerAdapter) ? this.innerAdapter.getItemCount() : 0;
    }

    /**
     * 判断当前位置是否为头
     *
     * @param position 位置下标
     * @return 是否是头
     */
    public boolean isHeaderPosition(int position) {
        // Headers fill positions 0 to count−1: with two headers, positions 0 and 1.
        return getHeaderCount() > position;
    }

    /**
     * 判断当前位置是否为尾
     *
     * @param position 位置下标
     * @return 是否是尾
     */
    public boolean isFooterPosition(int position) {
        // With 2 headers and 5 inner items, position 7 and every later position are footers.
        return position >= getHeaderCount() + getInnerCount();
    }

    /**
     * 向末尾添加一个头部
     *
     * @param layout 布局 Layout
     */
    public void addHeader(int layout, Object data) {
        // 将布局包装到 SparseArrayCompat
        SparseArrayCompat<Object> lay = new SparseArrayCompat<>();
        // The layout id is the key and the data the value; binding later reads keyAt(0) back as
        // the layout.
        lay.put(layout, data);
        // 将头保存起来，头的 viewType 从 1000000 开始
        headerInfos.put(headerInfos.size() + 1000000, lay);
    }

    /**
     * 在某个位置添加头部
     *
     * @param position 位置
     * @param layout   布局 Layout
     */
    public void addHeaderAt(int position, int layout, Object data) {
        // Inserting inside the list appends a new key, then moves each value one slot toward the
        // end down to position and places the new one there. With H0 and H1 under 1000000 and
        // 1000001, addHeaderAt(0) adds key 1000002 and ends as new, H0, H1, so keys stay in
        // ascending order.
        if (headerInfos.size() > position) {
            SparseArrayCompat<Object> lay = new SparseArrayCompat<>();
            lay.put(layout, data);
            headerInfos.put(headerInfos.size() + 1000000, lay);
            for (int i = headerInfos.size() - 1; i > position; i--) {
                headerInfos.setValueAt(i, headerInfos.valueAt(i - 1));
            }
            headerInfos.setValueAt(position, lay);
        } else if (headerInfos.size() == position) {
            this.addHeader(layout, data);
        } else {
            this.addHeader(layout, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerInfos.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Footer index is the position minus headers and inner items: with 2 headers and 5
            // items, position 8 gives footer index 1.
            return footerInfos.keyAt(position - getHeaderCount() - getInnerCount());
        }
        // Inner view types must not equal any header or footer key, because onCreateViewHolder
        // checks those maps first.
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerInfos.get(viewType) != null) {
            // Header rows are inflated from the layout id kept as the only key of that header's
            // map.
            return CommonViewHolder.get(parent.getContext(), null, parent, headerInfos.get(viewType).keyAt(0), -1);
        } else if (footerInfos.get(viewType) != null) {
            // Footer rows wrap the stored View as it is, without inflating anything.
            return new CommonViewHolder(parent.getContext(), footerInfos.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The layout id is passed to bindItem as viewType, together with the data stored under
            // it.
            int viewType = headerInfos.get(getItemViewType(position)).keyAt(0);
            bindItem((CommonViewHolder) holder, position, viewType, headerInfos.get(getItemViewType(position)).get(viewType));
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }

        // Inner positions are shifted by the header count: with 2 headers, outer position 2 is
        // inner position 0.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {

        return getHeaderCount() + getInnerCount() + getFooterCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a new span lookup, and it must already be set on the
        // RecyclerView when the adapter is attached.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup baseSpanSizeLookup = glm.getSpanSizeLookup();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerInfos.get(viewType) != null) {
                        // Header and footer rows take every column of the grid.
                        return glm.getSpanCount();
                    } else if (footerInfos.get(viewType) != null) {
                        return glm.getSpanCount();
                    }
                    // Other rows keep the span from the lookup that was there before, or 1 when
                    // there was none.
                    return (baseSpanSizeLookup != null) ? baseSpanSizeLookup.getSpanSize(position) : 1;
                }
            });
            glm.setSpanCount(glm.getSpanCount());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        // Staggered grids have no span lookup, so header and footer rows are marked full-span on
        // their layout params each time they attach.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    //属性

    /**
     * 头数据信息,使用稀疏数组保存布局和数据
     */
    private SparseArrayCompat<SparseArrayCompat> headerInfos = new SparseArrayCompat<>();

    /**
     * 尾数据信息,使用稀疏数组保存尾部 View
     */
    private SparseArrayCompat<View> footerInfos = new SparseArrayCompat<>();

    /**
     * 内部适配器
     */
    protected RecyclerView.Adapter innerAdapter;

}
