/*
 * Binds the four @BindView fields of NewDiagnosticHistoryActivity to views under the given root
 * and clears them again on unbind. The constructor looks up each view by id and expected type, and
 * findRequiredViewAsType fails with a message naming the field if a view is absent or of a wrong
 * type. unbind works once; a second call throws IllegalStateException.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class NewDiagnosticHistoryActivity_ViewBinding implements Unbinder {
  private NewDiagnosticHistoryActivity target;

  public NewDiagnosticHistoryActivity_ViewBinding(NewDiagnosticHistoryActivity target,
      View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewDiagnosticHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.xRecyclerView = null;
    target.noData = null;
  }
}
