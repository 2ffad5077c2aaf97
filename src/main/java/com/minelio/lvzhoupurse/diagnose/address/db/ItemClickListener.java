package com.minelio.lvzhoupurse.diagnose.address.db;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks from BaseItemAdapter. parent is the container captured at the first holder creation.
 * Returning true from onItemLongClick consumes the long press.
 */
public interface ItemClickListener<T> {

    /**
     * 点击监听事件
     *
     * @param parent     父容器（包含该子 Item View）
     * @param view       当前点击 Item View
     * @param item     数据项
     * @param position   位置Position
     */
    void onItemClick(ViewGroup parent, View view, T item, int position);

    /**
     * 长点击监听事件
     *
     * @param parent     父容器（包含该子 Item View）
     * @param view       当前长点击 Item View
     * @param item     数据项
     * @param position   位置Position
     * @return true：表示该事件已经消费掉， false：表示该事件未消费掉
     */
    boolean onItemLongClick(ViewGroup parent, View view, T item, int position);

}
