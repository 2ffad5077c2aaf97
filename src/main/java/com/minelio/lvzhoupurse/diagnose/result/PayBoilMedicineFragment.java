/*
 * Shows a diagnosis result in a lazily loaded fragment. newInstance packs the disease bean, case
 * bean, grid type and record id into the fragment arguments, and lazyLoad reads them back.
 * lazyLoad then fills three areas: a grid of drug items gathered from the prescription groups, a
 * thesis list and a literature list. Each area falls back to a placeholder text or an empty label
 * when its data is missing. The bound views must already be set when lazyLoad runs, because every
 * branch writes to them.
 */
package com.minelio.lvzhoupurse.diagnose.result;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.diagnose.history.adapter.CaseDrugAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.diagnose.result.paper.SubjectAdapter;
import com.minelio.lvzhoupurse.diagnose.result.paper.ThesisAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayBoilMedicineFragment extends LazyFragment{

    /**
     * ButterKnife fills these fields through the generated binding class, so they must not be
     * private, and they are null once unbind has run.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mRecyclerView1)
    RecyclerView mRecyclerView1;

    @BindView(R.id.mRecyclerView2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.tv_fy_num)
    TextView tv_fy_num;
    @BindView(R.id.tv_fy_empty)
    TextView tv_fy_empty;
    /**
     * Bound to the id tv_fy_explains; the field name has no trailing s.
     */
    @BindView(R.id.tv_fy_explains)
    TextView tv_fy_explain;
    @BindView(R.id.tv_fy_paper)
    TextView tv_fy_paper;
    @BindView(R.id.tv_fy_paper_no)
    TextView tv_fy_paper_no;
    @BindView(R.id.tv_fy_reference)
    TextView tv_fy_reference;
    @BindView(R.id.tv_fy_reference_no)
    TextView tv_fy_reference_no;

    private CaseBean.DiseaseBean diseaseBean;
    /**
     * Built again on every lazyLoad and passed directly to the drug adapter.
     */
    private List<CaseBean.DiseaseBean.DiseaseBeanItem> items;
    private CaseDrugAdapter adapter;

    private CaseBean caseBean;
    private String recordId;
    private List<CaseBean.ThesisList> thesisList;
    private List<CaseBean.SubjectList> literatureList;

    /**
     * Used both as the grid span count and as an adapter argument.
     */
    private int itemType;

    /**
     * The beans go into the Bundle through putSerializable, so both bean classes must be
     * Serializable to be stored. recordId may be null.
     */
    public static PayBoilMedicineFragment newInstance(CaseBean.DiseaseBean diseaseBean,CaseBean caseBean,int itemType,String recordId){
        PayBoilMedicineFragment fragment = new PayBoilMedicineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("diseaseBean", diseaseBean);
        bundle.putSerializable("caseBean",caseBean);
        bundle.putInt("itemType",itemType);
        bundle.putString("recordId",recordId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_pay_boil_medicine;
    }

    @Override
    protected void lazyLoad() {
        // getArguments() is null unless the fragment was made through newInstance or given
        // arguments some other way, and then this line throws NullPointerException.
        diseaseBean = (CaseBean.DiseaseBean) getArguments().getSerializable("diseaseBean");
        caseBean = (CaseBean) getArguments().getSerializable("caseBean");
        // The default of 1 applies only when the key is missing, and newInstance always writes it.
        // A passed value of 0 later makes GridLayoutManager throw, because it needs a span count
        // of at least 1.
        itemType = getArguments().getInt("itemType", 1);
        recordId = getArguments().getString("recordId");
        // A new list per load means a second lazyLoad does not add the drug items twice.
        items = new ArrayList<>();
        if (diseaseBean != null){
            // A course of 7 shows "7剂，每日一剂。"; a course of 0 or less shows the placeholder.
            if (diseaseBean.getCourse() > 0){
                tv_fy_num.setText(diseaseBean.getCourse() + "剂，每日一剂。");
            } else {
                tv_fy_num.setText("暂无数据");
            }
            // Whitespace-only text such as "  " trims to length 0 and gets the placeholder as
            // well.
            if (diseaseBean.getExplain() == null || diseaseBean.getExplain().trim().length() == 0){
                tv_fy_explain.setText("暂无数据");
            } else {
                tv_fy_explain.setText(diseaseBean.getExplain());
            }
            // When the item holder is null, no adapter is attached and the empty label is not
            // shown, because the empty check sits inside this branch.
            if (diseaseBean.getItem() != null){
                // collect the drug items of every prescription group into one list
                if (diseaseBean.getItem().getRX1() != null && !diseaseBean.getItem().getRX1().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX1());
                }
                // The appends run in a fixed order, so the grid shows RX1 first, then RX21, RX22,
                // RX31, RX32, RX4, RX5, RX6, RX7 and RX9.
                if (diseaseBean.getItem().getRX21() != null && !diseaseBean.getItem().getRX21().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX21());
                }
                if (diseaseBean.getItem().getRX22() != null && !diseaseBean.getItem().getRX22().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX22());
                }
                if (diseaseBean.getItem().getRX31() != null && !diseaseBean.getItem().getRX31().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX31());
                }
                if (diseaseBean.getItem().getRX32() != null && !diseaseBean.getItem().getRX32().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX32());
                }
                if (diseaseBean.getItem().getRX4() != null && !diseaseBean.getItem().getRX4().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX4());
                }
                if (diseaseBean.getItem().getRX5() != null && !diseaseBean.getItem().getRX5().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX5());
                }
                if (diseaseBean.getItem().getRX6() != null && !diseaseBean.getItem().getRX6().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX6());
                }
                if (diseaseBean.getItem().getRX7() != null && !diseaseBean.getItem().getRX7().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX7());
                }
                if (diseaseBean.getItem().getRX9() != null && !diseaseBean.getItem().getRX9().isEmpty()){
                    items.addAll(diseaseBean.getItem().getRX9());
                }
                // The label is only shown, never hidden, so when there are items it keeps the
                // visibility the layout gives it.
                if (items.isEmpty()){
                    tv_fy_empty.setVisibility(View.VISIBLE);
                }
                // Span count equals itemType; with itemType 3, seven items fill three rows of 3, 3
                // and 1.
                GridLayoutManager manager = new GridLayoutManager(getActivity(), itemType);
                mRecyclerView.setLayoutManager(manager);
                adapter = new CaseDrugAdapter(0,items,itemType);
                mRecyclerView.setAdapter(adapter);
                // Turned off so the grid does not run its own nested scrolling inside a scrolling
                // parent.
                mRecyclerView.setNestedScrollingEnabled(false);
            }
        } else {
            // With no disease bean, all three drug-area views show their empty or placeholder
            // state.
            tv_fy_empty.setVisibility(View.VISIBLE);
            tv_fy_num.setText("暂无数据");
            tv_fy_explain.setText("暂无数据");
        }
        // A null case bean leaves the paper and reference sections exactly as the layout defines
        // them.
        if (caseBean != null){
            thesisList = caseBean.getThesisList();
            // A null or empty thesis list hides the list and shows the no-paper label.
            if (thesisList == null || thesisList.size() == 0){
                tv_fy_paper_no.setVisibility(View.VISIBLE);
                mRecyclerView1.setVisibility(View.GONE);
            } else {
                mRecyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRecyclerView1.setAdapter(new ThesisAdapter(0,thesisList,recordId));
                mRecyclerView1.setNestedScrollingEnabled(false);
            }
            literatureList = caseBean.getLiteratureList();
            // Null and empty literature lists take separate branches but end with the same result:
            // the list is hidden and the no-reference label is shown.
            if (literatureList != null){
                if (literatureList.size() == 0){
                    tv_fy_reference_no.setVisibility(View.VISIBLE);
                    mRecyclerView2.setVisibility(View.GONE);
                } else {
                    mRecyclerView2.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // The same recordId, possibly null, goes to both the thesis adapter and the
                    // literature adapter.
                    mRecyclerView2.setAdapter(new SubjectAdapter(0,literatureList,recordId));
                    mRecyclerView2.setNestedScrollingEnabled(false);
                }
            } else {
                tv_fy_reference_no.setVisibility(View.VISIBLE);
                mRecyclerView2.setVisibility(View.GONE);
            }

        }
    }
}
