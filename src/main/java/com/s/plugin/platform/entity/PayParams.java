/*
 * Per-payment extras that startPay passes straight to the subclass's pay.
 */
package com.s.plugin.platform.entity;

public class PayParams {
    /** Passed through to the channel SDK with the order. */
    public String extension;
}
