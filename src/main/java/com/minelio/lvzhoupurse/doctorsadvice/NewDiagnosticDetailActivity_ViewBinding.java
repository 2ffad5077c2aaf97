/*
 * Looks up each of the activity's bound views by id, assigns it to the matching field, and routes
 * clicks on back and title_record to viewClick. Each lookup is required, so a missing id or a view
 * of the wrong type throws with the quoted description. unbind reverses the work: it nulls the
 * fields and detaches both click listeners, and it may run only once.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class NewDiagnosticDetailActivity_ViewBinding implements Unbinder {
  private NewDiagnosticDetailActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View backView;

  private View titleRecordView;

  public NewDiagnosticDetailActivity_ViewBinding(final NewDiagnosticDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so fast double taps reach viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    // The same view lookup is reused for the second clickable view; its description names both the
    // field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.title_record, "field 'titleRecord' and method 'viewClick'");
    target.titleRecord = Utils.castView(view, R.id.title_record, "field 'titleRecord'", TextView.class);
    titleRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvAppointDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_appoint_detail_time, "field 'tvAppointDetailTime'", TextView.class);
    target.tvAppointDetailDoctor = Utils.findRequiredViewAsType(source, R.id.tv_appoint_detail_doctor, "field 'tvAppointDetailDoctor'", TextView.class);
    target.tvAppointDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_appoint_detail_address, "field 'tvAppointDetailAddress'", TextView.class);
    target.tvAppointDetailResult = Utils.findRequiredViewAsType(source, R.id.tv_appoint_detail_result, "field 'tvAppointDetailResult'", TextView.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NestedScrollView.class);
    target.tv_appoint_hospital = Utils.findRequiredViewAsType(source, R.id.tv_appoint_hospital, "field 'tv_appoint_hospital'", TextView.class);
  }

  @Override
  public void unbind() {
    NewDiagnosticDetailActivity target = this.target;
    // target is cleared before the fields are, so a second call finds null and throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.titleRecord = null;
    target.tvAppointDetailTime = null;
    target.tvAppointDetailDoctor = null;
    target.tvAppointDetailAddress = null;
    target.tvAppointDetailResult = null;
    target.headLayout = null;
    target.tabLayout = null;
    target.appBarLayout = null;
    target.mViewPager = null;
    target.refreshLayout = null;
    target.tv_appoint_hospital = null;

    // Removing the listeners drops the anonymous listeners' references to the activity once
    // bindings are cleared.
    backView.setOnClickListener(null);
    backView = null;
    titleRecordView.setOnClickListener(null);
    titleRecordView = null;
  }
}
