/*
 * Looks up the views of a record-detail layout, stores them in the fields of a
 * DiagnosticDetailActivity, and sends clicks on two of them to the activity's viewClick method.
 * The constructor does all the binding in one pass over the source view. It keeps the two
 * clickable views in this object so that unbind can remove their listeners later. unbind clears
 * every field and listener. It also nulls the target first, so calling it a second time throws
 * IllegalStateException.
 */
package com.minelio.lvzhoupurse.diagnose.history;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.util.BGAProgressBar;

public class DiagnosticDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private DiagnosticDetailActivity target;

  /**
   * Kept here only so that unbind can detach the click listener from this view.
   */
  private View viewBtnFuyaoFankui;

  /**
   * The back view has no field in the activity, so this reference is the only way unbind can reach
   * it to remove its listener.
   */
  private View viewBack;

  /**
   * Every lookup is a required one, so the source view must contain each id listed here with the
   * matching type; otherwise binding stops with an exception whose message uses the quoted field
   * or method description.
   */
  public DiagnosticDetailActivity_ViewBinding(final DiagnosticDetailActivity target, View source) {
    this.target = target;

    // Temporary reused for the two views that need both a lookup and a click listener.
    View view;
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.titleSearch = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'titleSearch'", LinearLayout.class);
    target.titleRecord = Utils.findRequiredViewAsType(source, R.id.title_record, "field 'titleRecord'", TextView.class);
    target.titleOther = Utils.findRequiredViewAsType(source, R.id.title_other, "field 'titleOther'", RelativeLayout.class);
    target.titleAdd = Utils.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", RelativeLayout.class);
    target.tvZlDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_time, "field 'tvZlDetailTime'", TextView.class);
    target.tvZlDetailName = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_name, "field 'tvZlDetailName'", TextView.class);
    target.tvZlDetailDoctor = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_doctor, "field 'tvZlDetailDoctor'", TextView.class);
    target.tvZlDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_address, "field 'tvZlDetailAddress'", TextView.class);
    target.tvZlDetailResult = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_result, "field 'tvZlDetailResult'", TextView.class);
    // Nine pairs follow, each a resultPayTextN label followed by its BGAProgressBar, bound in the
    // same order as in the activity.
    target.resultPayText1 = Utils.findRequiredViewAsType(source, R.id.result_pay_text1, "field 'resultPayText1'", TextView.class);
    target.resultPayWaixieNew = Utils.findRequiredViewAsType(source, R.id.result_pay_waixie_new, "field 'resultPayWaixieNew'", BGAProgressBar.class);
    target.resultPayText2 = Utils.findRequiredViewAsType(source, R.id.result_pay_text2, "field 'resultPayText2'", TextView.class);
    target.resultPayYinxuNew = Utils.findRequiredViewAsType(source, R.id.result_pay_yinxu_new, "field 'resultPayYinxuNew'", BGAProgressBar.class);
    target.resultPayText3 = Utils.findRequiredViewAsType(source, R.id.result_pay_text3, "field 'resultPayText3'", TextView.class);
    target.resultPayYinshengNew = Utils.findRequiredViewAsType(source, R.id.result_pay_yinsheng_new, "field 'resultPayYinshengNew'", BGAProgressBar.class);
    target.resultPayText4 = Utils.findRequiredViewAsType(source, R.id.result_pay_text4, "field 'resultPayText4'", TextView.class);
    target.resultPayYangxuNew = Utils.findRequiredViewAsType(source, R.id.result_pay_yangxu_new, "field 'resultPayYangxuNew'", BGAProgressBar.class);
    target.resultPayText5 = Utils.findRequiredViewAsType(source, R.id.result_pay_text5, "field 'resultPayText5'", TextView.class);
    target.resultPayYangkangNew = Utils.findRequiredViewAsType(source, R.id.result_pay_yangkang_new, "field 'resultPayYangkangNew'", BGAProgressBar.class);
    target.resultPayText6 = Utils.findRequiredViewAsType(source, R.id.result_pay_text6, "field 'resultPayText6'", TextView.class);
    target.resultPayQixieNew = Utils.findRequiredViewAsType(source, R.id.result_pay_qixie_new, "field 'resultPayQixieNew'", BGAProgressBar.class);
    target.resultPayText7 = Utils.findRequiredViewAsType(source, R.id.result_pay_text7, "field 'resultPayText7'", TextView.class);
    target.resultPayChangxieNew = Utils.findRequiredViewAsType(source, R.id.result_pay_changxie_new, "field 'resultPayChangxieNew'", BGAProgressBar.class);
    target.resultPayText8 = Utils.findRequiredViewAsType(source, R.id.result_pay_text8, "field 'resultPayText8'", TextView.class);
    target.resultPayXueyuNew = Utils.findRequiredViewAsType(source, R.id.result_pay_xueyu_new, "field 'resultPayXueyuNew'", BGAProgressBar.class);
    target.resultPayText9 = Utils.findRequiredViewAsType(source, R.id.result_pay_text9, "field 'resultPayText9'", TextView.class);
    target.resultPayShizuNew = Utils.findRequiredViewAsType(source, R.id.result_pay_shizu_new, "field 'resultPayShizuNew'", BGAProgressBar.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'headLayout'", LinearLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // Found untyped first because the same view feeds a field and a click handler; castView then
    // checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_fuyao_fankui, "field 'btnFuyaoFankui' and method 'viewClick'");
    target.btnFuyaoFankui = Utils.castView(view, R.id.btn_fuyao_fankui, "field 'btnFuyaoFankui'", Button.class);
    viewBtnFuyaoFankui = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so quick
    // double taps reach viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same viewClick method, so the activity must tell the views apart
        // by their id.
        target.viewClick(clickedView);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NestedScrollView.class);
    // Only the click is bound here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.back, "method 'viewClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DiagnosticDetailActivity target = this.target;
    // Guards against unbinding twice, or unbinding after the target is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails at the guard above.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree; activity code that runs
    // after unbind sees null in each of these.
    target.title_name = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.titleSearch = null;
    target.titleRecord = null;
    target.titleOther = null;
    target.titleAdd = null;
    target.tvZlDetailTime = null;
    target.tvZlDetailName = null;
    target.tvZlDetailDoctor = null;
    target.tvZlDetailAddress = null;
    target.tvZlDetailResult = null;
    target.resultPayText1 = null;
    target.resultPayWaixieNew = null;
    target.resultPayText2 = null;
    target.resultPayYinxuNew = null;
    target.resultPayText3 = null;
    target.resultPayYinshengNew = null;
    target.resultPayText4 = null;
    target.resultPayYangxuNew = null;
    target.resultPayText5 = null;
    target.resultPayYangkangNew = null;
    target.resultPayText6 = null;
    target.resultPayQixieNew = null;
    target.resultPayText7 = null;
    target.resultPayChangxieNew = null;
    target.resultPayText8 = null;
    target.resultPayXueyuNew = null;
    target.resultPayText9 = null;
    target.resultPayShizuNew = null;
    target.headLayout = null;
    target.appBarLayout = null;
    target.btnFuyaoFankui = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from calling back into the activity once the bindings
    // are cleared.
    viewBtnFuyaoFankui.setOnClickListener(null);
    viewBtnFuyaoFankui = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
