/*
 * Binds the result fragment's views in the ButterKnife style. The constructor looks up each view
 * by id in the source view and assigns it to the fragment's field. unbind later sets those fields
 * to null and allows only one call.
 */
package com.minelio.lvzhoupurse.diagnose.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class PayBoilMedicineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; null marks the bindings as cleared.
     */
    private PayBoilMedicineFragment target;

    public PayBoilMedicineFragment_ViewBinding(PayBoilMedicineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field text goes into that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
        target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
        target.tv_fy_num = Utils.findRequiredViewAsType(source, R.id.tv_fy_num, "field 'tv_fy_num'", TextView.class);
        target.tv_fy_empty = Utils.findRequiredViewAsType(source, R.id.tv_fy_empty, "field 'tv_fy_empty'", TextView.class);
        // The id tv_fy_explains feeds the field tv_fy_explain, so renaming either side needs this
        // line changed too.
        target.tv_fy_explain = Utils.findRequiredViewAsType(source, R.id.tv_fy_explains, "field 'tv_fy_explain'", TextView.class);
        target.tv_fy_paper = Utils.findRequiredViewAsType(source, R.id.tv_fy_paper, "field 'tv_fy_paper'", TextView.class);
        target.tv_fy_paper_no = Utils.findRequiredViewAsType(source, R.id.tv_fy_paper_no, "field 'tv_fy_paper_no'", TextView.class);
        target.tv_fy_reference = Utils.findRequiredViewAsType(source, R.id.tv_fy_reference, "field 'tv_fy_reference'", TextView.class);
        target.tv_fy_reference_no = Utils.findRequiredViewAsType(source, R.id.tv_fy_reference_no, "field 'tv_fy_reference_no'", TextView.class);
    }

    @Override
    public void unbind() {
        PayBoilMedicineFragment target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing each field means the fragment holds no view references after unbind, so later
        // code that reads these fields gets null.
        target.mRecyclerView = null;
        target.mRecyclerView1 = null;
        target.mRecyclerView2 = null;
        target.tv_fy_num = null;
        target.tv_fy_empty = null;
        target.tv_fy_explain = null;
        target.tv_fy_paper = null;
        target.tv_fy_paper_no = null;
        target.tv_fy_reference = null;
        target.tv_fy_reference_no = null;
    }
}
