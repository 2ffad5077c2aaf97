package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * One thesis entry of ResultInpectPlansGoods; no screen reads its fields.
 */
public class ResultInpectGranuleThsisPlan {
}
