/*
 * Connects the activity's annotated view fields to views in the inflated layout and later releases
 * them. The constructor looks up each id under source and assigns the view to the matching field,
 * failing when a view is missing or has another type. unbind clears the stored target and every
 * field, and a second call throws. The activity's tvPay null checks depend on unbind having
 * cleared that field.
 */
package com.minelio.lvzhoupurse.doctorsadvice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

public class AppointInformationConfirmationActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private AppointInformationConfirmationActivity target;

    public AppointInformationConfirmationActivity_ViewBinding(AppointInformationConfirmationActivity target, View source) {
        this.target = target;

        // The quoted field name appears only in the error raised when the lookup fails.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RelativeLayout.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.appointmentTimesImage = Utils.findRequiredViewAsType(source, R.id.appointment_times_image, "field 'appointmentTimesImage'", ImageView.class);
        target.relativeLayout1 = Utils.findRequiredViewAsType(source, R.id.relativeLayout1, "field 'relativeLayout1'", RelativeLayout.class);
        target.tvJf = Utils.findRequiredViewAsType(source, R.id.tv_jf, "field 'tvJf'", TextView.class);
        target.tvMoneys = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoneys'", TextView.class);
        target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
        target.tvHospitalAddress = Utils.findRequiredViewAsType(source, R.id.tv_hospital_address, "field 'tvHospitalAddress'", TextView.class);
        target.tvHospitalPhone = Utils.findRequiredViewAsType(source, R.id.tv_hospital_phone, "field 'tvHospitalPhone'", TextView.class);
        target.tvHospitalTime = Utils.findRequiredViewAsType(source, R.id.tv_hospital_time, "field 'tvHospitalTime'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppointInformationConfirmationActivity target = this.target;
        // Guards against a second unbind, which would otherwise silently repeat the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the views, and after this point the activity's callbacks see
        // tvPay as null.
        target.back = null;
        target.titleName = null;
        target.appointmentTimesImage = null;
        target.relativeLayout1 = null;
        target.tvJf = null;
        target.tvMoneys = null;
        target.tvPay = null;
        target.tvHospitalName = null;
        target.tvHospitalAddress = null;
        target.tvHospitalPhone = null;
        target.tvHospitalTime = null;
        target.mRecyclerView = null;
    }
}
