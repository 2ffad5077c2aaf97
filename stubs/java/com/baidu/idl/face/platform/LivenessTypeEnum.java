/*
 * Stand-in for the Baidu face platform SDK's liveness actions
 * (com.baidu.idl.face.platform.LivenessTypeEnum), which no Maven registry serves.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
