/*
 * Wires SelectionAppointTimeActivity's views to its fields and routes clicks on three views into
 * its onViewsClick method, as ButterKnife does. The constructor finds each view by id, casts it
 * and stores it on the activity. The back, previous and next views also get a debouncing listener
 * and are kept here so unbind can detach them. unbind nulls the fields, removes the listeners and
 * forgets the activity, and may run only once.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class SelectionAppointTimeActivity_ViewBinding implements Unbinder {
  private SelectionAppointTimeActivity target;

  /**
   * Kept only so unbind can remove the listeners these views were given.
   */
  private View backImageView;
  private View beforeView;
  private View afterView;

  public SelectionAppointTimeActivity_ViewBinding(SelectionAppointTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and used both for the field and for the click listener, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'onViewsClick'");
    target.backImage = Utils.castView(view, R.id.back_image, "field 'backImage'", ImageView.class);
    backImageView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, which limits
    // rapid taps starting several loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClick(clickedView);
      }
    });
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tv_appoint_hospital_name = Utils.findRequiredViewAsType(source, R.id.tv_appoint_hospital_name, "field 'tv_appoint_hospital_name'", TextView.class);
    target.tv_appoint_hospital_address = Utils.findRequiredViewAsType(source, R.id.tv_appoint_hospital_address, "field 'tv_appoint_hospital_address'", TextView.class);
    target.tv_appoint_hospital_phone = Utils.findRequiredViewAsType(source, R.id.tv_appoint_hospital_phone, "field 'tv_appoint_hospital_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.appointment_times_before, "field 'appointment_times_before' and method 'onViewsClick'");
    target.appointment_times_before = Utils.castView(view, R.id.appointment_times_before, "field 'appointment_times_before'", TextView.class);
    beforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClick(clickedView);
      }
    });
    target.appointment_times_date = Utils.findRequiredViewAsType(source, R.id.appointment_times_date, "field 'appointment_times_date'", TextView.class);
    target.appointmentTimesImage = Utils.findRequiredViewAsType(source, R.id.appointment_times_image, "field 'appointmentTimesImage'", ImageView.class);
    target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.imageNoData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'imageNoData'", ImageView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
    // The next-day view has no field on the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.appointment_times_after, "method 'onViewsClick'");
    afterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewsClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectionAppointTimeActivity target = this.target;
    // A second unbind throws here instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.titleName = null;
    target.tv_appoint_hospital_name = null;
    target.tv_appoint_hospital_address = null;
    target.tv_appoint_hospital_phone = null;
    target.appointment_times_before = null;
    target.appointment_times_date = null;
    target.appointmentTimesImage = null;
    target.relativeLayout1 = null;
    target.xRecyclerView = null;
    target.imageNoData = null;
    target.noData = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the released activity.
    backImageView.setOnClickListener(null);
    backImageView = null;
    beforeView.setOnClickListener(null);
    beforeView = null;
    afterView.setOnClickListener(null);
    afterView = null;
  }
}
