package com.minelio.lvzhoupurse.diagnose.result.bean;

/**
 * The result of ResultInpectResult; no screen reads its fields.
 */
public class ResultInpectRs {
}
