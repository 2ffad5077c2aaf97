/*
 * Shows the records of one diagnostic detail as a vertical list inside a lazily loaded fragment,
 * with an image instead when there is nothing to show. newInstance stores the data in the fragment
 * arguments. lazyLoad reads it back, copies its record list into recordList and hands that list to
 * a new RecordAdapter.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.base.LazyFragment;
import com.minelio.lvzhoupurse.doctorsadvice.adapter.RecordAdapter;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DiagnosticDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历详情记录列表
 */

public class RecordListFt extends LazyFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.image_noData)
    ImageView image_noData;

    private RecordAdapter adapter;
    private DiagnosticDetailData detailData;

    /**
     * Passed to each new adapter, so what is in it when lazyLoad ends is what that adapter is
     * given.
     */
    private List<DiagnosticDetailData.RecordsValueListBean> recordList = new ArrayList<>();
    /**
     * Keeping the data in arguments rather than a field lets it come back when the system
     * re-creates the fragment, since arguments are restored with it.
     */
    public static RecordListFt newInstance(DiagnosticDetailData detailData) {
        RecordListFt ft = new RecordListFt();

        Bundle bundle = new Bundle();
        bundle.putSerializable("detailData", detailData);
        ft.setArguments(bundle);

        return ft;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ft_record_list;
    }


    @Override
    protected void lazyLoad() {
        // Requires the fragment to have been made by newInstance; otherwise there are no arguments
        // to read.
        detailData = (DiagnosticDetailData) getArguments().getSerializable("detailData");
        // lazyLoad runs again when the page view is made anew; start from an empty list.
        recordList.clear();


        if (detailData!=null) {
            List<DiagnosticDetailData.RecordsValueListBean> recordsValueList = detailData.getRecordsValueList();
            // Null data, a null list and an empty list all end the same way: the placeholder image
            // shown and an adapter over an empty list.
            if (recordsValueList!=null&&!recordsValueList.isEmpty()){
                recordList.addAll(recordsValueList);
                image_noData.setVisibility(View.GONE);

            }else {
                image_noData.setVisibility(View.VISIBLE);
            }
        }else {
            image_noData.setVisibility(View.VISIBLE);
        }
        // A fresh layout manager and adapter are set on every call, to match a freshly built view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecordAdapter(0, recordList);
        mRecyclerView.setAdapter(adapter);
    }

}
