/*
 * Connects AddMedicineActivity's view fields to views found by id in a source view, and clears
 * them again. The constructor looks up each id and casts the view to the field's type. unbind may
 * run only once: it clears target first and then nulls every field. A second call throws
 * IllegalStateException.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class AddMedicineActivity_ViewBinding implements Unbinder {
    private AddMedicineActivity target;

    public AddMedicineActivity_ViewBinding(AddMedicineActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is of another type. Its
        // error message uses the quoted field description.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
        target.btn_commit_feed = Utils.findRequiredViewAsType(source, R.id.btn_commit_feed, "field 'btn_commit_feed'", Button.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.tv_fankui_poject = Utils.findRequiredViewAsType(source, R.id.tv_fankui_poject, "field 'tv_fankui_poject'", TextView.class);
        target.tv_problem_name = Utils.findRequiredViewAsType(source, R.id.tv_problem_name, "field 'tv_problem_name'", TextView.class);
        target.tv_fankui_poject_time = Utils.findRequiredViewAsType(source, R.id.tv_fankui_poject_time, "field 'tv_fankui_poject_time'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddMedicineActivity target = this.target;
        // target acts as the bound flag, and null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.btn_commit_feed = null;
        target.titleName = null;
        target.tv_fankui_poject = null;
        target.tv_problem_name = null;
        target.tv_fankui_poject_time = null;
        target.mRecyclerView = null;
    }
}
