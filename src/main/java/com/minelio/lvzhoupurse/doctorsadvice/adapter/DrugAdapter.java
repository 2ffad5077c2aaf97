/*
 * Shows the split elements of one advice record as rows of a name and a specs line.
 * DoctorAdviceAdapter creates one instance for each row's nested list, and bind and getItemCount
 * read the list passed to the constructor directly.
 */
package com.minelio.lvzhoupurse.doctorsadvice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.doctorsadvice.beans.DoctorAdviceBean;

import java.util.ArrayList;
import java.util.List;

public class DrugAdapter extends RecyclerView.Adapter {
    private List<DoctorAdviceBean.ReturnListBean.AdviceSplitElementBean> drugs=new ArrayList<>();
    private Context context;

    public DrugAdapter(Context context, List<DoctorAdviceBean.ReturnListBean.AdviceSplitElementBean> drugs) {
        this.context = context;
        this.drugs = drugs;
    }

    public DrugViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug, parent, false);
        return new DrugViewHolder(view);
    }

    public void bind(DrugViewHolder holder, int position) {
        holder.nameView.setText(drugs.get(position).getElementName());
        // The specs line joins the element's other text and its number with " *". For example,
        // "10mg" and 2 give "10mg *2", and a null part prints as "null" through string
        // concatenation.
        holder.specsView.setText(drugs.get(position).getElementOther()+" *"+drugs.get(position).getElementNumber());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return createHolder(viewGroup, pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder builds every holder.
        bind((DrugViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    static class DrugViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView specsView;

        public DrugViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_drug_name);
            specsView = view.findViewById(R.id.tv_drug_specs);
        }
    }
}
