package cn.ks.sdk.api;

import android.app.Activity;
import android.content.Context;

import cn.ks.sdk.entry.QianxiPayInfo;
import cn.ks.sdk.entry.QianxiinitInfo;
import cn.ks.sdk.entry.RoleForCommunity;
import cn.ks.sdk.entry.RoleForCustomerService;
import cn.ks.sdk.entry.RoleForQuestion;

public interface SdkApi {

    /**
     * @param @param activity 上下文
     * @return void    返回类型
     * @Description: 初始化
     */
    void init(Activity activity, QianxiinitInfo qianxiinitInfo, InitCallBack iBackListener);

    /**
     * @param @param activity 上下文
     * @return void    返回类型
     * @Description: 登入
     */
    void showloginView(Activity activity, LoginCallBack iLoginListener);

    /**
     * @param @param activity 上下文，qianxiPayInfo:支付所有数据
     * @return void    返回类型
     * @Description: 支付
     */
    void showChargeView(Activity activity, QianxiPayInfo qianxiPayInfo);

    /**
     * @param @param activity 上下文，callBack 执行结果监听器
     * @return void    返回类型
     * @Description: 切换账号
     */
    void showReLogionView(Activity activity, LoginCallBack callBack);

    /**
     * @return void    返回类型
     * @Description: 清除缓存信息
     */
    void clearUserdata(Activity activity);

    /**
     * @param activity
     * @param isShow 是否显示
     * @return void 返回类型
     */
    void controlFlowView(Activity activity, boolean isShow);

    /**
     * @param @param isDebug 调试开关
     * @return void    返回类型
     * @Description: 调试开关
     */
    void setDebuggable(boolean isDebug);

    /**
     * @return void 返回类型
     * @Description: 执行释放
     */
    void DoRelease(Context context);

    /**
     * @param activity
     * @param callback
     * @Description: 判断调查问卷功能是否启用
     */
    void isSupportQuestionnaire(final Activity activity, String appid, String roleId, String roleLevel, final isSupportQuestionnaireListener callback);

    /**
     * @param activity
     * @param gameUser
     * @Description : 保存问卷用户信息
     */
    void saveQuestionUserdata(Activity activity, RoleForQuestion gameUser);

    void saveWsqUserdata(Activity activity, RoleForCommunity gameUser);

    void saveCustomerServiceUserdata(Activity activity, RoleForCustomerService gameUser);

    /**
     * @Title: createFloatView
     * @Description: 创建悬浮球
     */
    void createFloatView(int[] iconResids);

    interface isSupportQuestionnaireListener {
        /**
         * supprot：需要做的事
         */
        void support();

        /**
         * no supprot：需要做的事
         */
        void noSupport(String text);
    }
}
