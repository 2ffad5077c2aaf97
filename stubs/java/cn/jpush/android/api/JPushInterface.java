/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), push service not served by a Maven
 * registry: a plain no-op for the one member the app calls.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void deleteAlias(Context context, int sequence) {
    }
}
