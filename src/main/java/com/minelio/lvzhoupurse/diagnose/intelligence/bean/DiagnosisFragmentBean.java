package com.minelio.lvzhoupurse.diagnose.intelligence.bean;

import java.util.List;

/**
 * 疾病列表: the diseases that can be diagnosed.
 */
public class DiagnosisFragmentBean {

    private List<DiagnosisFragmentResult> result;

    public List<DiagnosisFragmentResult> getResult() {
        return result;
    }
}
