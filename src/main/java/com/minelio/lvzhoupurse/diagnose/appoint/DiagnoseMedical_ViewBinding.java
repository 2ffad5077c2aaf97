/*
 * Wires a DiagnoseMedical to the views of its layout and later undoes that wiring. The constructor
 * looks up each required view by id in the given source view, casts it and assigns it to the
 * activity. Three of those views get debounced click listeners that all forward to onMyClick:
 * back, appointment_date_search and tv_address. onMyClick receives the clicked view, so it can
 * tell them apart by id. unbind must run once; it nulls the fields and detaches the listeners.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.minelio.lvzhoupurse.R;

public class DiagnoseMedical_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is null after unbind, which lets a second unbind be detected.
     */
    private DiagnoseMedical target;

    /**
     * The three clickable views are kept in their own fields so unbind can remove their listeners
     * after the activity's fields have been cleared.
     */
    private View backView;
    private View appointmentDateSearchView;
    private View tvAddressView;

    public DiagnoseMedical_ViewBinding(final DiagnoseMedical target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException, with a message that includes the description
        // string, when the id is missing or the view has another class.
        target.appointmentSearch = Utils.findRequiredViewAsType(source, R.id.appointment_search, "field 'appointmentSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onMyClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
        backView = view;
        // Debounced, so a rapid second tap is ignored until the first click has been handled and
        // onMyClick runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
        target.appointmentLl1 = Utils.findRequiredViewAsType(source, R.id.appointment_ll1, "field 'appointmentLl1'", LinearLayout.class);
        target.appointmentDate = Utils.findRequiredViewAsType(source, R.id.appointment_date, "field 'appointmentDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.appointment_date_search, "field 'appointmentDateSearch' and method 'onMyClick'");
        target.appointmentDateSearch = Utils.castView(view, R.id.appointment_date_search, "field 'appointmentDateSearch'", RelativeLayout.class);
        appointmentDateSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
        target.appointmentreRl2 = Utils.findRequiredViewAsType(source, R.id.appointmentre_rl2, "field 'appointmentreRl2'", RelativeLayout.class);
        target.appointmentreRecyclerView = Utils.findRequiredViewAsType(source, R.id.appointmentre_recyclerView, "field 'appointmentreRecyclerView'", XRecyclerView.class);
        target.imageNoData = Utils.findRequiredViewAsType(source, R.id.image_noData, "field 'imageNoData'", ImageView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", RelativeLayout.class);
        // tv_address gets the same forwarding listener, so onMyClick must also handle this id.
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onMyClick'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        tvAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMyClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DiagnoseMedical target = this.target;
        // Calling unbind a second time throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the bound fields stops the activity from holding the old view tree after unbind.
        target.appointmentSearch = null;
        target.back = null;
        target.appointmentLl1 = null;
        target.appointmentDate = null;
        target.appointmentDateSearch = null;
        target.appointmentreRl2 = null;
        target.appointmentreRecyclerView = null;
        target.imageNoData = null;
        target.noData = null;
        target.tvAddress = null;

        // Each listener captures the activity, so removing them drops the views' references to it.
        backView.setOnClickListener(null);
        backView = null;
        appointmentDateSearchView.setOnClickListener(null);
        appointmentDateSearchView = null;
        tvAddressView.setOnClickListener(null);
        tvAddressView = null;
    }
}
