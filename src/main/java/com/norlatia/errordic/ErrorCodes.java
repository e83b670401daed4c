/*
 * Two public int error-code constants, each equal to the number in its name.
 */
package com.norlatia.errordic;

/**
 * 错误码常量
 */
public class ErrorCodes {
    public static final int ERROR_CODE_30100004 = 30100004;
    public static final int ERROR_CODE_30107001 = 30107001;
}
