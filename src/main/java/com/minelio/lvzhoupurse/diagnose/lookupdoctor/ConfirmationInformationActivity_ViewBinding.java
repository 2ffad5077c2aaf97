/*
 * Connects the fields of ConfirmationInformationActivity to views found under a source view and
 * sends clicks on the views listed in CLICK_IDS to the activity's viewClick(View). The constructor
 * first fills every field, then looks up each clickable view and gives it one shared debouncing
 * listener. unbind reverses both steps in the same order, clearing every field the constructor set
 * and every listener it attached. It may run once per binding, because it nulls target and then
 * uses that null as its guard.
 */
package com.minelio.lvzhoupurse.diagnose.lookupdoctor;

import android.widget.Button;
import de.hdodenhof.circleimageview.CircleImageView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelio.lvzhoupurse.R;

/**
 * Binds ConfirmationInformationActivity's views; the clickable ones call viewClick(View).
 */
public class ConfirmationInformationActivity_ViewBinding implements Unbinder {
  /**
   * clickViews is sized from this array, and slot i holds the view found for CLICK_IDS[i]; adding
   * an id here is enough to wire it and unwire it. back has no field; the other three ids are also
   * bound as fields below, so their views are looked up twice.
   */
  private static final int[] CLICK_IDS = {R.id.back, R.id.information_occupation, R.id.information_remarks_rl, R.id.information_submit};
  /**
   * Non-null while bound; unbind nulls it and then treats null as already cleared.
   */
  private ConfirmationInformationActivity target;
  private final View[] clickViews = new View[CLICK_IDS.length];

