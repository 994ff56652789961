/*
 * Runs the startup, login, role-data, order and payment flows between a channel view and a model,
 * taking each request's Activity and ICommonInterface from the caller. Startup goes from
 * initModule to the channel SDK through iinitListener and on to view.connectServer. connectServer
 * checks the network, fetches downtime data from the model and asks the model whether now is
 * inside that window. Login goes to the channel through iloginStateListener, and loginVerify then
 * sends the channel's parameters to the server and branches on the play-time answer. Ordering and
 * paying end in view callbacks, and PayListener wraps pay results as JSON tagged with the order
 * id.
 */
package ks.sdk.common.abs;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ks.sdk.common.abs.innercallbacks.IinitListener;
import ks.sdk.common.abs.innercallbacks.IloginStateListener;
import ks.sdk.common.abs.innercallbacks.IpayListener;
import ks.sdk.common.abs.innercallbacks.IverifyListener;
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
import ks.sdk.common.api_new.thread.ThreadUtils;
import ks.sdk.common.bean.GuideInfo;
import ks.sdk.common.bean.IOrder;
import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.common.components.NafChaActivity;
import ks.sdk.common.utils.Constants;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.GsonUtil;
import ks.sdk.common.utils.misc.ManifestUtil;
import ks.sdk.common.utils.misc.NetWorkUtils;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

import org.json.JSONObject;

/**
 * Presenter side of AbsChannelContract, holding no state beyond the view, the model and two
 * listener objects.
 */
public class AbsChannelPersenterImpl implements AbsChannelContract.AbsChannelPersenter {

    /**
     * Set only by the constructor; callbacks check it through isViewNull, so a null view makes
     * them return quietly instead of throwing.
     */
    private AbsChannelContract.AbsChannelView view;
    /**
     * Always an AbsChannelModelImpl built in the constructor; every server request and the
     * guide-info storage go through it.
     */
    private AbsChannelContract.AbsChannelModel model;

    /**
     * Handed to view.initChannel by initModule; the channel SDK's answer decides whether startup
     * moves on to view.connectServer or ends in view.initFailed with a prefixed message.
     */
    private IinitListener iinitListener = new IinitListener() {
        @Override
        public void initSuc(Map<String, String> map) {
            // A null map is logged as the text null rather than dereferenced.
            FLogger.d("naf_sdk","渠道sdk初始化成功 :" + (map != null ? map.toString() : "null"));
            if(isViewNull())return;
            view.connectServer();
        }

        @Override
        public void initFailed(String msg) {
            FLogger.d("naf_sdk","回调cp 渠道sdk初始化失败:" + msg);
            if(isViewNull())return;
            view.initFailed("渠道初始化失败 ：" + msg);
        }
    };


    /**
     * Handed to view.onLoginChannel by loginChannel; it forwards channel login, failure and logout
     * to the view, passing along the IverifyListener the channel supplied so the later server
     * verification can report through it.
     */
    private IloginStateListener iloginStateListener = new IloginStateListener() {
        @Override
        public void onLoginSuc(Map<String, String> params, IverifyListener iverifyListener) {
            FLogger.d("naf_sdk","渠道登录成功,开始验证...");
            if(isViewNull())return;
            view.onChannelLoginSuccess(params,iverifyListener);
        }

        @Override
        public void onLoginFailed(String failMsg) {
            FLogger.d("naf_sdk","渠道登录失败 ：" + failMsg);
            if(isViewNull())return;
            view.onChannelLoginFail(failMsg);
        }

        @Override
        public void onLogout(boolean result) {
            FLogger.d("naf_sdk","渠道登出回调回CP :" + result);
            if(isViewNull())return;
            view.onChannelLogoutSuccess(result);
        }

    };



    public AbsChannelPersenterImpl(AbsChannelContract.AbsChannelView view) {
        this.view = view;
        this.model = new AbsChannelModelImpl();
    }

    @Override
    public void initModule(final Activity activity, INafsdkListener listener) {
        showLog("开始初始化SDK");
        if(isViewNull())return;
        view.initChannel(activity,iinitListener);

    }

