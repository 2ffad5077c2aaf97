/*
 * Binds doctor-advice drug entries into item_zh_goods rows. The constructor ignores its
 * layoutResId argument and always uses that layout. A null item leaves the row's views unchanged.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.view.View;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;

import java.util.List;

public class DoctorAdviceAdapter2 extends SimpleQuickAdapter<DiagnosticDetailData.DoctorAdviceListBean, c_2> {


    public DoctorAdviceAdapter2(int layoutResId, List<DiagnosticDetailData.DoctorAdviceListBean> data) {
        super(R.layout.item_zh_goods, data);
    }

    @Override
    protected void convert(c_2 helper, DiagnosticDetailData.DoctorAdviceListBean item) {
        super.convert(helper, item);
        TextView name = (TextView) helper.c(R.id.tv_drug_name);
        TextView one_drug = (TextView) helper.c(R.id.tv_one_drug);
        if (item != null) {
            // Drug type 1 puts the dosage in the name and shows the single-dose line, so "X",
            // "0.5g" and 2 give "X (0.5g)*2". Any other type shows "X*2" and hides the dose line.
            if (item.getDrugType() == 1) {
                name.setText(item.getDrugName() + " (" + item.getDosage() + ")*" + item.getNumber());
                one_drug.setText("单次剂量：" + item.getDose());
                one_drug.setVisibility(View.VISIBLE);
            } else {
                name.setText(item.getDrugName() + "*" + item.getNumber());
                one_drug.setVisibility(View.GONE);
            }
        }
    }
}
