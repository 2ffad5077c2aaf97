/*
 * Copies the fragment's xRecyclerView and noData views out of the inflated layout in the
 * constructor, and sets them back to null in unbind.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class DoctorInquiryFt_ViewBinding implements Unbinder {
  private DoctorInquiryFt target;

  public DoctorInquiryFt_ViewBinding(DoctorInquiryFt target, View source) {
    this.target = target;

    // Throws if either view is missing from the layout or has another type.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoctorInquiryFt target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.noData = null;
  }
}
