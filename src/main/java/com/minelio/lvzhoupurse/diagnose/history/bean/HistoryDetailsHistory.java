package com.minelio.lvzhoupurse.diagnose.history.bean;

/** The history part of a record's details (HistoryDetailsResult); no member is read. */
public class HistoryDetailsHistory {
}
