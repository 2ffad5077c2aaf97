package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * One granule, decoction or OTC entry of ResultInpectPlansGoods; no screen reads its fields.
 */
public class ResultInpectGranulePlan {
}
