package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/** The nested "result" object of a reservation confirmation; the app reads none of its fields. */
public class ConfirmInformationResultr implements Serializable {
}
