/*
 * Shows one prescription record inside a tab page. newInstance packs a disease bean, the whole
 * case bean and a column count into the argument bundle. lazyLoad later reads them back and fills
 * the views that ButterKnife bound: the course and explanation go to two text views, all RX item
 * lists are merged into one grid, and the case's feedback details feed a second, vertical list.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.history.adapter.CaseDrugAdapter;
import com.minelio.lvzhoupurse.diagnose.history.adapter.CaseProblemAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;

import java.util.ArrayList;
import java.util.List;

public class BoilMedicineFragment extends LazyFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mRecyclerView1)
    RecyclerView mRecyclerView1;
    @BindView(R.id.tv_fy_empty)
    TextView tv_fy_empty;
    @BindView(R.id.tv_fy_num)
    TextView tv_fy_num;
    @BindView(R.id.tv_fy_explain)
    TextView tv_fy_explain;
    @BindView(R.id.tv_new_fank)
    TextView tv_new_fank;

    /**
     * Concatenation of every non-empty RX list in the order RX1, RX21, RX22, RX31, RX32, RX4, RX5,
     * RX6, RX7, RX9; it is created fresh on each lazyLoad call and handed to the grid adapter.
     */
    private List<CaseBean.DiseaseBean.DiseaseBeanItem> medicineList;
    private CaseDrugAdapter medicineAdapter;
    private CaseBean.DiseaseBean diseaseBean;
    private CaseBean caseBean;
    private List<CaseBean.FeedbackDetailsVo> feedbackDetails;
    /**
     * Column count for the grid; it is 1 when the argument is absent, and DiagnosticDetailActivity
     * passes 3.
     */
    private int itemType;

    /**
     * The inputs go into the arguments bundle rather than into fields, so the values survive the
     * framework recreating the fragment; both beans must be Serializable for putSerializable, and
     * a null disease or case bean is handled in lazyLoad.
     */
    public static BoilMedicineFragment newInstance(CaseBean.DiseaseBean diseaseBean, CaseBean caseBean,
                                                   int itemType) {
        BoilMedicineFragment fragment = new BoilMedicineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("diseaseBean", diseaseBean);
        bundle.putSerializable("caseBean", caseBean);
        bundle.putInt("itemType", itemType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        // Reads back the keys that newInstance wrote; the default of 1 applies only when the
        // bundle lacks itemType.
        diseaseBean = (CaseBean.DiseaseBean) getArguments().getSerializable("diseaseBean");
        caseBean = (CaseBean) getArguments().getSerializable("caseBean");
        itemType = getArguments().getInt("itemType", 1);
        medicineList = new ArrayList<>();

        if (diseaseBean != null) {
            // A course of zero or less counts as no data; a course of 7, for example, shows
            // "7剂，每日一剂。".
            if (diseaseBean.getCourse() > 0) {
                tv_fy_num.setText(diseaseBean.getCourse() + "剂，每日一剂。");
            } else {
                tv_fy_num.setText("暂无数据");
            }


            // Whitespace-only explanations are treated as missing, so an explanation of "  " shows
            // the no-data text.
            if (diseaseBean.getExplain() != null && diseaseBean.getExplain().trim().length() != 0) {
                tv_fy_explain.setText(diseaseBean.getExplain());
            } else{
                tv_fy_explain.setText("暂无数据");
            }

            if (diseaseBean.getItem() != null) {

                // Null and empty lists are skipped alike, so an item with only RX4 and RX9 filled
                // yields RX4's entries followed by RX9's.
                if (diseaseBean.getItem().getRX1() != null && !diseaseBean.getItem().getRX1().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX1());
                }
                if (diseaseBean.getItem().getRX21() != null && !diseaseBean.getItem().getRX21().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX21());
                }
                if (diseaseBean.getItem().getRX22() != null && !diseaseBean.getItem().getRX22().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX22());
                }
                if (diseaseBean.getItem().getRX31() != null && !diseaseBean.getItem().getRX31().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX31());
                }

                if (diseaseBean.getItem().getRX32() != null && !diseaseBean.getItem().getRX32().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX32());
                }

                if (diseaseBean.getItem().getRX4() != null && !diseaseBean.getItem().getRX4().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX4());
                }
                if (diseaseBean.getItem().getRX5() != null && !diseaseBean.getItem().getRX5().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX5());
                }
                if (diseaseBean.getItem().getRX6() != null && !diseaseBean.getItem().getRX6().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX6());
                }
                if (diseaseBean.getItem().getRX7() != null && !diseaseBean.getItem().getRX7().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX7());
                }
                if (diseaseBean.getItem().getRX9() != null && !diseaseBean.getItem().getRX9().isEmpty()) {
                    medicineList.addAll(diseaseBean.getItem().getRX9());
                }
                // The empty notice is made visible only here and in the null-bean branch; when the
                // list has entries it keeps its layout state.
                if (medicineList.isEmpty()) {
                    tv_fy_empty.setVisibility(View.VISIBLE);
                }
                // itemType is both the span count and an adapter argument, so with 3 the items sit
                // three to a row.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), itemType);
                mRecyclerView.setLayoutManager(manager);
                medicineAdapter = new CaseDrugAdapter(0, medicineList, itemType);
                mRecyclerView.setAdapter(medicineAdapter);
                // Turning nested scrolling off leaves scrolling to the enclosing scroll container
                // rather than the list itself.
                mRecyclerView.setNestedScrollingEnabled(false);
            }
        } else {
            // Without a disease bean, every field falls back to the no-data state.
            tv_fy_empty.setVisibility(View.VISIBLE);
            tv_fy_num.setText("暂无数据");
            tv_fy_explain.setText("暂无数据");
        }
        if (caseBean!=null){
            //处方问题反馈
            feedbackDetails = caseBean.getGlareFeedbackDetailsVo();
            Log.e("onLazyLoadData", "onLazyLoadData: "+feedbackDetails);
            // The feedback heading is hidden when there is nothing to list, but the feedback list
            // still gets its adapter below.
            if (feedbackDetails==null||feedbackDetails.isEmpty()){
                tv_new_fank.setVisibility(View.GONE);
            }
            mRecyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView1.setAdapter(new CaseProblemAdapter(0,feedbackDetails));
            mRecyclerView1.setNestedScrollingEnabled(false);

        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_boil_medicine;
    }
}
