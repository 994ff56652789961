/*
 * Implements the model layer by calling ApiManager and turning each parsed response into a single
 * listener call. A null response counts as failure, usually with an empty message. Most requests
 * treat code 0 as success, and on failure pass the response's message or code as the text. Order
 * results have a third outcome through onSpecial. Downtime checking runs on a worker thread, and
 * guide info is kept in shared preferences as a JSON string under the key "guideInfo".
 */
package ks.sdk.common.abs;

import android.content.Context;
import android.text.TextUtils;

import ks.sdk.common.api_new.ApiCallBack;
import ks.sdk.common.api_new.ApiManager;
import ks.sdk.common.api_new.request.InitParams;
import ks.sdk.common.api_new.request.LoginParams;
import ks.sdk.common.api_new.request.OrderParams;
import ks.sdk.common.api_new.request.SubmitDataParams;
import ks.sdk.common.api_new.request.SupportQuestionPararms;
import ks.sdk.common.api_new.response.DowntimeResponse;
import ks.sdk.common.api_new.response.InitResponse;
import ks.sdk.common.api_new.response.IsSupportQuestionnaireResponse;
import ks.sdk.common.api_new.response.LoginResponse;
import ks.sdk.common.api_new.response.SubmitDataResponse;
import ks.sdk.common.api_new.thread.ThreadManager;
import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.bean.IOrder;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.common.utils.misc.SharePreferencesUtil;
import ks.sdk.common.utils.misc.TimeUtils;
import ks.sdk.shell.module.ICommonInterface;

public class AbsChannelModelImpl implements AbsChannelContract.AbsChannelModel {

    @Override
    public void connectServer(final AbsChannelContract.OnGetListener listener) {
        ApiManager.getDowntime(new ApiCallBack<DowntimeResponse>() {
            @Override
            public void onFinish(DowntimeResponse data) {
                if (data == null) {
                    listener.onGetFail("");
                } else {
                    listener.onGetSuccess(data);
                }
            }
        });
    }

    @Override
    public void initNaf(ICommonInterface iCommonInterface, InitParams initParams, final AbsChannelContract.OnGetListener<InitResponse> listener) {
        ApiManager.initNaf(iCommonInterface, initParams, new ApiCallBack<InitResponse>() {
            @Override
            public void onFinish(InitResponse data) {
                // On failure the text is the numeric code turned into a string, e.g. code 5
                // becomes "5", unlike the other requests, which pass the server message.
                if (data != null && data.getCode() == 0) {
                    listener.onGetSuccess(data);
                } else {
                    listener.onGetFail(data == null ? "" : String.valueOf(data.getCode()));
                }
            }
        });
    }

    @Override
    public void loginVerify(ICommonInterface iCommonInterface, LoginParams params, final AbsChannelContract.OnGetListener<LoginResponse> listener) {
        ApiManager.login(iCommonInterface, params, new ApiCallBack<LoginResponse>() {
            @Override
            public void onFinish(LoginResponse data) {
                // Code 0 alone is not enough. An empty user id is turned into a failure, so
                // onGetSuccess can rely on getUser_id() being non-empty. A missing body fails with "".
                if (data != null && data.getCode() == 0) {
                    if (TextUtils.isEmpty(data.getUser_id())) {
                        listener.onGetFail("回调 cp 验证失败 uid is null");
                    } else {
                        listener.onGetSuccess(data);
                    }
                } else {
                    listener.onGetFail(data == null ? "" : data.getMsg());
                }
            }

        });
    }

    @Override
    public void submitData(ICommonInterface iCommonInterface, SubmitDataParams submitDataParams, int type, final AbsChannelContract.OnGetListener<SubmitDataResponse> listener) {
        // The two log lines bracket the asynchronous request: this one runs before
        // ApiManager.submitData, and the second only when its callback fires.
        FLogger.e("naf_sdk", "submitData ===> before onFinish");
        ApiManager.submitData(iCommonInterface, submitDataParams, type, new ApiCallBack<SubmitDataResponse>() {
            @Override
            public void onFinish(SubmitDataResponse data) {
                FLogger.e("naf_sdk", "submitData ===> onFinish");
                if (data != null && data.getCode() == 0) {
                    listener.onGetSuccess(data);
                } else {
                    listener.onGetFail(data == null ? "" : data.getMsg());
                }
            }
        });
    }

    @Override
    public void order(ICommonInterface commonInterface, OrderParams orderParams, Class<? extends IOrder> clazz, final AbsChannelContract.OnGetListenerWithSpecial<IOrder> listener) {
        ApiManager.order(commonInterface, orderParams, clazz, new ApiCallBack<IOrder>() {
            @Override
            public void onFinish(IOrder data) {
                // 1179、1180 交给 onSpecial 处理
                if (data == null) {
                    listener.onGetFail("");
                } else if (data.getCode() == 1179 || data.getCode() == 1180) {
                    listener.onSpecial(data);
                } else if (data.getCode() != 0) {
                    listener.onGetFail(data.getMsg());
                } else {
                    listener.onGetSuccess(data);
                }
            }
        });
    }

    @Override
    public void isSupportQuestionnaire(SupportQuestionPararms supportQuestionPararms, final AbsChannelContract.OnGetListener<IsSupportQuestionnaireResponse> listener) {
        ApiManager.isSupportQuestionnaire(supportQuestionPararms, new ApiCallBack<IsSupportQuestionnaireResponse>() {
            @Override
            public void onFinish(IsSupportQuestionnaireResponse data) {
                // Any non-null response counts as success whatever it contains; deciding whether
                // the questionnaire is supported is left to the listener.
                if (data == null) {
                    listener.onGetFail("服务器数据为空，当前等级不支持问卷调查系统");
                } else {
                    listener.onGetSuccess(data);
                }
            }
        });
    }

    @Override
    public void checkDownTime(final String start_time, final String end_time, final AbsChannelContract.OnGetListener<Boolean> booleanOnGetListener) {

        // The check runs off the calling thread, so onGetSuccess is invoked on the worker thread;
        // a listener that updates views has to post back to the UI thread itself.
        ThreadManager.runInWorkThread(new Runnable() {
            @Override
            public void run() {
                boolean isDownTime = TimeUtils.checkDownTime(start_time, end_time);
                booleanOnGetListener.onGetSuccess(isDownTime);
            }
        });
    }

    @Override
    public void saveGuideInfo(Context context, GuideInfo guideInfo) { //保存guideInfo
        // Serialises the whole GuideInfo to JSON through GsonUtil and overwrites any earlier value
        // stored under the same key.
        SharePreferencesUtil.setString(context, "guideInfo", GsonUtil.GsonToString(guideInfo));
    }

    @Override
    public void cleanGuideInfo(Context context) {
        // Writes an empty string under the same key that saveGuideInfo uses instead of removing
        // the entry.
        SharePreferencesUtil.setString(context, "guideInfo", "");
    }
}
