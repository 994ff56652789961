/*
 * Callbacks reporting a payment's success or failure, each carrying a message.
 */
package ks.sdk.common.abs.innercallbacks;

public interface IpayListener {
	/**
	 * 支付成功
	 */
	 void onPaySuc(String msg);

	/**
	 * 支付失败
	 */
	 void onPayFail(String msg);

}
