/*
 * Turns SDK calls into server requests: init, login, ordering, order status, role reports,
 * downtime notice, questionnaire check and heartbeat. Most calls build the common device, game and
 * channel parameters with getHeadInfo, merge the call's own fields on top, and pass the map to
 * ApiClient's encrypted POST. The downtime notice instead uses the plain GET, and the
 * questionnaire check uses the retrying form POST. Request beans are flattened by reflection over
 * their public fields. If building a request throws, the init, login, order, order-status and
 * role-report calls report null to the callback, while the questionnaire and heartbeat calls only
 * log.
 */
package ks.sdk.common.api_new;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.sdk.common.abs.CommonParams;
import ks.sdk.common.api_new.request.HeartbeatParams;
import ks.sdk.common.api_new.request.InitParams;
import ks.sdk.common.api_new.request.LoginParams;
import ks.sdk.common.api_new.request.OrderParams;
import ks.sdk.common.api_new.request.SubmitDataParams;
import ks.sdk.common.api_new.request.SupportQuestionPararms;
import ks.sdk.common.api_new.response.BasePostResponse;
import ks.sdk.common.api_new.response.DowntimeResponse;
import ks.sdk.common.api_new.response.InitResponse;
import ks.sdk.common.api_new.response.IsSupportQuestionnaireResponse;
import ks.sdk.common.api_new.response.LoginResponse;
import ks.sdk.common.api_new.response.SubmitDataResponse;
import ks.sdk.common.bean.IOrder;
import ks.sdk.common.bean.IResponse;
import ks.sdk.common.bean.OrderStatus;
import ks.sdk.common.utils.misc.AssetUtil;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ManifestUtil;
import ks.sdk.common.utils.misc.PhoneInfo;
import ks.sdk.shell.module.ICommonInterface;
import ks.sdk.shell.proxy.NafCommonSdk;
import ks.sdk.shell.proxy.NafUserExtraData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求入参 --> 业务处理  --> 接口回传
 */
public class ApiManager {
	
    /** 
     * 初始化接口请求
     */
    public static void initNaf(ICommonInterface iCommonInterface, InitParams initParams, ApiCallBack<InitResponse> callBack) {
        // An exception from a null iCommonInterface, from the channel getters or from getHeadInfo
        // is caught below and reported as a null result.
        try {
            Map<String, String> headParams = getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(), 
            		iCommonInterface.getChannelVersion());
            if (initParams != null) {
                if (initParams.getParams() != null && !initParams.getParams().isEmpty()) {
                    // Caller parameters are applied after the common ones, so a key such as
                    // version in initParams replaces the SDK's own value.
                    headParams.putAll(initParams.getParams());
                }
            }
            // 接口请求
            ApiClient.postNafCommonApi(Api.BASIC_URL_INIT_SDK, headParams, InitResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            callBack.onFinish(null);
        }
    }
    
    /**
     * login 最终执行到登录接口请
     * @param iCommonInterface 渠道方的一些信息
     * @param loginParams 登录信息
     * @param callBack 回调
     */
    public static void login(ICommonInterface iCommonInterface, LoginParams loginParams, ApiCallBack<LoginResponse> callBack) {
        try {
            Map<String, String> headParams = getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(), 
            		iCommonInterface.getChannelVersion());
            if (loginParams != null) {
                if (loginParams.getParams() != null && !loginParams.getParams().isEmpty()) {
                    headParams.putAll(loginParams.getParams());
                }
            }
            // Follows the same flow as initNaf, but posts to the login address and parses the
            // reply into LoginResponse.
            ApiClient.postNafCommonApi(Api.BASIC_URL_USER_LOGIN, headParams, LoginResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            callBack.onFinish(null);
        }
    }
    
