/*
 * Shows each prescription drug as a single line of its name and its amount in grams, with
 * SimpleQuickAdapter holding the list and the fixed row layout.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.GoPayDiagnosticBean;

import java.util.List;

public class PrescriptionDrugAdapter extends SimpleQuickAdapter<GoPayDiagnosticBean.PrescriptionBean.PayDrug, c_2> {

    public PrescriptionDrugAdapter(int layoutResId, List datas) {
        super(R.layout.item_zlfa, datas);
    }

    @Override
    protected void convert(c_2 helper, GoPayDiagnosticBean.PrescriptionBean.PayDrug item) {
        super.convert(helper, item);
        TextView drugNameView = (TextView) helper.c(R.id.tv_zlfa);
        // The name and amount are joined with a space and followed by "g", so name A with num 10
        // gives "A 10g".
        drugNameView.setText(item.getName()+" "+item.getNum()+"g");
    }
}