    @Override
    public void connectServer(final Activity activity) {
        showLog("开始连接服务器");
        // A null activity ends the attempt with no callback at all, since the toast and resource
        // lookups below need it.
        if (activity == null) return;
        if(isViewNull())return;
        // With no network the view gets a toast and then initFailed, and no request is made.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            view.showToast(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_NoNetwork")));
            view.initFailed("无网络");
        } else {
            // The first request hands back an untyped Object that is cast to DowntimeResponse
            // below, so the model must deliver that type or the cast throws.
            model.connectServer(new AbsChannelContract.OnGetListener() {
                @Override
                public void onGetFail(String s) {
                    if(isViewNull())return;
                    view.connectServerFail(s);
                }

                @Override
                public void onGetSuccess(final Object data) {
                    showLog("检查是否宕机" +  data.toString());

                    // A failed downtime check reaches the view as a failed connect.
                    model.checkDownTime(((DowntimeResponse) data).getStart_time(), ((DowntimeResponse) data).getEnd_time(), new AbsChannelContract.OnGetListener<Boolean>() {
                        @Override
                        public void onGetFail(String s) {
                            if(isViewNull())return;
                            view.connectServerFail(s);
                        }

                        @Override
                        public void onGetSuccess(final Boolean isDownTime) {
                            // The downtime answer is moved onto the UI thread before any dialog or
                            // view callback runs.
                            ThreadUtils.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLog("是否宕机 ："+ isDownTime);

                                    // In downtime, empty content is replaced by the
                                    // ks_base_Downtime_Maintenance string and written back into
                                    // the same response object, so the dialog always has text.
                                    if (isDownTime) {
                                        //宕机
                                        if (TextUtils.isEmpty(((DowntimeResponse) data).getContent())) {
                                            ((DowntimeResponse) data).setContent(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Downtime_Maintenance")));
                                        }
                                        if(isViewNull())return;
                                        view.showDowntimeDialog(((DowntimeResponse) data).getContent());
                                    } else {
                                        //不宕机
                                        if(isViewNull())return;
                                        // Only the branch outside downtime reports a successful
                                        // connect, and it passes the whole downtime response on.
                                        view.connectServerSuccess((DowntimeResponse) data);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void initNaf(final Activity activity, ICommonInterface iCommonInterface, Map<String,String> map) {
        showLog("开始初始化Naf");
        InitParams initParams = new InitParams();
        initParams.setParams(map);
        model.initNaf(iCommonInterface, initParams, new AbsChannelContract.OnGetListener<InitResponse>() {
            @Override
            public void onGetFail(String msg) {
                showLog("初始化接口请求失败");
                if(isViewNull())return;

                // Failure makes three view calls in this order: a toast, initNafFail with the
                // server message, then initFailed with a fixed text.
                view.showToast(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_InitFail_Check")));
                view.initNafFail(msg);
                view.initFailed("初始化接口请求失败");
            }

            @Override
            public void onGetSuccess(InitResponse initResponse) {
                showLog("初始化接口请求成功");
                if(isViewNull())return;
                //首先验证 语言 需不需要切换
                if (!TextUtils.isEmpty(initResponse.getLanguage())) {
                    //这里需要切换语言了
                    showLog("需要切换语言");
                    view.changeLanguage(initResponse.getLanguage());
                } else {
                    showLog("不需要切换语言");
                }

                //验证下是否需要更新应用
                if (initResponse.getInit_game_update() != null) {
                    //需要更新
                    showLog("需要更新 UpDate Url: " + initResponse.getInit_game_update());
                    view.needUpdate(initResponse);
                } else {
                    showLog("不需要更新");
                }

                //设置渠道id
                view.setCustomerServiceChannelId(initResponse.getKs_app_id());

                // initNafSuccess and then initSuccess both get the same response, after the
                // language, update and channel-id steps have run.
                view.initNafSuccess(initResponse);
                //初始化也完成
                view.initSuccess(initResponse);
            }
        });
    }

    @Override
    public void loginChannel(Activity activity) {
        showLog("开始渠道登录");
        if(isViewNull())return;
        view.onLoginChannel(activity, iloginStateListener);
    }



    @Override
    public void loginVerify(final Activity activity, ICommonInterface commonInterface, Map<String,String> params, final IverifyListener iverifyListener) {
        showLog("开始登录验证");
        // Null or empty params end verification silently: neither the view nor iverifyListener
        // hears of it.
        if (params == null || params.isEmpty()) {
            showLog("参数为空,停止验证");
            return;
        }
        LoginParams loginParams = new LoginParams();
        // All channel parameters are serialized by GsonUtil into one string and sent under the
        // single key data.
        String data_gson = GsonUtil.GsonToString(params);
        HashMap<String, String> datamap = new HashMap<>();
        datamap.put("data", data_gson);
        loginParams.setParams(datamap);
        model.loginVerify(commonInterface, loginParams, new AbsChannelContract.OnGetListener<LoginResponse>() {
            @Override
            public void onGetFail(String msg) {
                showLog("登录验证失败");
                if(isViewNull()) return;
                view.showToast(activity, activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_LoginFail")) + msg);
                view.onLoginVerifyFail(msg);
            }

            @Override
            public void onGetSuccess(LoginResponse data) {
                showLog("登录验证成功");
                if(isViewNull()) return;
                // Allowed with unlimited time, or any state matching none of these checks, is a
                // plain success. Allowed with limited time also shows the remaining time and
                // starts a countdown. Not allowed shows the forced-logout dialog yet still reports
                // verification success, without storing guide info.
                if (data.getLogin_nonage() == Constants.LOGIN_NONAGE_ALLOW && Constants.LOGIN_LAVE_FOREVER == data.getLogin_lave()) {
                    // 验证 通过！
                    view.setGuideInfo(data.getInit_act_guide());
                    view.onLoginVerifySuccess(data,iverifyListener);
                } else if (data.getLogin_nonage() == Constants.LOGIN_NONAGE_ALLOW && Constants.LOGIN_LAVE_FOREVER != data.getLogin_lave()) {
                    //弹出提示剩余时间
                    view.setGuideInfo(data.getInit_act_guide());
                    view.onLoginVerifySuccess(data,iverifyListener);
                    // getLogin_lave is divided by 60 before being formatted into the ks_login_lave
                    // string.
                    view.showRemainingTimeDialog(activity.getString(ResUtils.getInstance().getStringResByName("ks_login_lave"), data.getLogin_lave() / 60));
                    view.startCountDownTime(data.getLogin_lave(), data.getLogin_next_allow());
                } else if (Constants.LOGIN_NONAGE_NOT_ALLOW == data.getLogin_nonage()) {
                    //弹出提示框游戏时长限制
                    view.showForceLogoutDialog(activity,data.getLogin_next_allow());
                    view.onLoginVerifySuccess(data,iverifyListener);
                } else {
                    // 验证 通过！
                    view.setGuideInfo(data.getInit_act_guide());
                    view.onLoginVerifySuccess(data,iverifyListener);
                }
            }
        });
    }


    @Override
    public void logoutChannel(Activity activity,boolean isSwitch) {
        if(isViewNull()) return;
        showLog("开始渠道sdk登出...");
        view.OnLogoutChannel(activity,isSwitch);
    }

    @Override
    public void submitChannelData(final Activity activity, final NafUserExtraData nafUserExtraData, String local_uid, ICommonInterface iCommonInterface) {
        showLog("渠道数据提交");
        // The view always receives the data, but only role creation, game entry and level-up are
        // also submitted to the server. nafUserExtraData must not be null, because it is read
        // right after this.
        if(!isViewNull()){
            view.OnSubmitChannelData(activity,nafUserExtraData);
        }
        final int data_type = nafUserExtraData.getDataType();
        // only these data types are reported to the server
        if(data_type == NafUserExtraData.TYPE_CREATE_ROLE || data_type == NafUserExtraData.TYPE_ENTER_GAME || data_type == NafUserExtraData.TYPE_LEVEL_UP){
            showLog("角色数据提交");
            SubmitDataParams submitDataParams = new SubmitDataParams();
            submitDataParams.setUser_id(local_uid);
            submitDataParams.setRole_id(nafUserExtraData.getRoleId());
            submitDataParams.setRole_name(nafUserExtraData.getRoleName());
            // Numeric fields become strings by concatenation with an empty string, so a level of
            // 35 is sent as "35".
            submitDataParams.setRole_level(""+nafUserExtraData.getRoleLevel());
            submitDataParams.setServer_id(""+nafUserExtraData.getServerId());
            submitDataParams.setServer_name(nafUserExtraData.getServerName());
            submitDataParams.setVip_level(""+nafUserExtraData.getVip());
            submitDataParams.setBalance(""+nafUserExtraData.getRemainCoinNum());
            submitDataParams.setGuild_name(nafUserExtraData.getPartyName());
            submitDataParams.setGuild_id(""+nafUserExtraData.getPartyId());
            submitDataParams.setFighting(""+nafUserExtraData.getPower());
            // data_type is passed to the model alongside the params, so one submit call serves all
            // three reported types.
            model.submitData(iCommonInterface, submitDataParams, data_type, new AbsChannelContract.OnGetListener<SubmitDataResponse>() {
                @Override
                public void onGetFail(String msg) {
                    showLog("提交角色信息失败 ："+msg);
                    if(isViewNull())return;
                    view.onSubmitDataFail(msg);
                }

                @Override
                public void onGetSuccess(SubmitDataResponse data) {
                    showLog("提交角色信息成功！");
                    if(isViewNull())return;
                    // The success callback gets the original extra data together with the server
                    // response.
                    view.onSubmitDataSuccess(activity,data,nafUserExtraData);
                }
            });
        }
    }

    @Override
    public void order(final Activity activity, final NafPayParams nafPayParams, OrderParams orderParams, ICommonInterface iCommonInterface, Class<? extends IOrder> clazz) {
        // orderParams must not be null, since its amount is logged before anything else.
        showLog("开始下单，下单前的TotalPrice : " + orderParams.getAmount());
        // The listener's third callback, onSpecial, covers orders the model reports as neither
        // plain success nor failure, and here it is handled by the order's code.
        model.order(iCommonInterface,orderParams, clazz,new AbsChannelContract.OnGetListenerWithSpecial<IOrder>() {
            @Override
            public void onGetFail(String msg) {
                showLog("订单获取失败：" + msg);
                if(isViewNull())return;
                view.orderFail(activity,msg);
            }

            @Override
            public void onGetSuccess(IOrder data) {
                showLog("订单获取成功 返回 : " + data.toString());
                if(isViewNull())return;
                view.orderSuccess(activity, data, nafPayParams);
            }

            @Override
            public void onSpecial(IOrder data) {
                showLog("下单返回特殊情况 code = " + data.getCode());
                if(isViewNull())return;

                // 1179 未实名认证
                // 1180 未成年人限制充值
                switch (data.getCode()) {
                    case 1179:
                        //弹出提示框 完成实名认证才能充值。
                        showLog("未完成实名认证，需先完成实名认证");
                        view.showRealNameDialog(activity);
                        view.orderFail(activity, "未实名认证");
                        break;
                    case 1180:
                        //弹出提示框，提示限制内容
                        showLog("未成年人交易受限");
                        // The server's msg is appended after the fixed notice text.
                        view.showLimitDialog(activity, "【防沉迷系统】尊敬的用户，您的身份认证信息显示您为未成年人，" +
                                "根据国家新闻出版署实行的《关于防止未成年人沉迷网络游戏的通知》的相关规定，" +
                                "将对您进行充值限制：\n" + data.getMsg());
                        view.orderFail(activity, "未成年");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void selectPayChannel(Activity activity, ICommonInterface iCommonInterface, NafPayParams nafPayParams, String local_uid) {
        // getNafOrder must not be null; its isChapy flag chooses between an H5 page and the
        // channel's own payment.
        showLog("检查是否切换支付：" + nafPayParams.getNafOrder().isChapy());
        if (nafPayParams.getNafOrder().isChapy()) {
            //切换支付走H5页面
            String url = NafChaActivity.get_url(iCommonInterface,nafPayParams,local_uid);
            // Array order is the URL, getNafOrder().getOrder_id(), nafPayParams.getOrderId(), p1,
            // p2, p3, then the total price as text; payByH5 reads it by position, so the order
            // must stay the same.
            String [] cha = {url,nafPayParams.getNafOrder().getOrder_id(),nafPayParams.getOrderId(),
                    nafPayParams.getNafOrder().getP1(),nafPayParams.getNafOrder().getP2(),
                    nafPayParams.getNafOrder().getP3(),String.valueOf(nafPayParams.getTotalPrice())};
            if(isViewNull())return;
            view.payByH5(activity,cha);

        } else {
            if(isViewNull())return;
            // PayListener captures the caller's order id so both payment outcomes echo it back.
            view.payByChannel(activity,nafPayParams,new PayListener(nafPayParams.getOrderId()));
        }

    }

    @Override
    public void isSupportQuestionnaire(String ks_app_id, String level, String role_id, final IsSupportQuestionnaireListener listener) {
        showLog("检查是否支持调查问卷");
        SupportQuestionPararms params = new SupportQuestionPararms(ks_app_id, level, role_id);
        model.isSupportQuestionnaire(params, new AbsChannelContract.OnGetListener<IsSupportQuestionnaireResponse>() {
            @Override
            public void onGetFail(String msg) {
                //直接返回不支持
                view.notSupportQuestionnaire(msg, listener);
            }

            @Override
            public void onGetSuccess(IsSupportQuestionnaireResponse data) {
                if (data.getCode() == 10000) {
                    if (data.getShow() == 1) {
                        view.supportQuestionnaire(listener);
                    } else {
                        //返回不支持
                        view.notSupportQuestionnaire("后台控制当前等级不支持问卷调查系统", listener);
                    }
                } else {
                    //返回不支持
                    view.notSupportQuestionnaire(TextUtils.isEmpty(data.getMsg()) ? "" : data.getMsg(), listener);
                }
            }
        });
    }

    @Override
    public void saveGuideInfo(Activity activity, GuideInfo info) {
        // Only the application context reaches the model, both here and in cleanGuideInfo.
        model.saveGuideInfo(activity.getApplicationContext(), info);
    }

    @Override
    public void cleanGuideInfo(Activity activity) {
        model.cleanGuideInfo(activity.getApplicationContext());
    }


    @Override
    public void checkChannel(Activity activity) {
        // An exact match of the ks_userimp manifest meta-data against that class name selects
        // showLoginDialog; any other value starts the dialog service instead.
        if("ks.sdk.channel.qx.Qx".equals(ManifestUtil.getMetaString(activity.getApplicationContext(),"ks_userimp"))){
            view.showLoginDialog();
        }else {
            view.startDialogService();
        }
    }

    @Override
    public void showForceLogoutDialog(Activity activity,String msg) {
        // Direct pass-through, used outside the login flow, to the same dialog that loginVerify
        // shows when play is not allowed.
        view.showForceLogoutDialog(activity,msg);
    }

    private void showLog(String msg) {
        FLogger.d("naf_sdk", msg);
    }


    /**
     * Central null guard; a true result makes each caller drop the event.
     */
    private boolean isViewNull() {
        return view == null;
    }


    /**
     * Non-static inner class, so it reaches the enclosing presenter's view and isViewNull; one
     * instance is made per channel payment.
     */
    class PayListener implements IpayListener{
        private String orderId;

        public PayListener(String orderId) {
            this.orderId = orderId;
        }
        /**
         * Builds a JSON object with orderId and ext, so order A1 with ext ok gives
         * {"orderId":"A1","ext":"ok"}; under org.json a null ext leaves that key out, and a put
         * error is logged while the fields added so far are still returned.
         */
        public String getRmsg(String ext){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("ext", ext);
            } catch (Exception e) {
                FLogger.Ex("naf_sdk", e);
            }
            return jsonObject.toString();
        }
        @Override
        public void onPaySuc(String msg) {
            FLogger.d("naf_sdk","回调cp 支付成功:" + msg);
            if(isViewNull())return;
            view.onPaySuccess(getRmsg(msg));
        }

        @Override
        public void onPayFail(String msg) {
            FLogger.d("naf_sdk","回调cp 支付失败:" + msg);
            if(isViewNull())return;
            view.onPayFail(getRmsg(msg));
        }
    }
}
