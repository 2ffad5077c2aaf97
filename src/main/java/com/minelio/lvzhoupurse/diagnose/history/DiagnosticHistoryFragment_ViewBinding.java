/*
 * Binds the fragment's XRecyclerView from the given view, and unbind clears it. The target is
 * nulled first, so a second unbind throws IllegalStateException.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class DiagnosticHistoryFragment_ViewBinding implements Unbinder {
  private DiagnosticHistoryFragment target;

  public DiagnosticHistoryFragment_ViewBinding(DiagnosticHistoryFragment target, View source) {
    this.target = target;

    // Throws if the source has no xRecyclerView id or if that view is not an XRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    DiagnosticHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
  }
}
