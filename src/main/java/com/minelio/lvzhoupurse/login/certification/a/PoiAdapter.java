/*
 * RecyclerView adapter that shows a list of PoiItem rows with a single-choice checkbox. Each row
 * shows one value as its title and four values joined without separators as its message. A tap
 * stores that row's position as selected, rebinds every row so only that one is checked, then
 * reports the position to an optional PoiSelectListener. Replacing the list through setItems
 * clears the selection.
 */
package com.minelio.lvzhoupurse.login.certification.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.certification.c.PoiSelectListener;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiHolder> {

    private List<PoiItem> items;

    private Context context;

    /**
     * A value of -1 means no row is selected, so no checkbox is checked; any other value checks
     * the row bound at that position.
     */
    private int selectedPosition = -1;

    private PoiSelectListener listener;

    public PoiAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The selection is reset because the old position may point at a different item, or past the
     * end of the new list.
     */
    public void setItems(List<PoiItem> items) {
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged rebinds every row, which unchecks the previously checked row and checks
     * the new one in a single pass.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiHolder(LayoutInflater.from(context).inflate(R.layout.location_selection_navigation_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        // The position is kept in the tag so the click handler reads the position of the latest
        // bind, since holders are reused for other rows while scrolling.
        holder.itemView.setTag(Integer.valueOf(position));
        PoiItem poiItem = items.get(position);

        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.titleView.setText(poiItem.d());
        holder.messageView.setText(poiItem.c() + poiItem.b() + poiItem.a() + poiItem.e());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                setSelectedPosition(position);
                if (null != listener)
                    listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return null == items ? 0 : items.size();
    }

    static class PoiHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public PoiHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

}
