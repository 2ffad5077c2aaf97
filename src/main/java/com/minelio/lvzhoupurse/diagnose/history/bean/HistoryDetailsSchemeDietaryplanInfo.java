package com.minelio.lvzhoupurse.diagnose.history.bean;

/** A diet plan of a record's scheme (HistoryDetailsScheme); no member is read. */
public class HistoryDetailsSchemeDietaryplanInfo {
}
