/*
 * Binds the advice fragment's recycler view and no-data image from a root view by ID, and unbind
 * releases them once.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class MedicalAdviceFt_ViewBinding implements Unbinder {
  private MedicalAdviceFt target;


  public MedicalAdviceFt_ViewBinding(MedicalAdviceFt target, View source) {
    this.target = target;

    // Each lookup requires the ID to exist in the layout with the expected type, or binding fails
    // naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.image_noData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'image_noData'", ImageView.class);
  }

  @Override
  public void unbind() {
    MedicalAdviceFt target = this.target;
    // Unbinding twice throws IllegalStateException, since target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.image_noData = null;
  }
}
