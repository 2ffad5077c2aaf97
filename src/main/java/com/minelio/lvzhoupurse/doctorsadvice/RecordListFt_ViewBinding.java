/*
 * Binds the record list fragment's recycler view and placeholder image by id, and unbind clears
 * both fields. A second unbind throws IllegalStateException.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class RecordListFt_ViewBinding implements Unbinder {
  private RecordListFt target;

  public RecordListFt_ViewBinding(RecordListFt target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.image_noData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'image_noData'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordListFt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.image_noData = null;
  }
}
