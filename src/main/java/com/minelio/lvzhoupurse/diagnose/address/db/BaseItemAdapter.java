package com.minelio.lvzhoupurse.diagnose.address.db;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter: every row inflates layoutId and is filled by convert. The items list is
 * held by reference, and setData changes it in place.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter {

    // 属性
    protected Context context; // 上下文
    protected LayoutInflater inflater; // 布局加载器
    /**
     * Taken from the first createHolder call and passed to click callbacks. It is null until a
     * holder has been created.
     */
    protected ViewGroup parent; // 父容器
    protected int layoutId; // 子 Item View 布局文件
    protected List<T> items; // 数据集合
    private ItemClickListener listener; // ItemViewClick 回调


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CommonViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 设置 ItemView 点击监听
     *
     * @param listener 监听事件
     * @return this
     */
    public BaseItemAdapter setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * 构造方法
     *
     * @param context    上下文
     * @param layoutId   子 Item 布局 ID
     */
    public BaseItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent  父容器
     * @param viewType viewType
     * @return CommonViewHolder
     */
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        CommonViewHolder holder = CommonViewHolder.get(context, null, parent, layoutId, -1);
        if (this.parent == null) {
            this.parent = parent;
        }
        return holder;
    }


    /**
     * 通过 ViewHolder 获取子 ItemView 的位置
     *
     * @param holder ViewHolder
     * @return position
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }


    /**
     * 抽象方法：对 ItemView 布局进行赋值
     *
     * @param holder ViewHolder
     * @param item 数据项
     * @param position 位置下标
     */
    public abstract void convert(CommonViewHolder holder, T item, int position);

    /**
     * 绑定 ItemView
     *
     * @param holder ViewHolder
     * @param position 位置
     */
    public void bind(CommonViewHolder holder, int position) {
        // The position is stored and click handlers are attached before convert runs, so convert
        // can override those listeners.
        holder.setPosition(position);
        bindItemClick(position, holder);
        convert(holder, items.get(position), position);
    }

    /**
     * 判断当前 Item 是否允许点击事件
     *
     * @param viewType Item 类型
     * @return 当前 Item 是否允许点击事件
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }

    /**
     * 绑定 ItemView 的点击事件
     *
     * @param position 位置下标
     * @param holder   ViewHolder
     */
    protected void bindItemClick(final int position, final CommonViewHolder holder) {
        if (!isItemClickable(getItemViewType(position))) {
            return;
        }

        // A click uses the position captured at bind. A long-click asks the holder for its
        // position at the moment of the tap.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(parent, v, items.get(position), position);
                }
            }
        });

        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int realPosition = getPosition(holder);
                    return listener.onItemLongClick(parent, v, items.get(realPosition), realPosition);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 设置数据
     *
     * @param data 数据集合
     */
    public void setData(List<T> data) {
        if(this.items != null) {
            if (data != null) {
                List<T> temp = new ArrayList<>();
                temp.addAll(data);
                this.items.clear();
                this.items.addAll(temp);
            } else {
                this.items.clear();
            }
        }else {
            this.items = data;
        }
        notifyDataSetChanged();
    }
}
