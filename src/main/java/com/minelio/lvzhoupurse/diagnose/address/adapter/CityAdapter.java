/*
 * Shows a city picker in a RecyclerView, choosing each row's layout from the type stored on its
 * ItemCity entry: a current-location header, a history header, or a plain city row. Every tap is
 * passed to the single CitySelectListener given to setListener, so it must be set before any row
 * can be tapped. The history header reads saved addresses from the database each time it is bound
 * and shows them, newest first, in a nested three-column grid. isSectionStart and getSectionTag
 * expose the grouping by index tag that SectionDecoration uses to draw section bands over this
 * list.
 */
package com.minelio.lvzhoupurse.diagnose.address.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b.a.a.a.b_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;
import com.minelio.lvzhoupurse.diagnose.address.bean.ItemCity;
import com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager;
import com.minelio.lvzhoupurse.diagnose.address.greendao.HistoryAddressDao;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter{
    /**
     * Shared with the caller and read by position when a row is bound and again when it is tapped;
     * the reset-location click changes an entry in place.
     */
    private List<ItemCity> cities;
    private CitySelectListener listener;
    private Context context;

    /**
     * These numbers double as entry types: getItemViewType compares ItemCity.getType() against
     * them, so header entries in the list must carry 1000 or 1001.
     */
    public static int TYPE_HEADER_TOP = 1000;
    public static int TYPE_HEADER = 1001;
    public static int TYPE_CITY = 1002;
    public static int TYPE_EMPTY = 1003;

    public CityAdapter(Context context, List<ItemCity> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_CITY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.meituan_item_select_city, parent, false);
            viewHolder = new CityHolder(itemView);
        }else if (viewType == TYPE_HEADER_TOP) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.meituan_item_header_top, parent, false);
            viewHolder = new CurrentLocationHolder(itemView);
        }else if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.meituan_item_header, parent, false);
            viewHolder = new HistoryHeaderHolder(itemView);
        }else if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.empty, parent, false);
            viewHolder = new EmptyHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class created in onCreateViewHolder decides how a row is bound; EmptyHolder
        // rows get no binding.
        if(holder instanceof CityHolder) {
            final CityHolder currentHolder = (CityHolder)holder;
            currentHolder.cityName.setText(cities.get(position).getCity());
            currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is fetched when the tap happens, using the position captured at
                    // bind time.
                    listener.onCitySelected(cities.get(position), false);
                }
            });
        }else if(holder instanceof CurrentLocationHolder){
            final CurrentLocationHolder currentHolder = (CurrentLocationHolder)holder;
            currentHolder.currentCity.setText(cities.get(position).getCity());
            currentHolder.currentCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCitySelected(cities.get(position), false);
                }
            });

            currentHolder.resetLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows placeholder text and clears the entry's located flag, then calls the
                    // listener with true as the second argument, where every other click passes
                    // false.
                    currentHolder.currentCity.setText("定位中...");
                    cities.get(position).setLocationed(false);
                    listener.onCitySelected(cities.get(position), true);
                }
            });
        } else if(holder instanceof HistoryHeaderHolder){
            HistoryHeaderHolder currentHolder = (HistoryHeaderHolder)holder;
            // A new database query and a new inner adapter are created on every bind of this
            // header.
            currentHolder.loadHistory(context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the two header types maps to a city row, so an entry of type 1003 is
        // still drawn as TYPE_CITY.
        if (cities != null && !cities.isEmpty()){
            if(cities.get(position).getType() == TYPE_HEADER_TOP){
                return TYPE_HEADER_TOP;
            }else if (cities.get(position).getType() == TYPE_HEADER){
                return TYPE_HEADER;
            }else{
                return TYPE_CITY;
            }
        }
        return TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return cities == null ? 0 : cities.size();
    }

    public boolean isSectionStart(int position){
        // The first row always opens a section because it has no previous row to compare with.
        if(position == 0){
            return true;
        }
        // A section starts wherever the tag differs from the previous entry's tag by equals: with
        // tags A, A, B, positions 0 and 2 start sections and position 1 does not.
        return !cities.get(position-1).getBaseIndexTag().equals(cities.get(position).getBaseIndexTag());
    }


    public String getSectionTag(int position){
        return cities.get(position).getBaseIndexTag();
    }

    class CityHolder extends RecyclerView.ViewHolder {
        TextView cityName;

        public CityHolder(View view) {
            super(view);
            cityName = (TextView) view.findViewById(R.id.tvCity);
        }
    }

    /**
     * Holds the current-city text, which selects the city when tapped, and a reset view that asks
     * for a new location.
     */
    class CurrentLocationHolder extends RecyclerView.ViewHolder {
        TextView currentCity;
        TextView resetLocation;

        public CurrentLocationHolder(View view) {
            super(view);
            currentCity = (TextView) view.findViewById(R.id.tvCurrent);
            resetLocation = (TextView) view.findViewById(R.id.tv_reset_location);
        }
    }

    class HistoryHeaderHolder extends RecyclerView.ViewHolder {
        RecyclerView cityRecycler;
        private HistoryAddressDao historyDao;

        public HistoryHeaderHolder(View view) {
            super(view);
            cityRecycler = (RecyclerView) view.findViewById(R.id.rvCity);
        }

        HistoryCityAdapter historyAdapter;

        public void loadHistory(Context context) {
            // Relies on DatabaseManager.init having run earlier, since getDao returns the session
            // that init creates.
            historyDao = DatabaseManager.getInstance().getDao().getHistoryAddressDao();
            // Ordering by TimeStamp descending puts the most recently saved address first in the
            // grid.
            final List<HistoryAddress> histories = historyDao.queryBuilder()
                    .orderDesc(HistoryAddressDao.Properties.TimeStamp)
                    .build().list();
            historyAdapter = new HistoryCityAdapter(R.layout.meituan_item_header_item, histories);
            // Three columns, built from the outer adapter's context rather than the context
            // argument.
            cityRecycler.setLayoutManager(new GridLayoutManager(CityAdapter.this.context, 3));
            cityRecycler.setAdapter(historyAdapter);
            historyAdapter.a(new b_2.a_2() {
                @Override
                public void a(b_2 adapter, View view, int position) {
                    // The grid position indexes straight into histories; the record's name and
                    // code become a new ItemCity typed TYPE_HEADER.
                    ItemCity city = new ItemCity(histories.get(position).getCityName(),
                            histories.get(position).getCityCode(), TYPE_HEADER);
                    listener.onCitySelected(city, false);
                }
            });
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    public interface CitySelectListener {
        /**
         * isLocated is true only from the reset-location click.
         */
        void onCitySelected(ItemCity city, boolean isLocated);
    }

    public void setListener(CitySelectListener listener) {
        this.listener = listener;
    }
}
