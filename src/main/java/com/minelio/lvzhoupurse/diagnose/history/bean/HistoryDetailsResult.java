/*
 * Pairs one history object with one scheme object; both stay null until set.
 */
package com.minelio.lvzhoupurse.diagnose.history.bean;

/**
 * 加载历史记录
 */
public class HistoryDetailsResult {
    private HistoryDetailsHistory history;
    private HistoryDetailsScheme scheme;

    public HistoryDetailsScheme getScheme() {
        return scheme;
    }

    public void setScheme(HistoryDetailsScheme scheme) {
        this.scheme = scheme;
    }

    public HistoryDetailsHistory getHistory() {
        return history;
    }

    public void setHistory(HistoryDetailsHistory history) {
        this.history = history;
    }
}
