/*
 * Renders a mixed list of medical advice items, each drawn with one of three row layouts that the
 * constructor passes to b under the keys 0, 1 and 2. convert switches on helper.i() with those
 * same keys and hands the row to a binder for a drug list, a single drug or a herbal decoction.
 * Each binder checks the item with instanceof and leaves the row untouched for any other class. An
 * item therefore needs to be a YiZhuBean for keys 0 and 1, and a
 * DiagnosticDetailData.OasisdoctorBean for key 2.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.a.a.c_2;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.history.adapter.CaseDrugAdapter;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;
import com.minelio.lvzhoupurse.doctorsadvice.beans.MedicalAdviceItemType;
import com.minelio.lvzhoupurse.doctorsadvice.beans.YiZhuBean;

import java.util.ArrayList;
import java.util.List;

public class MedicalAdviceAdapter extends com.b.a.a.a.a_2<MedicalAdviceItemType,c_2> {


    public MedicalAdviceAdapter(List<MedicalAdviceItemType> data) {
        super(data);
        b(0, R.layout.item_medical_one);
        b(1, R.layout.item_medical_two);
        b(2, R.layout.item_medical_three);
    }

    @Override
    protected void convert(c_2 helper, MedicalAdviceItemType item) {
        // Any value other than 0, 1 or 2 leaves the row unbound.
        switch (helper.i()){
            case 0:
                //西药列表yizhuBean
                bindDrugList(helper, item);
                break;
            case 1:
                //单一药物yizhuBean
                bindSingleDrug(helper, item);
                break;
            case 2:
                //煎药
                bindHerbalDecoction(helper, item);
                break;
            default:
                break;
        }
    }

    /**
     * Shows only the first entry of the YiZhuBean's data list, so that list needs at least one
     * entry, because get(0) throws on an empty list. Visibility is set explicitly in every branch
     * so a recycled row never keeps another item's hidden or shown lines.
     */
    private void bindSingleDrug(c_2 helper, MedicalAdviceItemType item) {
        if (item instanceof YiZhuBean){
            List<DiagnosticDetailData.DoctorAdviceListBean> data = ((YiZhuBean) item).getData();
            Log.e("yxxx", "initOne: "+helper.d()  +data);

            DiagnosticDetailData.DoctorAdviceListBean listBean = data.get(0);

            LinearLayout ll_parent = helper.c(R.id.ll_parent);
            TextView typeView = helper.c(R.id.tv_syff);
            TextView pcView = helper.c(R.id.tv_pc);
            TextView lcView = helper.c(R.id.tv_lc);
            TextView nameView = helper.c(R.id.tv_drug_name);
            TextView specsView = helper.c(R.id.tv_one_drug);
            TextView pzView = helper.c(R.id.tv_pz);


            // A course of 0 hides the course line, and any other value, e.g. 7, shows "疗程：7".
            if (  listBean.getCourse()==0){
                lcView.setVisibility(View.GONE);
            }else {
                lcView.setText("疗程："+ listBean.getCourse());
                lcView.setVisibility(View.VISIBLE);
            }
            // A null or empty comment hides the remark line.
            if (TextUtils.isEmpty(listBean.getComment())){
                pzView.setVisibility(View.GONE);
            }else {
                pzView.setVisibility(View.VISIBLE);
                pzView.setText("备注："+listBean.getComment());
            }

            // Drug type 1 puts the dosage in the name and shows the single-dose line. For example,
            // name A, dosage 5mg and number 3 give "A (5mg)*3". Any other type gives "A*3", hides
            // the dose line, and hides the usage line when the use pattern is empty. The frequency
            // line is set in both branches and never hidden.
            if (listBean.getDrugType()==1){
                typeView.setText("使用方法："+listBean.getUsePattern());
                pcView.setText("频次："+listBean.getFrequency());
                nameView.setText(listBean.getDrugName() + " ("+listBean.getDosage()+")" +"*" + listBean.getNumber());
                specsView.setText("单次剂量："+listBean.getDose());
                specsView.setVisibility(View.VISIBLE);
                typeView.setVisibility(View.VISIBLE);
            }else {
                typeView.setText("使用方法："+listBean.getUsePattern());
                pcView.setText("频次："+listBean.getFrequency());
                nameView.setText(listBean.getDrugName()+"*"+listBean.getNumber());
                specsView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(listBean.getUsePattern())){
                    typeView.setVisibility(View.GONE);
                }else {
                    typeView.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Reads only the first entry of the herbal decoction info. A null or empty list, or a null
     * first entry, leaves the row's views as last bound.
     */
    private void bindHerbalDecoction(c_2 helper, final MedicalAdviceItemType item) {
        if (item instanceof DiagnosticDetailData.OasisdoctorBean){
            RecyclerView recyclerView = helper.c(R.id.tRecyclerView);
            TextView countView = helper.c(R.id.tv_fy_num);
            TextView explainView = helper.c(R.id.tv_fy_explain);
            List<CaseBean.DiseaseBean> herbalDecoctionInfo = ((DiagnosticDetailData.OasisdoctorBean) item).getHerbalDecoctionInfo();
            if (herbalDecoctionInfo==null||herbalDecoctionInfo.isEmpty()){
            }else {
                CaseBean.DiseaseBean diseaseBean = herbalDecoctionInfo.get(0);
                if (diseaseBean!=null){
                    // A positive course, e.g. 5, shows "5剂，每日一剂。", while zero or a negative value
                    // shows "暂无数据".
                    if (diseaseBean.getCourse()>0){
                        countView.setText( diseaseBean.getCourse()+"剂，每日一剂。");
                    }else {
                        countView.setText("暂无数据");
                    }
                    // A null explanation, or one that is only whitespace, shows the same
                    // placeholder.
                    if ( diseaseBean.getExplain()==null || diseaseBean.getExplain().trim().length()==0){
                        explainView.setText("暂无数据");
                    }else {
                        explainView.setText(diseaseBean.getExplain());
                    }

                    // Collects the prescription groups in a fixed order (RX1, RX21, RX22, RX31,
                    // RX32, RX4 through RX7, then RX9) and skips null or empty groups. getItem()
                    // is called without a check, so it must not return null.
                    List drugList = new ArrayList<>();
                    if (diseaseBean.getItem().getRX1()!=null && !diseaseBean.getItem().getRX1().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX1());
                    }
                    if (diseaseBean.getItem().getRX21()!=null && !diseaseBean.getItem().getRX21().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX21());
                    }
                    if (diseaseBean.getItem().getRX22()!=null && !diseaseBean.getItem().getRX22().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX22());
                    }
                    if (diseaseBean.getItem().getRX31()!=null && !diseaseBean.getItem().getRX31().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX31());
                    }
                    if (diseaseBean.getItem().getRX32()!=null && !diseaseBean.getItem().getRX32().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX32());
                    }
                    if (diseaseBean.getItem().getRX4()!=null && !diseaseBean.getItem().getRX4().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX4());
                    }
                    if (diseaseBean.getItem().getRX5()!=null && !diseaseBean.getItem().getRX5().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX5());
                    }
                    if (diseaseBean.getItem().getRX6()!=null && !diseaseBean.getItem().getRX6().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX6());
                    }
                    if (diseaseBean.getItem().getRX7()!=null && !diseaseBean.getItem().getRX7().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX7());
                    }
                    if (diseaseBean.getItem().getRX9()!=null && !diseaseBean.getItem().getRX9().isEmpty()){
                        drugList.addAll(diseaseBean.getItem().getRX9());
                    }
                    // Drugs are laid out three per row. Nested scrolling is turned off so the grid
                    // moves with the outer list instead of scrolling on its own.
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
                    recyclerView.setAdapter(new CaseDrugAdapter(0,drugList,3));
                    recyclerView.setNestedScrollingEnabled(false);


                }
            }

        }
    }

    /**
     * The header lines come from the first entry only, while the whole data list goes to the
     * nested list. Like bindSingleDrug, this needs a non-empty list.
     */
    private void bindDrugList(c_2 helper, MedicalAdviceItemType item) {
        if (item instanceof YiZhuBean){
            List<DiagnosticDetailData.DoctorAdviceListBean> data = ((YiZhuBean) item).getData();
            Log.e("yxxx", "initOne: "+helper.d() +data);

            DiagnosticDetailData.DoctorAdviceListBean listBean = data.get(0);

            RecyclerView recyclerView = helper.c(R.id.mRecyclerView);
            LinearLayout ll_parent = helper.c(R.id.ll_parent);
            TextView typeView = helper.c(R.id.tv_syff);
            TextView pcView = helper.c(R.id.tv_pc);
            TextView lcView = helper.c(R.id.tv_lc);
            TextView pzView = helper.c(R.id.tv_pz);


            // A course of 0 hides the course line, and any other value shows it with its label.
            if (  listBean.getCourse()==0){
                lcView.setVisibility(View.GONE);
            }else {
                lcView.setText("疗程："+ listBean.getCourse());
                lcView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(listBean.getComment())){
                pzView.setVisibility(View.GONE);
            }else {
                pzView.setVisibility(View.VISIBLE);
                pzView.setText("备注："+listBean.getComment());
            }

            // Drug type 1 always shows the usage line. Other types hide it when the use pattern is
            // empty, and the frequency line is set in both branches.
            if (listBean.getDrugType()==1){
                typeView.setText("使用方法："+listBean.getUsePattern());
                pcView.setText("频次："+listBean.getFrequency());
                typeView.setVisibility(View.VISIBLE);
            }else {
                typeView.setText("使用方法："+listBean.getUsePattern());
                pcView.setText("频次："+listBean.getFrequency());
                if (TextUtils.isEmpty(listBean.getUsePattern())){
                    typeView.setVisibility(View.GONE);
                }else {
                    typeView.setVisibility(View.VISIBLE);
                }

            }
            // A new layout manager and a new adapter on every bind make a recycled row show only
            // this item's entries.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(new DoctorAdviceAdapter2(0,data));
        }

    }
}
