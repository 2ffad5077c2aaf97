package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * One diet entry of ResultInpectPlansGoods; no screen reads its fields.
 */
public class ResultInpectGranuleDietPlan {
}
