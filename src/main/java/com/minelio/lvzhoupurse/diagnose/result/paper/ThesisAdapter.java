/*
 * List adapter that shows each CaseBean.ThesisList item as one line of author and name, and starts
 * PayPaperActivity when that line is tapped. Each tap sends the constructor's record id, the
 * item's name and URL, and a type of "0". Apart from the item class and that type value, it
 * matches SubjectAdapter line for line.
 */
package com.minelio.lvzhoupurse.diagnose.result.paper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.diagnose.result.PayPaperActivity;

import java.util.List;

/**
 * Description: 论文adapter
 */
public class ThesisAdapter extends SimpleQuickAdapter<CaseBean.ThesisList, c_2> {

    private String recordId;

    public ThesisAdapter(int layoutResId, List data, String recordId) {
        super(R.layout.result_pay_paper_item, data);
        this.recordId = recordId;
    }

    @Override
    protected void convert(c_2 helper, CaseBean.ThesisList item) {
        super.convert(helper, item);

        TextView retulePaperName = helper.c(R.id.retule_paper_name);
        // A full-width colon joins author and name. Either part prints as "null" when missing, so
        // an author A with no name gives "A：null".
        retulePaperName.setText(item.getThesisAuthor()+"："+item.getThesisName());
        // A new listener is set on every bind and captures the current item, so a reused row
        // always opens the thesis it is displaying.
        retulePaperName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayPaperActivity.class);
                // The type "0" is what sets thesis taps apart from SubjectAdapter's "1". The
                // record id, name and URL extras use the same keys in both adapters.
                intent.putExtra("type","0");
                intent.putExtra("recordId",recordId);
                intent.putExtra("thesisName",item.getThesisName());
                intent.putExtra("thesisUrl",item.getThesisUrl());
                mContext.startActivity(intent);
            }
        });
    }
}
