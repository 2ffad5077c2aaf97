/*
 * Binds the four view fields of DiagnosisRecordActivity from a root view, and clears them again on
 * unbind.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class DiagnosisRecordActivity_ViewBinding implements Unbinder {
  private DiagnosisRecordActivity target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is missing from
   * source. The quoted text names the field in that error.
   */
  public DiagnosisRecordActivity_ViewBinding(DiagnosisRecordActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  /**
   * After the first call target is null, so a second unbind throws IllegalStateException instead
   * of clearing twice.
   */
  @Override
  public void unbind() {
    DiagnosisRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
