/*
 * Stand-in for UpdateAppManager's UpdateCallback (com.vector.update_app, not served by a Maven
 * registry), with the obfuscated member names the app overrides: a(String) = parseJson,
 * b() = onBefore, a() = onAfter, b(String) = noNewApp.
 */
package com.vector.update_app;

public abstract class UpdateCallback {

    /** Reads the check's answer. */
    protected abstract UpdateAppBean a(String json);

    /** Before the check is sent. */
    protected void b() {
    }

    /** When the check has answered or failed. */
    protected void a() {
    }

    /** No newer version, or the check failed (the message says which). */
    protected void b(String message) {
    }
}