    /**
     * 下单
     * @param clazz             订单类型  自行定义
     */
    public static void order(ICommonInterface iCommonInterface, OrderParams orderParams, Class<? extends IResponse> clazz, ApiCallBack<IOrder> callBack) {
        // clazz decides the type the decrypted reply is parsed into. orderParams must be non-null,
        // because bean2Map dereferences it; a null lands in the catch, which reports null.
        try {
            Map<String, String> headParams = getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(), 
            		iCommonInterface.getChannelVersion());
            Map<String, String> orderMap = bean2Map(orderParams);
            if (orderMap != null && !orderMap.isEmpty()) {
                headParams.putAll(orderMap);
            }
            ApiClient.postNafCommonApi(Api.BASIC_URL_ORDER, headParams, clazz, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            callBack.onFinish(null);
        }
    }

    /**
     * Like order, but the reply is always parsed into OrderStatus and posted to the order-status
     * address.
     */
    public static void queryOrderStatus(ICommonInterface iCommonInterface, OrderParams orderParams, ApiCallBack<OrderStatus> callBack) {
        try {
            Map<String, String> headParams = getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(),
                    iCommonInterface.getChannelVersion());
            Map<String, String> orderMap = bean2Map(orderParams);
            if (orderMap != null && !orderMap.isEmpty()) {
                headParams.putAll(orderMap);
            }
            ApiClient.postNafCommonApi(Api.BASIC_URL_ORDER_QUERY, headParams,  OrderStatus.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            callBack.onFinish(null);
        }
    }

