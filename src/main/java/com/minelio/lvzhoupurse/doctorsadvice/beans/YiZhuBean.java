/*
 * Carries a list of DiagnosticDetailData.DoctorAdviceListBean entries as a serializable subtype of
 * MedicalAdviceItemType; the list stays null until setData is called.
 */
package com.minelio.lvzhoupurse.doctorsadvice.beans;

import java.io.Serializable;
import java.util.List;

public class YiZhuBean extends MedicalAdviceItemType implements Serializable {


    private List<DiagnosticDetailData.DoctorAdviceListBean> data;

    public YiZhuBean() {
    }

    public List<DiagnosticDetailData.DoctorAdviceListBean> getData() {
        return data;
    }

    public void setData(List<DiagnosticDetailData.DoctorAdviceListBean> data) {
        this.data = data;
    }


}
