/*
 * Binds the views of PayDiagnosticDetailActivity's layout to its fields and wires two click
 * handlers, then releases them on unbind. The constructor looks up each id under the given source
 * view and casts it to the expected widget type; a missing id fails with a message naming the
 * field. The title_record and back views also get debouncing listeners that forward to
 * target.viewClick. The binding keeps the target and both clickable views so that unbind can null
 * every field, detach both listeners and clear itself, and a second unbind call throws.
 */
package com.minelio.lvzhoupurse.diagnose.result;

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

public class PayDiagnosticDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private PayDiagnosticDetailActivity target;

  /**
   * Kept only so unbind can remove the listener from the back view, which has no field in the
   * target.
   */
  private View backView;
  /**
   * The same view as target.title_record, kept separately because unbind nulls the target field
   * first and still needs this reference to detach the listener.
   */
  private View titleRecordView;

  /**
   * Every lookup here is required: a missing id or a view of a different class throws at once. The
   * layout ids and widget types used here must therefore match the target's field declarations.
   */
  public PayDiagnosticDetailActivity_ViewBinding(final PayDiagnosticDetailActivity target, View source) {
    this.target = target;

    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.titleSearch = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'titleSearch'", LinearLayout.class);
    target.titleOther = Utils.findRequiredViewAsType(source, R.id.title_other, "field 'titleOther'", RelativeLayout.class);
    target.titleAdd = Utils.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", RelativeLayout.class);
    target.tvZlDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_time, "field 'tvZlDetailTime'", TextView.class);
    target.tvZlDetailName = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_name, "field 'tvZlDetailName'", TextView.class);
    target.tvzldetailtitle = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_title, "field 'tvzldetailtitle'", LinearLayout.class);
    target.tvZlDetailResult = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_result, "field 'tvZlDetailResult'", TextView.class);
    target.resultPayText1 = Utils.findRequiredViewAsType(source, R.id.result_pay_text1, "field 'resultPayText1'", TextView.class);
    // Looked up as a plain View first so the same reference can both be cast into the field and
    // receive the click listener. The message names both the field and the method, so a missing id
    // reports both uses.
    titleRecordView = Utils.findRequiredView(source, R.id.title_record, "field 'title_record' and method 'viewClick'");
    target.title_record = Utils.castView(titleRecordView, R.id.title_record, "field 'title_record'", TextView.class);
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches
    // viewClick only once.
    titleRecordView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same target.viewClick with the clicked view, so that method gets
        // either title_record or back and has only the view to tell them apart.
        target.viewClick(v);
      }
    });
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
    target.btnFuyaoFankui = Utils.findRequiredViewAsType(source, R.id.btn_fuyao_fankui, "field 'btnFuyaoFankui'", Button.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NestedScrollView.class);
    // The back view is bound for its click only; no target field receives it.
    backView = Utils.findRequiredView(source, R.id.back, "method 'viewClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local and cleared before any other work, so a second unbind hits the null check
    // and throws instead of running again.
    PayDiagnosticDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released, so none of these fields can be used after unbind.
    target.title_name = null;
    target.tabLayout = null;
    target.mViewPager = null;
    target.titleSearch = null;
    target.titleOther = null;
    target.titleAdd = null;
    target.tvZlDetailTime = null;
    target.tvZlDetailName = null;
    target.tvzldetailtitle = null;
    target.tvZlDetailResult = null;
    target.resultPayText1 = null;
    target.title_record = null;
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

    // Listeners are detached last through the binding's own references, since target.title_record
    // is already null at this point.
    titleRecordView.setOnClickListener(null);
    titleRecordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