    //- -------------------------------------- >>>>>>>
    /**
     * 数据采集
     * @param opType 2: 创建角色, 3: 角色登录, 4: 角色升级
     */
    public static void submitData(ICommonInterface iCommonInterface, SubmitDataParams dataParams, int opType, ApiCallBack<SubmitDataResponse> callBack) {
    	// Only the create-role, enter-game and level-up constants select an address; any other
    	// opType leaves url as the empty string when the request is sent.
    	String url = "";
    	switch (opType) {
		case NafUserExtraData.TYPE_CREATE_ROLE:
			url = Api.BASIC_URL_ROLD_ADD;
			break;
		case NafUserExtraData.TYPE_ENTER_GAME:
			url = Api.BASIC_URL_ROLD_LOGIN;
			break;
		case NafUserExtraData.TYPE_LEVEL_UP:
			url = Api.BASIC_URL_ROLD_LEVEL;
			break;
		default:
			break;
		}
    	
        try {
            Map<String, String> headParams = getHeadInfo(iCommonInterface.getChannelName(), iCommonInterface.getChannelId(), 
            		iCommonInterface.getChannelVersion());
            // dataParams must be non-null. Its public String and Integer fields are merged over
            // the common parameters, as in order.
            Map<String, String> dataMap = bean2Map(dataParams);
            if (dataMap != null && !dataMap.isEmpty()) {
                headParams.putAll(dataMap);
            }
            ApiClient.postNafCommonApi(url, headParams, SubmitDataResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
            callBack.onFinish(null);
        }
    }
    //- -------------------------------------- <<<<<<<
    
    
    public static void getDowntime(ApiCallBack<DowntimeResponse> callBack){
        // Sends no parameters and has no try block. The callback receives whatever HttpRequest.get
        // produced for DowntimeResponse, including null.
        ApiClient.getNafCommonApi(Api.BASIC_URL_DOWNTIME, null, DowntimeResponse.class, callBack);
    }

    public static void isSupportQuestionnaire(SupportQuestionPararms params, ApiCallBack<IsSupportQuestionnaireResponse> callBack){
        try {
            // Only public String fields of params become form pairs, and the reply is parsed as
            // plain JSON rather than the encrypted format. If an exception is thrown, it is only
            // logged and callBack is never called.
            ApiClient.postKaiserCommonApi(Api.BASIC_URL_SUPPORT_QUESTIONNAIRE, bean2List(params), IsSupportQuestionnaireResponse.class, callBack);
        } catch (Exception e){
            FLogger.Ex("naf_sdk", e);
        }
    }
    
    //- -------------------------------------- >>>>>>> 心跳上传

    /**
     * 上传心跳数据：公共参数、角色信息和渠道平台的 user_id
     */
    public static void sendData2Heartbeat(HeartbeatParams params, ApiCallBack<BasePostResponse> callBack){

        try {
            // params and params.getParams() must be non-null; otherwise the exception is only
            // logged and callBack is not called.
            Map<String, String> headParams = getHeadInfo(params.getChannelName(), params.getChannelId(),
                    params.getChannelVersion());
            headParams.put("role_id", params.getParams().getRoleId()); 			//角色Id
            headParams.put("role_name", params.getParams().getRoleName());		//角色名称
            headParams.put("role_level",""+ params.getParams().getRoleLevel()); //角色等级
            headParams.put("server_id", "" + params.getParams().getServerId());	//区服id
            headParams.put("server_name", params.getParams().getServerName()); 	//区服名
            headParams.put("vip_level", "" + params.getParams().getVip());	  	//VIP等级
            headParams.put("balance", "" + params.getParams().getRemainCoinNum()); 	//剩余充值币数
            headParams.put("guild_name", params.getParams().getPartyName());    //公会名称
            headParams.put("guild_id", "" +  params.getParams().getPartyId());       //公会id
            headParams.put("fighting", "" + params.getParams().getPower());   	// 战力
            // Set fresh on every call, so each heartbeat carries the time it was built.
            headParams.put("time_stamp", String.valueOf(System.currentTimeMillis()));
            headParams.put("user_id", params.getUserId());

            // After decryption, the reply's d is parsed into BasePostResponse itself.
            ApiClient.postNafCommonApi(Api.BASIC_URL_HEART_BEAT, headParams, BasePostResponse.class, callBack);
        } catch (Exception e) {
            FLogger.Ex("naf_sdk", e);
        }

    }
    //- -------------------------------------- <<<<<<< 心跳上传

    /**
     * 组装每个请求都要带上的公共参数（渠道、游戏和设备信息）
     */
    public static Map<String, String> getHeadInfo(String channelName, int channelId, String channelVersion) {
        // Takes the context from the NafCommonSdk singleton, so that SDK must already hold a
        // context before any request is built.
        Context context = NafCommonSdk.getInstance().getContext();
        // A mutable HashMap is returned so the request methods can putAll their own fields over
        // these keys.
        Map<String, String> params = new HashMap<String, String>();

        params.put("channel", channelName);
        params.put("channel_id", String.valueOf(channelId));
        params.put("platform_version", channelVersion);
        //当前游戏对于自身平台上的gameid
        params.put("game_id", CommonParams.getInstance().getNafGameId());
        //当前游戏对于自身平台上的gamename
        params.put("game_name", CommonParams.getInstance().getNafGameName());
        //当前的商户渠道号
        params.put("from_id", CommonParams.getInstance().getNafPackageId());
        params.put("version", CommonParams.SDK_VERSION);
        params.put("version_int", String.valueOf(CommonParams.SDK_VERSION_INT));
        //真实的应用版本
        params.put("game_version", ManifestUtil.getVersionName(context));
        //IMEI
        params.put("imei", PhoneInfo.getInstance(context).IMEI);
        //MAC
        params.put("mac", PhoneInfo.getInstance(context).mac);
        //设备Id唯一
        params.put("deviceId", PhoneInfo.getInstance(context).deviceInfo);
        //UTMA
        params.put("utma",PhoneInfo.getInstance(context).utma);
        //分辨率
        params.put("screen", PhoneInfo.getInstance(context).resolution);
        //Model
        params.put("model", PhoneInfo.model);
        //Brand
        params.put("brand", PhoneInfo.brand);
        //操作系统
        params.put("os", "1");
        //操作系统的API level
        params.put("os_api", "" + PhoneInfo.getInstance(context).androidLevel);
        //操作系统
        params.put("os_version", PhoneInfo.getInstance(context).androidVersion);
        //是否是模拟器
        params.put("simulator", PhoneInfo.getInstance(context).isEmulator);
        //是否有ROOT权限
        params.put("isroot", PhoneInfo.getInstance(context).isRoot);
        //序列号
        params.put("serial", PhoneInfo.getInstance(context).serial);
        //  serial number
        params.put("serial_number", PhoneInfo.getInstance(context).serialNumber);
        //IMSI
        params.put("imsi", PhoneInfo.getInstance(context).IMSI);
        //android_id
        params.put("android_id", PhoneInfo.getInstance(context).android_Id);
        //当前网络环境
        params.put("net", PhoneInfo.getInstance(context).getNetWorkType());
        //运营商
        params.put("operators", PhoneInfo.getInstance(context).operatCodeStr);
        //地理位置信息
        params.put("location", PhoneInfo.getInstance(context).getLocation());
        //半私密uuid
        params.put("local_uuid", PhoneInfo.getInstance(context).uuidstr);

        // tf_id comes from the SDK asset parameters when ks_tf_id is present; otherwise the string
        // 0 is sent.
        if(AssetUtil.getSDKParams().get("ks_tf_id") != null)
        {
            params.put("tf_id", AssetUtil.getSDKParams().get("ks_tf_id"));
            FLogger.e("naf_sdk", "ks_tf_id =====> " + AssetUtil.getSDKParams().get("ks_tf_id"));
        }
        else
        {
            params.put("tf_id", "" + 0);
            FLogger.e("naf_sdk", "ks_tf_id =====> " + 0);
        }
        
        // phone is always empty, and is_bind_phone and is_realname are always 0 from here, unless
        // a request bean supplies the same keys.
        params.put("phone", "");       //预留未使用
        params.put("is_bind_phone", "0");
        params.put("is_realname", "0");

        return params;

    }

    /**
     * 通过反射，将 Bean 的 public String / Integer 字段转成 Map 集合
     */
    private static Map<String, String> bean2Map(Object bean) throws IllegalAccessException {
        // getFields returns public fields only, including inherited public ones, so private or
        // protected fields of the bean are never sent. A null bean throws here.
        Class<?> clazz = bean.getClass();
        Map<String, String> params = new HashMap<String, String>();

        Field[] fs = clazz.getFields();
        for (Field f : fs) {
            // Synthetic fields are skipped, so only declared public fields contribute entries.
            if (!f.isSynthetic()) {
                String k = f.getName();
                Object v = f.get(bean);
                // Only String and Integer values are kept. A primitive int field is boxed to
                // Integer by get and is therefore kept, while long, boolean and null values are
                // dropped. For example, an int field amount holding 6 becomes amount mapped to
                // "6".
                if (v instanceof String) {
                    params.put(k, (String) v);
                }
                if (v instanceof Integer) {
                    params.put(k, String.valueOf(v));
                }
            }
        }
        return params;
    }

    private static List<NameValuePair> bean2List(Object bean) throws IllegalAccessException {
        // Uses the same reflection as bean2Map, but only String values become pairs, so an int
        // field is not sent.
        Class<?> clazz = bean.getClass();
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        Field[] fs = clazz.getFields();
        for (Field f : fs) {
            if (!f.isSynthetic()) {
                String k = f.getName();
                Object v = f.get(bean);
                if (v instanceof String) {
                    list.add(new BasicNameValuePair(k, (String) v));
                }
            }
        }
        return list;
    }
    
    // 由引导类加载器加载的类（JDK 自带类）的 ClassLoader 为 null
    public static boolean isJavaClass(Class<?> clz) {
        // For example, String.class gives true, a class loaded by the app's own loader gives
        // false, and null gives false.
        return clz != null && clz.getClassLoader() == null;
    }

}
