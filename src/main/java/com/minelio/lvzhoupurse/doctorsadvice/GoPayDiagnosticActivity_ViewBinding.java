/*
 * Binds the views of a source view into the fields of a GoPayDiagnosticActivity and routes clicks
 * on its back and go-pay views to the activity's viewClick method. The constructor does every
 * lookup and cast at once and keeps the two clickable views in fields of its own. unbind must then
 * be called at most once: it nulls each bound field, detaches both listeners and drops the
 * activity reference, and a second call throws.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.v7.widget.RecyclerView;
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

public class GoPayDiagnosticActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it back to null, and the null marks the
   * bindings as already cleared.
   */
  private GoPayDiagnosticActivity target;

  /**
   * Kept apart from target.back because unbind nulls that field before it removes the listener, so
   * this reference is still needed to detach it.
   */
  private View viewBack;

  private View viewGoPay;

  /**
   * A view missing from source, or of the wrong class, makes the ButterKnife lookup fail at once
   * instead of leaving the field null. The description string only names the field and method in
   * that error.
   */
  public GoPayDiagnosticActivity_ViewBinding(final GoPayDiagnosticActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first so that one reference can be both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    viewBack = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a fast double tap calls viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same viewClick, so the activity must tell back from go-pay by
        // the id of v.
        target.viewClick(v);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvZlDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_time, "field 'tvZlDetailTime'", TextView.class);
    target.tvZlDetailName = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_name, "field 'tvZlDetailName'", TextView.class);
    target.tvZlDetailResult = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_result, "field 'tvZlDetailResult'", TextView.class);
    // The class passed here sets the type of the cast, so the target field must accept a
    // LinearLayout whatever its name suggests.
    target.tvZlDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_zl_detail_title, "field 'tvZlDetailTitle'", LinearLayout.class);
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvFyEmpty = Utils.findRequiredViewAsType(source, R.id.tv_fy_empty, "field 'tvFyEmpty'", TextView.class);
    target.tvFyNum = Utils.findRequiredViewAsType(source, R.id.tv_fy_num, "field 'tvFyNum'", TextView.class);
    target.tvFyExplain = Utils.findRequiredViewAsType(source, R.id.tv_fy_explain, "field 'tvFyExplain'", TextView.class);
    // Same lookup, cast and listener pattern as back, with the view kept in viewGoPay.
    view = Utils.findRequiredView(source, R.id.btn_go_pay, "field 'btnGoPay' and method 'viewClick'");
    target.btnGoPay = Utils.castView(view, R.id.btn_go_pay, "field 'btnGoPay'", Button.class);
    viewGoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the field be cleared first while the old target is still used to null its
    // views.
    GoPayDiagnosticActivity target = this.target;
    // Repeat calls are rejected, so the code that owns this binding must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleName = null;
    target.tvZlDetailTime = null;
    target.tvZlDetailName = null;
    target.tvZlDetailResult = null;
    target.tvZlDetailTitle = null;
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
    target.mRecyclerView = null;
    target.tvFyEmpty = null;
    target.tvFyNum = null;
    target.tvFyExplain = null;
    target.btnGoPay = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGoPay.setOnClickListener(null);
    viewGoPay = null;
  }
}
