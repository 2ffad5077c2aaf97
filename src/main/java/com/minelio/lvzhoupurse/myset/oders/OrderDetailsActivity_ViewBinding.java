/*
 * Binds the views of an order-details screen onto the fields of an `OrderDetailsActivity`. The
 * constructor looks up each view by its resource id under `source`, checks its type and stores it
 * in the matching activity field. `unbind` later sets every one of those fields back to null. The
 * constructor must run before the activity touches the fields, and `unbind` may run only once per
 * binding.
 */
package com.minelio.lvzhoupurse.myset.oders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

/**
 * Holds the activity being bound so that `unbind` can reach the same fields later; the null state
 * of this reference is what marks the binding as released.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by the first `unbind`; a null value here means the
     * bindings are already gone.
     */
    private OrderDetailsActivity target;

    /**
     * `source` must be the inflated root that contains every id below, since each lookup is
     * required. A missing id, or a view of the wrong class, fails the whole binding with an
     * exception that names the field.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;
        // The string argument is used only in the error message when the lookup fails, which tells
        // a maintainer which field had no view.
        target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'",
                ImageView.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'",
                TextView.class);
        target.btn_cancel_order = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btn_cancel_order'",
                Button.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'",
                TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'",
                TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'",
                TextView.class);
        target.tvSf = Utils.findRequiredViewAsType(source, R.id.tv_sf, "field 'tvSf'",
                TextView.class);
        target.tvSfMoney = Utils.findRequiredViewAsType(source, R.id.tv_sf_money, "field 'tvSfMoney'",
                TextView.class);
        target.btnGoPay = Utils.findRequiredViewAsType(source, R.id.btn_go_pay, "field 'btnGoPay'",
                Button.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'",
                TextView.class);
        target.tvHospitalPhone = Utils.findRequiredViewAsType(source, R.id.tv_hospital_phone, "field 'tvHospitalPhone'",
                TextView.class);
        target.tvHospitalAddress = Utils.findRequiredViewAsType(source, R.id.tv_hospital_address, "field 'tvHospitalAddress'",
                TextView.class);
        // The list view is bound as a plain `RecyclerView`, so the view at this id must be a
        // `RecyclerView` or a subclass of it, or the type check fails.
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'",
        RecyclerView.class);
        target.ll_hospital_parent = Utils.findRequiredViewAsType(source, R.id.ll_hospital_parent, "field 'll_hospital_parent'",
                LinearLayout.class);
        target.ll_orders_parent = Utils.findRequiredViewAsType(source, R.id.ll_orders_parent, "field 'll_orders_parent'",
                LinearLayout.class);
        target.tv_order_sh = Utils.findRequiredViewAsType(source, R.id.tv_order_sh, "field 'tv_order_sh'",
                TextView.class);
        target.tv_order_sh_address = Utils.findRequiredViewAsType(source, R.id.tv_order_sh_address, "field 'tv_order_sh_address'",
                TextView.class);
        target.ll_sh_parent = Utils.findRequiredViewAsType(source, R.id.ll_sh_parent, "field 'll_sh_parent'",
                LinearLayout.class);
        target.tvZlTime = Utils.findRequiredViewAsType(source, R.id.tv_zl_time, "field 'tvZlTime'",
                TextView.class);
        target.tvZlXm = Utils.findRequiredViewAsType(source, R.id.tv_zl_xm, "field 'tvZlXm'",
                TextView.class);
        target.llJkParent = Utils.findRequiredViewAsType(source, R.id.ll_jk_parent, "field 'llJkParent'",
                LinearLayout.class);
        target.tvShopdMoney = Utils.findRequiredViewAsType(source, R.id.tv_shopd_money, "field 'tvShopdMoney'",
                TextView.class);
        target.tvShopMoney = Utils.findRequiredViewAsType(source, R.id.tv_shop_money, "field 'tvShopMoney'",
                TextView.class);
        target.llShopParent = Utils.findRequiredViewAsType(source, R.id.ll_shop_parent, "field 'llShopParent'",
                LinearLayout.class);
        target.iv_hospital_phone = Utils.findRequiredViewAsType(source, R.id.iv_hospital_phone, "field 'iv_hospital_phone'",
                ImageView.class);

        // The payment views are bound the same way and are cleared in their own group at the end
        // of `unbind`, so the two lists stay in step.
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'",
                TextView.class);
        target.tvJfMoney = Utils.findRequiredViewAsType(source, R.id.tv_jf_money, "field 'tvJfMoney'",
                TextView.class);
        target.llPayJfParent = Utils.findRequiredViewAsType(source, R.id.ll_pay_jf_parent, "field 'llPayJfParent'",
                LinearLayout.class);
        target.tvSfPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_sf_pay_money, "field 'tvSfPayMoney'",
                TextView.class);
        target.llPayParent = Utils.findRequiredViewAsType(source, R.id.ll_pay_parent, "field 'llPayParent'",
                LinearLayout.class);
    }

    /**
     * Drops the activity's view references so the views can be released; any later use of these
     * fields reads null.
     */
    @Override
    public void unbind() {
        // Takes a local copy first, so the fields can still be cleared after the shared reference
        // is nulled on the next lines.
        OrderDetailsActivity target = this.target;
        // A second call finds `target` null and throws rather than silently doing nothing, so each
        // binding is released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding is already marked released once this point is
        // passed.
        this.target = null;
        // Every field assigned in the constructor is nulled here; a field added to the constructor
        // also needs a line here or its view stays referenced.
        target.backImage = null;
        target.titleName = null;
        target.btn_cancel_order = null;
        target.tvOrderStatus = null;
        target.tvOrderNumber = null;
        target.tvOrderTime = null;
        target.tvSf = null;
        target.tvSfMoney = null;
        target.btnGoPay = null;
        target.tvHospitalName = null;
        target.tvHospitalPhone = null;
        target.tvHospitalAddress = null;
        target.xRecyclerView = null;
        target.ll_hospital_parent = null;
        target.ll_orders_parent = null;
        target.tv_order_sh = null;
        target.tv_order_sh_address = null;
        target.ll_sh_parent = null;
        target.tvZlTime = null;
        target.tvZlXm = null;
        target.llJkParent = null;
        target.tvShopdMoney = null;
        target.tvShopMoney = null;
        target.llShopParent = null;
        target.iv_hospital_phone = null;

        target.tvPayMoney = null;
        target.tvJfMoney = null;
        target.llPayJfParent = null;
        target.tvSfPayMoney = null;
        target.llPayParent = null;
    }
}
