/*
 * Binds diagnostic record entries into item_record rows. Each row shows a running number, the
 * description with a label chosen from the record type, and the record content. The constructor
 * ignores its layoutResId argument and always uses item_record.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;

import java.util.List;

public class RecordAdapter extends SimpleQuickAdapter<DiagnosticDetailData.RecordsValueListBean, c_2> {
    public RecordAdapter(int layoutResId, List<DiagnosticDetailData.RecordsValueListBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(c_2 helper, DiagnosticDetailData.RecordsValueListBean item) {
        super.convert(helper, item);
        TextView record_position = (TextView) helper.c(R.id.tv_record_position);
        TextView record_name = (TextView) helper.c(R.id.tv_record_name);
        TextView record_content = (TextView) helper.c(R.id.tv_record_content);
        // The number shown is helper.d() plus one, followed by "、", so a value of 0 shows "1、".
        record_position.setText((helper.d() + 1) + "、");
        // A null type means an inferred record and gets the 智能推理 label. The null check must come
        // first, because the comparisons below unbox the type.
        if (item.getType() == null) {
            record_name.setText(item.getDes() + "（智能推理）");
        } else {
            // Type codes 1, 30, 31, 4, 3 and 32 each map to one label. Any other code sets no name
            // text on this bind.
            if (item.getType() == 1) {
                record_name.setText(item.getDes() + "（主诉）");
            } else if (item.getType() == 30) {
                record_name.setText(item.getDes() + "（现病史）");
            } else if (item.getType() == 31) {
                record_name.setText(item.getDes() + "（既往史）");
            } else if (item.getType() == 4) {
                record_name.setText(item.getDes() + "（辅助检查）");
            } else if (item.getType() == 3) {
                record_name.setText(item.getDes() + "（体格检查）");
            } else if (item.getType() == 32) {
                record_name.setText(item.getDes() + "（处理）");
            }
        }

        record_content.setText(item.getContent());
    }
}
