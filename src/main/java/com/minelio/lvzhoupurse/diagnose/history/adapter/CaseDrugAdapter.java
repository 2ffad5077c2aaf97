/*
 * Renders each medicine item of a CaseBean disease entry as one line of text in
 * R.layout.item_zlfa. The constructor fixes displayMode, and convert reads it for every row, so
 * one adapter instance uses one format for all of its rows.
 */
package com.minelio.lvzhoupurse.diagnose.history.adapter;

import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;

import java.util.List;

/**
 * @Description: 问诊档案藏药量的适配器
 */
public class CaseDrugAdapter extends SimpleQuickAdapter<CaseBean.DiseaseBean.DiseaseBeanItem, c_2> {
    /**
     * 显示模式, 为 1 时显示规格、包装与数量, 否则显示克数
     */
    private int displayMode;

    public CaseDrugAdapter(int layoutResId, List<CaseBean.DiseaseBean.DiseaseBeanItem> data, int displayMode) {
        super(R.layout.item_zlfa, data);
        this.displayMode = displayMode;
    }

    @Override
    protected void convert(c_2 helper, CaseBean.DiseaseBean.DiseaseBeanItem item) {
        super.convert(helper, item);
        TextView tv_zlfa = (TextView) helper.c(R.id.tv_zlfa);
        // Example for mode 1: name "X", norm "5g", package "10" and num "2" give "X5g * 10 × 2".
        // Any other mode gives "X  2g" from the same item. A null field is written as "null" by
        // string concatenation.
        if (displayMode == 1) {
            tv_zlfa.setText(item.getName() + item.getNorm() + " * " + item.getPackageX() + " × " + item.getNum());
        } else {
            tv_zlfa.setText(item.getName() + "  " + item.getNum() + "g");
        }

    }
}
