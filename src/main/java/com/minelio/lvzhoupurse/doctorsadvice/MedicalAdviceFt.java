package com.minelio.lvzhoupurse.doctorsadvice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.MedicalAdviceAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;
import com.minelio.lvzhoupurse.doctorsadvice.beans.MedicalAdviceItemType;
import com.minelio.lvzhoupurse.doctorsadvice.beans.YiZhuBean;
import com.minelio.lvzhoupurse.util.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe 医嘱列表
 */

public class MedicalAdviceFt extends LazyFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.image_noData)
    ImageView image_noData;


    private DiagnosticDetailData detailData;
    private List<List<DiagnosticDetailData.DoctorAdviceListBean>> doctorAdviceLists;
    private DiagnosticDetailData.OasisdoctorBean oasisDoctor;
    private List<MedicalAdviceItemType> itemList = new ArrayList<>();

    public static MedicalAdviceFt newInstance(DiagnosticDetailData detailData) {
        MedicalAdviceFt fragment = new MedicalAdviceFt();
        Bundle args = new Bundle();
        // Stored under "detailData", the same key lazyLoad reads back.
        args.putSerializable("detailData", detailData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ft_record_list;
    }

    @Override
    protected void lazyLoad() {
        detailData = (DiagnosticDetailData) getArguments().getSerializable("detailData");
        // lazyLoad runs again when the page view is made anew; start from an empty list.
        itemList.clear();
        if (detailData != null) {
            doctorAdviceLists = detailData.getDoctorAdviceList();
            if (doctorAdviceLists != null && !doctorAdviceLists.isEmpty()) {
                for (int i = 0; i < doctorAdviceLists.size(); i++) {
                    YiZhuBean adviceBean = new YiZhuBean();
                    //combine 为 0 时整组只加一项，否则组内每条各加一项
                    for (int j = 0; j < doctorAdviceLists.get(i).size(); j++) {
                        // Only the first entry's combine flag decides for the whole group, and an
                        // empty group adds nothing. For a group of 3, combine 0 gives one type-0
                        // item, and any other value gives three type-1 items, one per entry.
                        if (doctorAdviceLists.get(i).get(0).getCombine() == 0) {
                            adviceBean.setData(doctorAdviceLists.get(i));
                            this.itemList.add(adviceBean);
                            adviceBean.setItemType(0);
                            break;
                        } else {
                            YiZhuBean adviceBean2 = new YiZhuBean();
                            adviceBean2.setData(Collections.singletonList(doctorAdviceLists.get(i).get(j)));
                            this.itemList.add(adviceBean2);
                            adviceBean2.setItemType(1);
                        }
                    }
                }
            }
            // The doctor entry is appended last as type 2, also when there is no advice group
            // (a consultation with only a herbal prescription).
            oasisDoctor = detailData.getOasisdoctor();
            if (oasisDoctor != null) {
                oasisDoctor.setItemType(2);
                itemList.add(oasisDoctor);
            }
        }
        // When detailData is null, the list is empty and the no-data image shows.
        if (itemList.isEmpty()) {
            image_noData.setVisibility(View.VISIBLE);
        } else {
            image_noData.setVisibility(View.GONE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,
                    R.drawable.divider_sample));
            mRecyclerView.setAdapter(new MedicalAdviceAdapter(itemList));
        }
    }
}
