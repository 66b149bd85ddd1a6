// Stand-in for the channel SDK (com.game.sdk), which can't be had here.
package com.game.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg msg);
}
