/*
 * Feeds a BaseAdapter-backed list with plain category names and colours the selected one green and
 * the rest black. getView reuses recycled row views through a ViewHolder stored as the view's tag.
 * setSelectedPosition only stores the index, so the caller must refresh the list, for example with
 * notifyDataSetChanged, to repaint the colours.
 */
package com.minelio.lvzhoupurse.medicine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;

import java.util.List;

public class HospitalCatalogClassifyAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Starts at 0, so the first item shows as selected until another index is set.
     */
    private int selectedPosition;
    /**
     * Reassigned on every getView call; it carries no state from one row to the next.
     */
    private ViewHolder holder = null;
    public HospitalCatalogClassifyAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means a fresh row: inflate it, find the TextView once and store the holder
        // as the tag, which recycled rows read back.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.medicine_hospital_catalog_classify_list, null);
            holder.nameText = (TextView) view.findViewById(R.id.hospital_catalog_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameText.setText(items.get(i));
        // Both colours are set on each call, so a recycled row that was once selected loses its
        // highlight.
        if (selectedPosition == i) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.greenColor));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.blackColor));
        }
        return view;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class ViewHolder {
        TextView nameText;
    }
}
