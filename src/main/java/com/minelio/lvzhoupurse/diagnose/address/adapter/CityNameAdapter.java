/*
 * Binds each bean's city text into the tvCity view of the given row layout, leaving holder
 * creation, binding order and click callbacks to BaseItemAdapter.
 */
package com.minelio.lvzhoupurse.diagnose.address.adapter;

import android.content.Context;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.address.bean.MeiTuanBean;
import com.minelio.lvzhoupurse.diagnose.address.db.BaseItemAdapter;
import com.minelio.lvzhoupurse.diagnose.address.db.CommonViewHolder;

import java.util.List;

public class CityNameAdapter extends BaseItemAdapter<MeiTuanBean> {

    public CityNameAdapter(Context context, int layoutId, List<MeiTuanBean> items) {
        super(context, layoutId, items);
    }

    @Override
    public void convert(CommonViewHolder holder, MeiTuanBean item, int position) {
        holder.setText(R.id.tvCity, item.getCity());
    }
}
