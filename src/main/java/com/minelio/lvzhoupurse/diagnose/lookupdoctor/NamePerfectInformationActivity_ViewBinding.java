/*
 * Connects the fields of NamePerfectInformationActivity to views under a source view, and routes
 * clicks on the six views in CLICK_IDS to the activity's viewClick(View) through one shared
 * debouncing listener. unbind clears each field and listener the constructor set and throws if it
 * is called again.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

/**
 * Binds NamePerfectInformationActivity's views; the clickable ones call viewClick(View).
 */
public class NamePerfectInformationActivity_ViewBinding implements Unbinder {
  /**
   * Slot i of clickViews holds the view found for CLICK_IDS[i]. back has no field of its own; the
   * other five ids are also bound as fields, so each of those views is looked up twice.
   */
  private static final int[] CLICK_IDS = {R.id.back, R.id.doctor_birthday, R.id.doctor_nation, R.id.doctor_sex, R.id.doctor_address, R.id.doctor_save};
  /**
   * Non-null only between the constructor and unbind; unbind uses that null as its once-only
   * guard.
   */
  private NamePerfectInformationActivity target;
  private final View[] clickViews = new View[CLICK_IDS.length];

  public NamePerfectInformationActivity_ViewBinding(final NamePerfectInformationActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing under source or the view
    // has the wrong class.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.titleRecord = Utils.findRequiredViewAsType(source, R.id.title_record, "field 'titleRecord'", TextView.class);
    target.titleScan = Utils.findRequiredViewAsType(source, R.id.title_scan, "field 'titleScan'", RelativeLayout.class);
    target.titleAdd = Utils.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", RelativeLayout.class);
    target.titleOther = Utils.findRequiredViewAsType(source, R.id.title_other, "field 'titleOther'", RelativeLayout.class);
    target.titleSearchName = Utils.findRequiredViewAsType(source, R.id.title_search_name, "field 'titleSearchName'", EditText.class);
    target.titleSearch = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'titleSearch'", LinearLayout.class);
    target.showTanchu = Utils.findRequiredViewAsType(source, R.id.show_tanchu, "field 'showTanchu'", LinearLayout.class);
    target.doctorUser = Utils.findRequiredViewAsType(source, R.id.doctor_user, "field 'doctorUser'", EditText.class);
    target.doctorBirthday = Utils.findRequiredViewAsType(source, R.id.doctor_birthday, "field 'doctorBirthday'", TextView.class);
    target.doctorNation = Utils.findRequiredViewAsType(source, R.id.doctor_nation, "field 'doctorNation'", TextView.class);
    target.doctorSex = Utils.findRequiredViewAsType(source, R.id.doctor_sex, "field 'doctorSex'", TextView.class);
    target.doctorAddress = Utils.findRequiredViewAsType(source, R.id.doctor_address, "field 'doctorAddress'", TextView.class);
    target.doctorSave = Utils.findRequiredViewAsType(source, R.id.doctor_save, "field 'doctorSave'", Button.class);
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on doctor_save reaches
    // viewClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    };
    // Any of the six ids missing from the layout makes findRequiredView throw, so construction
    // fails.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'viewClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    NamePerfectInformationActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName = null;
    target.titleRecord = null;
    target.titleScan = null;
    target.titleAdd = null;
    target.titleOther = null;
    target.titleSearchName = null;
    target.titleSearch = null;
    target.showTanchu = null;
    target.doctorUser = null;
    target.doctorBirthday = null;
    target.doctorNation = null;
    target.doctorSex = null;
    target.doctorAddress = null;
    target.doctorSave = null;
    // Detaching the listener first keeps late clicks away from the unbound activity; emptying the
    // slot then drops the view reference held here.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
