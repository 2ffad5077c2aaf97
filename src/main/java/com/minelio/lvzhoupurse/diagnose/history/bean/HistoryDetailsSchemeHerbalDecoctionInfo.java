package com.minelio.lvzhoupurse.diagnose.history.bean;

/** A prescription of a record's scheme (HistoryDetailsScheme); no member is read. */
public class HistoryDetailsSchemeHerbalDecoctionInfo {
}
