/*
 * Binds the fragment's list view, no-data image and no-data container from a root view by their
 * IDs, and unbind sets them back to null.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class IntelligentReasoningFt_ViewBinding implements Unbinder {
    private IntelligentReasoningFt target;


    public IntelligentReasoningFt_ViewBinding(IntelligentReasoningFt target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message if the ID is
        // missing from the layout or the view has another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.diagnostic_history_recycleView, "field 'listView'", XRecyclerView.class);
        target.imageNoData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'imageNoData'", ImageView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        IntelligentReasoningFt target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so later calls see the bindings as already gone.
        this.target = null;
        target.listView = null;
        target.imageNoData = null;
        target.noData = null;
    }
}
