/*
 * Wires an OderListActivity to its layout: the constructor finds the back view, the tab bar, the
 * pager and the title by id in source and assigns them to the activity's fields, and unbind
 * reverses that once.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class OderListActivity_ViewBinding implements Unbinder {
  private OderListActivity target;

  public OderListActivity_ViewBinding(OderListActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
  }

  @Override
  public void unbind() {
    OderListActivity target = this.target;
    // Because target is set to null just below, a second call to unbind throws here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.titleName = null;
  }
}
