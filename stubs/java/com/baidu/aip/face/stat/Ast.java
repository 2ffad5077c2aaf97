/*
 * Stand-in for the Baidu face SDK's usage statistics (com.baidu.aip.face.stat.Ast), which no Maven
 * registry serves. Statistics go to Baidu's servers; here a hit is dropped.
 */
package com.baidu.aip.face.stat;

public class Ast {

    private static final Ast INSTANCE = new Ast();

    public static Ast getInstance() {
        return INSTANCE;
    }

    public void faceHit(String type) {
    }
}
