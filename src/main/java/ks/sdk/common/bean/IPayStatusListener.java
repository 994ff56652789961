/*
 * Callback invoked with an integer code from the pay SDK once payment succeeds.
 */
package ks.sdk.common.bean;

public interface IPayStatusListener {
    void onPaySuccess(int paySdkCode);
}
