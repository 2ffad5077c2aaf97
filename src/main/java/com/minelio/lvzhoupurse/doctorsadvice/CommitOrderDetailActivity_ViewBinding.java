/*
 * Binds the four view fields of CommitOrderDetailActivity from a root view, and clears them again
 * on unbind.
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

public class CommitOrderDetailActivity_ViewBinding implements Unbinder {
  private CommitOrderDetailActivity target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if the id is missing from
   * source. The quoted text names the field in that error.
   */
  public CommitOrderDetailActivity_ViewBinding(CommitOrderDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
  }

  /**
   * After the first call target is null, so a second unbind throws IllegalStateException instead
   * of clearing twice.
   */
  @Override
  public void unbind() {
    CommitOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.title_name = null;
  }
}
