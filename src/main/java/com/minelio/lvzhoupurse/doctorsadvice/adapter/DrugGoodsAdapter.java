/*
 * Binds ordered drug goods into item_order_drug_goods rows, showing the name, unit, unit price and
 * quantity. The constructor ignores its layoutResId argument.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.HospitalAdviceBean;

import java.text.DecimalFormat;
import java.util.List;

public class DrugGoodsAdapter extends SimpleQuickAdapter<HospitalAdviceBean.ListBean.GoodsListBean, c_2> {
    public DrugGoodsAdapter(int layoutResId, List<HospitalAdviceBean.ListBean.GoodsListBean> data) {
        super(R.layout.item_order_drug_goods, data);
    }

    @Override
    protected void convert(c_2 helper, HospitalAdviceBean.ListBean.GoodsListBean item) {
        super.convert(helper, item);
        TextView tv_name = (TextView) helper.c(R.id.tv_drug_name);
        TextView tv_specs = (TextView) helper.c(R.id.tv_drug_specs);
        TextView tv_price = (TextView) helper.c(R.id.tv_drug_price);
        TextView tv_number = (TextView) helper.c(R.id.tv_drug_number);
        if (item != null) {
            tv_name.setText(item.getServiceName());
            tv_specs.setText(item.getChargeUnit());
            // The price shown is the doctor city price plus the city price, formatted with exactly
            // four decimals, so 1.5 plus 0.25 shows as "￥1.7500".
            tv_price.setText("￥" + new DecimalFormat("0.0000").format(item.getDoctorCityPrice() + item.getCityPrice()));
            // The quantity gets an "x" prefix, so 3 shows as "x3".
            tv_number.setText("x" + item.getAdviceNumber());
        }
    }
}
