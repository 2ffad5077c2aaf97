/*
 * Shows stored history records as grid cells by writing each record's city name into the tvName
 * text view after the superclass's own convert step; CityAdapter's history header creates it.
 */
package com.minelio.lvzhoupurse.diagnose.address.adapter;

import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.address.bean.HistoryAddress;

import java.util.List;

public class HistoryCityAdapter extends SimpleQuickAdapter<HistoryAddress, c_2> {
    public HistoryCityAdapter(int layoutRes, List data) {
        super(layoutRes, data);
    }

    @Override
    protected void convert(c_2 helper, HistoryAddress item) {
        super.convert(helper, item);
        TextView tvLabel = helper.c(R.id.tvName);
        tvLabel.setText(item.getCityName());
    }
}
