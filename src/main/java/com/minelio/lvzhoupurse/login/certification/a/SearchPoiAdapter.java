/*
 * RecyclerView adapter for search results that works like a single-choice POI list, except that
 * the title colors the first match of the search keyword green. setItems installs new results
 * together with the keyword that produced them and selects the first row. A tap checks the tapped
 * row, rebinds the list and tells an optional PoiSelectListener the position.
 */
package com.minelio.lvzhoupurse.login.certification.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.login.certification.c.PoiSelectListener;

import java.util.List;

public class SearchPoiAdapter extends RecyclerView.Adapter<SearchPoiAdapter.SearchHolder> {

    private List<PoiItem> items;

    private Context context;

    /**
     * An empty keyword turns highlighting off, so titles stay plain until the first setItems call
     * brings a keyword.
     */
    private String keyword = "";

    private int selectedPosition = -1;

    private PoiSelectListener listener;

    public SearchPoiAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The selection resets to 0, so the first result is checked after each search, even when the
     * new list is empty.
     */
    public void setItems(List<PoiItem> items, String keyword) {
        selectedPosition = 0;
        this.keyword = keyword;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(LayoutInflater.from(context).inflate(R.layout.location_selection_navigation_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        // The tag holds the bound position for the click handler, because reused holders move
        // between rows.
        holder.itemView.setTag(Integer.valueOf(position));
        PoiItem poiItem = items.get(position);

        if (position == selectedPosition) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        String text = poiItem.d();
        // TextUtils.isEmpty treats a null keyword like an empty one, so both show the title
        // unchanged.
        if (TextUtils.isEmpty(keyword)) {
            holder.titleView.setText(text);
        } else {
            try {
                // Only the first occurrence is wrapped. Example: text "Central Park" with keyword
                // "Park" gives index 8 and kwLen 4, so the result is "Central " plus the colored
                // "Park" plus an empty tail. The text around the match is parsed as HTML as well.
                if (null != text && text.contains(keyword)) {
                    int index = text.indexOf(keyword);
                    int kwLen = keyword.length();
                    Spanned spanned = Html.fromHtml(text.substring(0, index)
                            + "<font color=#19ad19>"
                            + text.substring(index, index + kwLen)
                            + "</font>"
                            + text.substring(index + kwLen, text.length()));
                    holder.titleView.setText(spanned);
                } else {
                    holder.titleView.setText(text);
                }
            } catch (Exception e) {
                // Any failure while building the span falls back to the plain title, so the row
                // still shows text.
                e.printStackTrace();
                holder.titleView.setText(text);
            }
        }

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
        // A null list counts as empty.
        return null == items ? 0 : items.size();
    }

    static class SearchHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView messageView;
        CheckBox checkBox;

        public SearchHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            messageView = (TextView) itemView.findViewById(R.id.tv_message);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

}
