package com.alronia.bsmart.Service.pay;

/**
 * Stand-in for the payment SDKs (WeChat Pay, Alipay) behind BSmartContext.getIpayService. It is
 * not a payment service: no money moves, and it answers unpaid (IPayStatusCallback.UNSUCCESSFULLY)
 * to every tryPay. Only test code may set {@link #paid}, to make it answer paid instead.
 */
public class StandInPayService implements IPayService {

    /** Set by tests only: true makes tryPay answer SUCCESSFULLY with a made-up transaction id. */
    public static boolean paid = false;

    @Override
    public void tryPay(float amount, String subject, String detail, IPayStatusCallback callback) {
        if (paid) {
            callback.payState(IPayStatusCallback.SUCCESSFULLY, "standin-" + System.currentTimeMillis());
        } else {
            callback.payState(IPayStatusCallback.UNSUCCESSFULLY, null);
        }
    }

}
