/*
 * List of devices that logged into the account: each row shows an item's model over its time, with
 * ks_NoDevice when the server returns none.
 */
package cn.ks.sdk.ui;

import android.content.Context;

import cn.ks.sdk.api.ApiClientAccount;

import java.util.concurrent.Callable;

/**
 * 最近登录过本账号的设备
 */
public class LoginDeviceView extends ListAccountView {

    public LoginDeviceView(Context context) {
        super(context, "model", "time", "ks_NoDevice", new Callable<String>() {
            @Override
            public String call() {
                return ApiClientAccount.getInstance(context).getLoginDevices();
            }
        });
    }
}
