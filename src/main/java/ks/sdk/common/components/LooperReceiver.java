/*
 * Handles each heartbeat alarm broadcast. For intents carrying the polling action, it reads the
 * user and channel extras, parses the user extra JSON into NafUserExtraData, and posts a heartbeat
 * through ApiManager, logging the returned code. A broadcast with any other action, or with a null
 * or empty user extra, sends nothing.
 */
package ks.sdk.common.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ks.sdk.common.api_new.ApiCallBack;
import ks.sdk.common.api_new.ApiManager;
import ks.sdk.common.api_new.request.HeartbeatParams;
import ks.sdk.common.api_new.response.BasePostResponse;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.shell.proxy.NafUserExtraData;

public class LooperReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (KsPollingService.ACTION.equals(intent.getAction())) {
            FLogger.i("KsPollingService", "接受指令");
            String naf_data = intent.getStringExtra("NafUserExtraData");
            String channelName = intent.getStringExtra("channelName");
            int channelId = intent.getIntExtra("channelId", 0);
            String channelVersion = intent.getStringExtra("channelVersion");
            String userId = intent.getStringExtra("userId");
            // Only this extra gates the request. The other extras may be null (or 0 for channelId)
            // and are passed to HeartbeatParams unchanged.
            if(!TextUtils.isEmpty(naf_data)){

                NafUserExtraData nafUserExtraData = GsonUtil.GsonToBean(naf_data,NafUserExtraData.class);
                ApiManager.sendData2Heartbeat(
                        new HeartbeatParams(channelName, channelId, channelVersion, nafUserExtraData, userId),
                        new ApiCallBack<BasePostResponse>() {
                            @Override
                            public void onFinish(BasePostResponse data) {
                                // Runs when ApiManager reports completion; only the response code
                                // is logged.
                                FLogger.i("KsPollingService", "resutl code = " + data.getCode());
                            }
                        });

            }
        }
    }
}
