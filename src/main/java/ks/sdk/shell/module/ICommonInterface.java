/*
 * The contract a channel implementation fulfils: its identity getters, the permissions it needs,
 * and actions for init, login, pay, exit, role data submission, logout and questionnaire support.
 * ModuleFactory instantiates the implementation by class name and casts it to this type.
 */
package ks.sdk.shell.module;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ks.sdk.common.bean.IsSupportQuestionnaireListener;
import ks.sdk.common.bean.QuestionnaireBean;
import ks.sdk.shell.callback.INafsdkListener;
import ks.sdk.shell.proxy.NafPayParams;
import ks.sdk.shell.proxy.NafUserExtraData;

public interface ICommonInterface extends IModule {

    /**
     * This is the type code under which ModuleFactory stores and loads the implementation class
     * name.
     */
    int MODULE_TYPE = ModuleType.TYPE_USER_PAY;


    /**
     * 返回渠道名称
     *
     * @return
     */
    String getChannelName();

    /**
     * 渠道版本号
     *
     * @return
     */
    String getChannelVersion();


    /**
     * 渠道id
     *
     * @return
     */
    int getChannelId();

    /**
     * game id
     *
     * @return
     */
    String getGamePackageId();


    //需要请求权限
    List<String> setNeedRequestPermission();

    void initModule(Activity context, INafsdkListener sdkListener);

    void login(Activity context);

    void pay(Activity context, NafPayParams payParams);

    void exit(Activity context);

    void submitData(Activity context, NafUserExtraData extraData);

    void logout(Activity context, boolean isSwitch);

    void isSupportQuestionnaire(Context context, String roleLevel, String roleId, IsSupportQuestionnaireListener listener);

    String getQuestionnaireUrl(QuestionnaireBean questionnaireBean);
}
