/*
 * Connects the views of a RaisingOrderFt layout to that fragment's fields and later clears them
 * again, in the pattern ButterKnife uses. The constructor looks up each view in the source view by
 * resource id, checks its type and stores it on the target. unbind drops every one of those
 * references and forgets the target. The constructor runs once before unbind, and unbind may run
 * only once.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class RaisingOrderFt_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private RaisingOrderFt target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type. The quoted
   * text names the field in that message, so a layout change fails here rather than as a later
   * null field.
   */
  public RaisingOrderFt_ViewBinding(RaisingOrderFt target, View source) {
    this.target = target;

    target.tvOrderAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_address, "field 'tvOrderAddress'", TextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'tvUserAddress'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    target.tvOrderZqTime = Utils.findRequiredViewAsType(source, R.id.tv_order_zq_time, "field 'tvOrderZqTime'", TextView.class);
    // Bound as a plain RecyclerView, so the layout entry may be any RecyclerView subclass.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", RecyclerView.class);
    target.tvOrderFwf = Utils.findRequiredViewAsType(source, R.id.tv_order_fwf, "field 'tvOrderFwf'", TextView.class);
    target.tv_order_psf = Utils.findRequiredViewAsType(source, R.id.tv_order_psf, "field 'tv_order_psf'", TextView.class);
    target.tvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_total_money, "field 'tvOrderTotalMoney'", TextView.class);
    target.tvOrderTotalMoneys = Utils.findRequiredViewAsType(source, R.id.tv_order_total_moneys, "field 'tvOrderTotalMoneys'", TextView.class);
    target.btnGoPay = Utils.findRequiredViewAsType(source, R.id.btn_go_pay, "field 'btnGoPay'", Button.class);
    target.rl_order_psf=Utils.findRequiredViewAsType(source, R.id.rl_order_psf, "field 'rl_order_psf'", RelativeLayout.class);
    target.rl_order_fwf=Utils.findRequiredViewAsType(source, R.id.rl_order_fwf, "field 'rl_order_fwf'", RelativeLayout.class);
    target.rlRemarks=Utils.findRequiredViewAsType(source, R.id.rl_remarks, "field 'rlRemarks'",LinearLayout.class);
    target.tv_remarks=Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'",TextView.class);
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    target.ll_user_address = Utils.findRequiredViewAsType(source, R.id.ll_user_address, "field 'll_user_address'", LinearLayout.class);
    target.iv_user_address = Utils.findRequiredViewAsType(source, R.id.iv_user_address, "field 'iv_user_address'", ImageView.class);

  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind fail fast instead of
    // clearing twice.
    RaisingOrderFt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the old view tree be released while the fragment object
    // itself stays alive.
    target.tvOrderAddress = null;
    target.tvUserAddress = null;
    target.tvUser = null;
    target.tvOrderZqTime = null;
    target.xRecyclerView = null;
    target.tvOrderFwf = null;
    target.tv_order_psf = null;
    target.tvOrderTotalMoney = null;
    target.tvOrderTotalMoneys = null;
    target.btnGoPay = null;
    target.rl_order_psf=null;
    target.rl_order_fwf=null;
    target.rlRemarks=null;
    target.tv_remarks=null;
    target.ll_address = null;
    target.ll_user_address = null;
    target.iv_user_address = null;
  }
}
