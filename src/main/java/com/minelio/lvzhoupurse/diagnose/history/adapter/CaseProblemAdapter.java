/*
 * Binds each FeedbackDetailsVo of a case into R.layout.item_zlfa_poblem and numbers the rows from
 * the value returned by helper.d(). Only the row where that value is 0 keeps the feedback time and
 * the top label visible. Every later row hides the time and keeps the top label's space, so the
 * list reads as one block under a single header.
 */
package com.minelio.lvzhoupurse.diagnose.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;

import java.util.List;

/**
 * @Description: 问诊档案中病历关联问题的适配器
 */
public class CaseProblemAdapter extends SimpleQuickAdapter<CaseBean.FeedbackDetailsVo, c_2> {

    public CaseProblemAdapter(int layoutResId, List<CaseBean.FeedbackDetailsVo> data) {
        super(R.layout.item_zlfa_poblem, data);
    }

    @Override
    protected void convert(c_2 helper, CaseBean.FeedbackDetailsVo item) {
        super.convert(helper, item);

        TextView tv_problem_time = (TextView) helper.c(R.id.tv_problem_time);
        TextView tv_problem_content = (TextView) helper.c(R.id.tv_problem_content);
        TextView tv_problem_name = (TextView) helper.c(R.id.tv_problem_name);
        TextView tv_problem_name1 = (TextView) helper.c(R.id.tv_problem_name1);
        int position = helper.d();


        if (position == 0) {
            tv_problem_time.setVisibility(View.VISIBLE);
            tv_problem_name1.setVisibility(View.VISIBLE);//顶上的一个
            tv_problem_name.setVisibility(View.VISIBLE);//问题内容的行
            tv_problem_name.setText("反馈内容：" + (position + 1) + "." + item.getContent());

        } else {
            // GONE removes the time line's space. INVISIBLE keeps the top label's space, so later
            // rows stay aligned with the first row.
            tv_problem_time.setVisibility(View.GONE);
            tv_problem_name1.setVisibility(View.INVISIBLE);

        }
        tv_problem_time.setText("反馈时间：" + item.getCreateDate());
        // These three lines run for every row after the branch, so each row is numbered position +
        // 1. For example, the value 2 yields "3." followed by the content.
        tv_problem_name.setText((position + 1) + "." + item.getContent());
        tv_problem_content.setText(item.getGlareAnswerName());

    }
}
