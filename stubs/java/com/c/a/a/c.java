/*
 * Stand-in for China UMS's UnifyPayRequest (the unified pay plugin), which the app uses under the
 * obfuscated name com.c.a.a.c and no Maven registry serves. Public fields as the app sets them:
 * b = payChannel ("01" WeChat), a = payData (the appPayRequest JSON).
 */
package com.c.a.a;

public class c {

    public String a;
    public String b;
}
