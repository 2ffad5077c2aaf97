/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), not served by a Maven registry:
 * a plain no-op for the one member the app calls.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onProfileSignOff() {
    }
}
