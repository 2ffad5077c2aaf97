package com.minelio.lvzhoupurse.diagnose.appoint.beans;

/** Part of an answer bean; no caller reads its fields. */
public class BacklogHosDetUserInfo {
}
