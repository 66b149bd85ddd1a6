/*
 * Wraps a channel SDK error message with one of two fixed codes, LOGIN_FAILED (1) or PAY_FAILED
 * (2). The constructor is private, so only the two factories create instances, and both fields are
 * final.
 */
package com.s.plugin.platform.entity;

/** The plug-in's error for the game: its own code and the channel SDK's message. */
public final class ErrorMapper {
    public static final int LOGIN_FAILED = 1;
    public static final int PAY_FAILED = 2;

    public final int code;
    public final String msg;

    private ErrorMapper(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMapper fromLoginError(String msg) {
        return new ErrorMapper(LOGIN_FAILED, msg);
    }

    public static ErrorMapper fromPayError(String msg) {
        return new ErrorMapper(PAY_FAILED, msg);
    }
}
