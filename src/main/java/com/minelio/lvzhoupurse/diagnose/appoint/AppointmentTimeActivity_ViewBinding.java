/*
 * Wires an AppointmentTimeActivity to the views of its inflated layout and later undoes that
 * wiring. The constructor looks up each required view by id inside the given source view, casts it
 * to the field's type and stores it on the activity. It also gives the back image a debounced
 * click listener that forwards to onViewsClick. unbind must run once, after the constructor: it
 * clears every field the constructor set and detaches that listener.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;
import com.minelio.lvzhoupurse.diagnose.widget.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppointmentTimeActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a second unbind call is
     * detected.
     */
    private AppointmentTimeActivity target;

    /**
     * Kept apart from target.backImage so that unbind can still remove the click listener after
     * the activity's own field has been nulled.
     */
    private View backImageView;

    public AppointmentTimeActivity_ViewBinding(final AppointmentTimeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException if back_image is absent from source, and
        // the message includes this description, so a layout without that id fails here at bind
        // time rather than later on a null field.
        view = Utils.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'onViewsClick'");
        target.backImage = Utils.castView(view, R.id.back_image, "field 'backImage'", ImageView.class);
        backImageView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap on the back image reaches onViewsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewsClick(v);
            }
        });
        // Each findRequiredViewAsType both requires the id and casts the view; a view of another
        // class under that id fails with an exception naming the field.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.appointmentTimesImage = Utils.findRequiredViewAsType(source, R.id.appointment_times_image, "field 'appointmentTimesImage'", CircleImageView.class);
        target.appointmentTimesName = Utils.findRequiredViewAsType(source, R.id.appointment_times_name, "field 'appointmentTimesName'", TextView.class);
        target.appointmentTimesOccupation = Utils.findRequiredViewAsType(source, R.id.appointment_times_occupation, "field 'appointmentTimesOccupation'", TextView.class);
        target.appointmentTimesAddress = Utils.findRequiredViewAsType(source, R.id.appointment_times_address, "field 'appointmentTimesAddress'", TextView.class);
        target.appointmentTimesMoney = Utils.findRequiredViewAsType(source, R.id.appointment_times_money, "field 'appointmentTimesMoney'", TextView.class);
        target.appointmentTimesExperience = Utils.findRequiredViewAsType(source, R.id.appointment_times_experience, "field 'appointmentTimesExperience'", TextView.class);
        target.appointmentTimesVisit = Utils.findRequiredViewAsType(source, R.id.appointment_times_visit, "field 'appointmentTimesVisit'", TextView.class);
        target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
        target.appointmentTimesDate = Utils.findRequiredViewAsType(source, R.id.appointment_times_date, "field 'appointmentTimesDate'", TextView.class);
        target.appointmentAddr = Utils.findRequiredViewAsType(source, R.id.appointment_addr, "field 'appointmentAddr'", TextView.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.xRecyclerView, "field 'xRecyclerView'", XRecyclerView.class);
        target.imageNoData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'imageNoData'", ImageView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
        target.expandTv = Utils.findRequiredViewAsType(source, R.id.expand_tv, "field 'expandTv'", ExpandableTextView.class);
    }

    @Override
    public void unbind() {
        AppointmentTimeActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the activity from keeping the old view tree reachable
        // after unbind.
        target.backImage = null;
        target.titleName = null;
        target.appointmentTimesImage = null;
        target.appointmentTimesName = null;
        target.appointmentTimesOccupation = null;
        target.appointmentTimesAddress = null;
        target.appointmentTimesMoney = null;
        target.appointmentTimesExperience = null;
        target.appointmentTimesVisit = null;
        target.relativeLayout1 = null;
        target.appointmentTimesDate = null;
        target.appointmentAddr = null;
        target.linearLayout2 = null;
        target.xRecyclerView = null;
        target.imageNoData = null;
        target.noData = null;
        target.expandTv = null;

        // Detaches the forwarding listener, which otherwise keeps a reference to the activity
        // through the captured target.
        backImageView.setOnClickListener(null);
        backImageView = null;
    }
}
