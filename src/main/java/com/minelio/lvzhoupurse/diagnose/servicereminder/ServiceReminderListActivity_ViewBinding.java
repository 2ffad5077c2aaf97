/*
 * Fills the activity's four bound view fields from a source view by id and sets them back to null
 * when unbound.
 */
package com.minelio.lvzhoupurse.diagnose.servicereminder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class ServiceReminderListActivity_ViewBinding implements Unbinder {
  private ServiceReminderListActivity target;

  public ServiceReminderListActivity_ViewBinding(ServiceReminderListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ServiceReminderListActivity target = this.target;
    // Unbind works once: the target is cleared next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling xRecyclerView here is why the activity's delayed load-more task checks it for null
    // before running.
    target.back = null;
    target.titleName = null;
    target.xRecyclerView = null;
    target.noData = null;
  }
}