  public ConfirmationInformationActivity_ViewBinding(final ConfirmationInformationActivity target, View source) {
    this.target = target;

    // Butterknife's findRequiredViewAsType throws with the quoted description in its message when
    // the id is missing under source or the view is not of the given class. A layout change that
    // drops or retypes any id below therefore fails right here, during construction.
    target.llInformation = Utils.findRequiredViewAsType(source, R.id.ll_information, "field 'llInformation'", LinearLayout.class);
    target.titleScan = Utils.findRequiredViewAsType(source, R.id.title_scan, "field 'titleScan'", RelativeLayout.class);
    target.titleSearchName = Utils.findRequiredViewAsType(source, R.id.title_search_name, "field 'titleSearchName'", EditText.class);
    target.titleSearch = Utils.findRequiredViewAsType(source, R.id.title_search, "field 'titleSearch'", LinearLayout.class);
    target.titleRecord = Utils.findRequiredViewAsType(source, R.id.title_record, "field 'titleRecord'", TextView.class);
    target.titleAdd = Utils.findRequiredViewAsType(source, R.id.title_add, "field 'titleAdd'", RelativeLayout.class);
    target.titleOther = Utils.findRequiredViewAsType(source, R.id.title_other, "field 'titleOther'", RelativeLayout.class);
    target.informationUsername = Utils.findRequiredViewAsType(source, R.id.information_username, "field 'informationUsername'", TextView.class);
    target.informationBirthday = Utils.findRequiredViewAsType(source, R.id.information_birthday, "field 'informationBirthday'", TextView.class);
    target.doctorSex = Utils.findRequiredViewAsType(source, R.id.doctor_sex, "field 'doctorSex'", TextView.class);
    target.informationIdcard = Utils.findRequiredViewAsType(source, R.id.information_idcard, "field 'informationIdcard'", TextView.class);
    target.informationNation = Utils.findRequiredViewAsType(source, R.id.information_nation, "field 'informationNation'", TextView.class);
    target.informationOccupation = Utils.findRequiredViewAsType(source, R.id.information_occupation, "field 'informationOccupation'", TextView.class);
    // The field name differs from its id: this view is found by R.id.v1.
    target.separatorView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'separatorView'", View.class);
    target.information_phone = Utils.findRequiredViewAsType(source, R.id.information_phone, "field 'information_phone'", EditText.class);
    target.informationDoctorUsername = Utils.findRequiredViewAsType(source, R.id.information_doctor_username, "field 'informationDoctorUsername'", TextView.class);
    target.informationDoctormoney = Utils.findRequiredViewAsType(source, R.id.information_doctormoney, "field 'informationDoctormoney'", TextView.class);
    // The layout view must be a hdodenhof CircleImageView, or the type check throws.
    target.informationUserimage = Utils.findRequiredViewAsType(source, R.id.information_userimage, "field 'informationUserimage'", CircleImageView.class);
    target.informationTime = Utils.findRequiredViewAsType(source, R.id.information_time, "field 'informationTime'", TextView.class);
    target.informationAddress = Utils.findRequiredViewAsType(source, R.id.information_address, "field 'informationAddress'", TextView.class);
    target.informationAddressDetailed = Utils.findRequiredViewAsType(source, R.id.information_address_detailed, "field 'informationAddressDetailed'", TextView.class);
    target.informationRadioGroup = Utils.findRequiredViewAsType(source, R.id.information_radioGroup, "field 'informationRadioGroup'", RadioGroup.class);
    target.informationCost = Utils.findRequiredViewAsType(source, R.id.information_cost, "field 'informationCost'", TextView.class);
    target.informationFu = Utils.findRequiredViewAsType(source, R.id.information_fu, "field 'informationFu'", RadioButton.class);
    target.informationShou = Utils.findRequiredViewAsType(source, R.id.information_shou, "field 'informationShou'", RadioButton.class);
    target.informationRevisitRel = Utils.findRequiredViewAsType(source, R.id.information_revisit_rel, "field 'informationRevisitRel'", RelativeLayout.class);
    target.informationRemarksRl = Utils.findRequiredViewAsType(source, R.id.information_remarks_rl, "field 'informationRemarksRl'", LinearLayout.class);
    target.rl0 = Utils.findRequiredViewAsType(source, R.id.rl0, "field 'rl0'", LinearLayout.class);
    target.informationRemarks = Utils.findRequiredViewAsType(source, R.id.information_remarks, "field 'informationRemarks'", TextView.class);
    target.informationSubmit = Utils.findRequiredViewAsType(source, R.id.information_submit, "field 'informationSubmit'", Button.class);
    target.userInformation = Utils.findRequiredViewAsType(source, R.id.user_information, "field 'userInformation'", LinearLayout.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.tvInformationJzType = Utils.findRequiredViewAsType(source, R.id.tv_information_jz_type, "field 'tvInformationJzType'", TextView.class);
    target.hzTv = Utils.findRequiredViewAsType(source, R.id.hz_tv, "field 'hzTv'", TextView.class);
    target.jzTv = Utils.findRequiredViewAsType(source, R.id.jz_tv, "field 'jzTv'", TextView.class);
    // A single listener serves all clickable views. Butterknife's DebouncingOnClickListener drops
    // clicks that follow another too quickly, so a double tap on submit reaches viewClick only
    // once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // viewClick receives the clicked view itself, which is the only cue to which of the
        // CLICK_IDS was tapped.
        target.viewClick(p0);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // findRequiredView throws if the id is absent, and its message names viewClick to point at
      // this click binding.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'viewClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    ConfirmationInformationActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else keeps the guard in force even if a later step fails.
    this.target = null;

    // Nulling each field drops the activity's references to views, so the view tree can be freed
    // after unbinding.
    target.llInformation = null;
    target.titleScan = null;
    target.titleSearchName = null;
    target.titleSearch = null;
    target.titleRecord = null;
    target.titleAdd = null;
    target.titleOther = null;
    target.informationUsername = null;
    target.informationBirthday = null;
    target.doctorSex = null;
    target.informationIdcard = null;
    target.informationNation = null;
    target.informationOccupation = null;
    target.separatorView = null;
    target.information_phone = null;
    target.informationDoctorUsername = null;
    target.informationDoctormoney = null;
    target.informationUserimage = null;
    target.informationTime = null;
    target.informationAddress = null;
    target.informationAddressDetailed = null;
    target.informationRadioGroup = null;
    target.informationCost = null;
    target.informationFu = null;
    target.informationShou = null;
    target.informationRevisitRel = null;
    target.informationRemarksRl = null;
    target.rl0 = null;
    target.informationRemarks = null;
    target.informationSubmit = null;
    target.userInformation = null;
    target.image3 = null;
    target.titleName = null;
    target.tvInformationJzType = null;
    target.hzTv = null;
    target.jzTv = null;
    // Detaching the shared listener stops a late click from reaching the unbound activity, and
    // emptying the slot drops the view reference this binding held.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
