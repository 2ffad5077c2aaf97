/*
 * Connects an AppointOrderFt to its layout: the constructor finds the recycler view and the noData
 * view inside source and writes them into the fragment's fields, and unbind clears them again.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class AppointOrderFt_ViewBinding implements Unbinder {
  private AppointOrderFt target;

  public AppointOrderFt_ViewBinding(AppointOrderFt target, View source) {
    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AppointOrderFt target = this.target;
    // Target is set to null just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.noData = null;
  }
}
