/*
 * Fills each goods row with the service name, the charge unit in parentheses, a summed price and
 * the quantity. SimpleQuickAdapter is given the fixed row layout and the list, and convert only
 * sets texts on a non-null item. HospitalSelectionAdapter creates one instance for each hospital's
 * goods list.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsAdapter extends SimpleQuickAdapter<HospitalAdviceBean.ListBean.GoodsListBean,c_2> {

    public GoodsAdapter(int type,List datas) {
        super(R.layout.item_drug_goods, datas);
    }

    @Override
    protected void convert(c_2 helper, HospitalAdviceBean.ListBean.GoodsListBean item) {
        super.convert(helper, item);
        TextView drugName=(TextView) helper.c(R.id.tv_drug_name);
        TextView drugSpecs=(TextView) helper.c(R.id.tv_drug_specs);
        TextView drugPrice=(TextView) helper.c(R.id.tv_drug_price);
        TextView drugNumber=(TextView) helper.c(R.id.tv_drug_number);

        // A null item leaves the row's texts as they were last bound.
        if (item!=null){
            drugName.setText(item.getServiceName());
            // A null or empty unit clears the specs text. Otherwise the unit is wrapped
            // in parentheses.
            if (!TextUtils.isEmpty(item.getChargeUnit())){
                drugSpecs.setText("("+item.getChargeUnit()+")");
            } else {
                drugSpecs.setText("");
            }
            // The price is the doctor city price plus the city price, always shown with four
            // decimals. For example, 12.5 and 0.3 give "￥12.8000".
            DecimalFormat df = new DecimalFormat("0.0000");
            drugPrice.setText("￥"+ df.format(item.getDoctorCityPrice()+ item.getCityPrice()));
            // The quantity is shown after an "x", e.g. 3 gives "x3".
            drugNumber.setText("x"+item.getAdviceNumber());
        }
    }

}
