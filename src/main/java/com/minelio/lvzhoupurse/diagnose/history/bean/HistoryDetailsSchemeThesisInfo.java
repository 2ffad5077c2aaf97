package com.minelio.lvzhoupurse.diagnose.history.bean;

/** A paper of a record's scheme (HistoryDetailsScheme); no member is read. */
public class HistoryDetailsSchemeThesisInfo {
}
