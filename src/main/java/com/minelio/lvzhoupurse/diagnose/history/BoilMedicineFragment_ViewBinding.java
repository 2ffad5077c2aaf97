/*
 * Binds and releases BoilMedicineFragment's six annotated views. The constructor looks each one up
 * by id in the inflated source view and assigns it to the fragment's field, and unbind clears them
 * again.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class BoilMedicineFragment_ViewBinding implements Unbinder {
    private BoilMedicineFragment target;

    public BoilMedicineFragment_ViewBinding(BoilMedicineFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view has another type, so the layout must hold all six ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
        target.tv_fy_num = Utils.findRequiredViewAsType(source, R.id.tv_fy_num, "field 'tv_fy_num'", TextView.class);
        target.tv_fy_empty = Utils.findRequiredViewAsType(source, R.id.tv_fy_empty, "field 'tv_fy_empty'", TextView.class);
        target.tv_fy_explain = Utils.findRequiredViewAsType(source, R.id.tv_fy_explain, "field 'tv_fy_explain'", TextView.class);
        target.tv_new_fank = Utils.findRequiredViewAsType(source, R.id.tv_new_fank, "field 'tv_new_fank'", TextView.class);
    }

    @Override
    public void unbind() {
        BoilMedicineFragment target = this.target;
        // unbind may run only once: the first call clears target, and a second call fails this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of a torn-down layout.
        target.mRecyclerView = null;
        target.mRecyclerView1 = null;
        target.tv_fy_num = null;
        target.tv_fy_empty = null;
        target.tv_fy_explain = null;
        target.tv_new_fank = null;
    }
}
