/*
 * Fills one row per ordered drug with its name, charge unit, unit price and quantity.
 */
package com.minelio.lvzhoupurse.myset.oders.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.myset.oders.response.OrderResponse;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The row layout is fixed in the constructor, and the `layoutId` argument does not change it.
 */
public class DrugGoodsAdapter extends SimpleQuickAdapter<OrderResponse.OrderData.OrderInfo.OrderGoods, c_2> {
    public DrugGoodsAdapter(int layoutId, List data) {
        super(R.layout.item_order_drug_goods, data);
    }

    @Override
    protected void convert(c_2 helper, OrderResponse.OrderData.OrderInfo.OrderGoods item) {
        super.convert(helper, item);
        TextView tvDrugName = (TextView) helper.c(R.id.tv_drug_name);
        TextView tvDrugSpecs = (TextView) helper.c(R.id.tv_drug_specs);
        TextView tvDrugPrice = (TextView) helper.c(R.id.tv_drug_price);
        TextView tvDrugNum = (TextView) helper.c(R.id.tv_drug_number);
        // Prices are shown with exactly four decimals; a price of 2.5 appears as "￥2.5000".
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        tvDrugName.setText(item.getElementName());
        tvDrugSpecs.setText(item.getChargeUnit());
        tvDrugPrice.setText("￥" + decimalFormat.format(item.getPrice()));
        // An empty value and "-1" are treated alike, and the quantity text is cleared for either.
        if (!TextUtils.isEmpty(item.getNumber()) && !item.getNumber().equals("-1")) {
            // A quantity of "3" shows as "x3".
            tvDrugNum.setText("x" + item.getNumber());
        } else {
            // Set explicitly so that a reused row does not keep the quantity of the drug it showed
            // before.
            tvDrugNum.setText("");
        }
    }
}
