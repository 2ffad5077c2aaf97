/*
 * List adapter that shows each CaseBean.SubjectList item as one line of author and name, and opens
 * PayPaperActivity when that line is tapped. Every row shares the record id given to the
 * constructor. Each tap sends that id together with the item's name and URL and a type of "1".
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

public class SubjectAdapter extends SimpleQuickAdapter<CaseBean.SubjectList, c_2> {

    private String recordId;

    public SubjectAdapter(int layoutResId, List data, String recordId) {
        super(R.layout.result_pay_paper_item, data);
        this.recordId = recordId;
    }

    @Override
    protected void convert(c_2 helper, CaseBean.SubjectList item) {
        // The superclass binding runs first, and the text and click listener are set on the row
        // after it.
        super.convert(helper, item);

        TextView retulePaperName = helper.c(R.id.retule_paper_name);
        // Author and name are joined by a full-width colon. A null part prints as the text "null",
        // so an author of null and a name X give "null：X".
        retulePaperName.setText(item.getThesisAuthor()+"："+item.getThesisName());
        // The listener is replaced each time a row is bound, and it captures the item bound at
        // that moment. A recycled row therefore opens the paper it currently shows.
        retulePaperName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PayPaperActivity.class);
                // The type "1" separates these taps from those of ThesisAdapter, which sends "0"
                // to the same activity with the same other extras.
                intent.putExtra("type","1");
                intent.putExtra("recordId",recordId);
                intent.putExtra("thesisName",item.getThesisName());
                intent.putExtra("thesisUrl",item.getThesisUrl());
                mContext.startActivity(intent);
            }
        });
    }
}
