/*
 * Shows the answers to one feedback question in R.layout.item_pro_content and lets the user pick
 * one answer. Each row shows the answer text, a selection mark driven by the item's selected flag,
 * and a Glide image that is visible only when imgurl300 is non-empty. Tapping the select area
 * marks that answer, clears the flag on the others in data, and passes data to setItems so the
 * rows are drawn again.
 */
package com.minelio.lvzhoupurse.diagnose.history.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.bumptech.glide.Glide;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.SimpleQuickAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.FeedProblemBean;

import java.util.List;

/**
 * @Description: 反馈问题答案的单选适配器
 */
public class ProblemSelectAdapter extends SimpleQuickAdapter<FeedProblemBean.QuesArrayBean.AnswersBean, c_2> {


    public ProblemSelectAdapter(int layoutResId, List<FeedProblemBean.QuesArrayBean.AnswersBean> data) {
        super(R.layout.item_pro_content, data);
    }



    @Override
    protected void convert(c_2 helper, final FeedProblemBean.QuesArrayBean.AnswersBean item) {
        super.convert(helper, item);
        TextView tvName = (TextView) helper.c(R.id.tv_name);
        ImageView ivSelect = (ImageView) helper.c(R.id.iv_select_project);
        ImageView ivProblem = (ImageView) helper.c(R.id.iv_problem);
        LinearLayout llSelect = (LinearLayout) helper.c(R.id.ll_select_content);
        LinearLayout llContent = (LinearLayout) helper.c(R.id.ll_content);
        View viewLine = helper.c(R.id.lines);

        tvName.setText(item.getContent());
        // The mark follows the model flag, so a redrawn row always shows the stored choice rather
        // than the last tap.
        ivSelect.setSelected(item.isSelected());

        if (!TextUtils.isEmpty(item.getImgurl300())) {
            ivProblem.setVisibility(View.VISIBLE);
        } else {
            ivProblem.setVisibility(View.GONE);
        }
        // The load runs even when the url is empty and the image is GONE.
        Glide.with(mContext).load(item.getImgurl300()).into(ivProblem);

        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 单选: 选中当前项后取消其余各项
                if (!item.isSelected()) {
                    item.setSelected(true);
                    for (FeedProblemBean.QuesArrayBean.AnswersBean bean : data) {
                        if (bean.getId() != item.getId()) {
                            bean.setSelected(false);
                        }
                    }
                    setItems(data);
                }
            }
        });
    }
}
