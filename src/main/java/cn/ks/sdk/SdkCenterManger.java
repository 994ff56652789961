/*
 * A singleton facade that forwards the SDK's public calls (init, login, relogin, pay, exit, float
 * view, role and user data) to one SdkApiImpl, and reads login state from the static session held
 * in QianxiService. init should be called first, because it initialises ResUtils and stores the
 * Activity that getContext returns. The payment gate decrypts a server response, checks a
 * real-name setting and then a charge-limit setting, and then either starts payment, shows a
 * blocking hint, or shows a hint with two choices. Every hint dialog lives in the single shared
 * baseHintDialog field, so showing a new one first dismisses the one before it.
 */
package cn.ks.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ks.sdk.api.AnimationCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.api.Common3KCallBack;
import cn.ks.sdk.api.ExitCallBack;
import cn.ks.sdk.api.InitCallBack;
import cn.ks.sdk.api.LoginCallBack;
import cn.ks.sdk.entry.QianxiPayInfo;
import cn.ks.sdk.entry.QianxiinitInfo;
import cn.ks.sdk.entry.RoleData;
import cn.ks.sdk.entry.RoleForCommunity;
import cn.ks.sdk.entry.RoleForCustomerService;
import cn.ks.sdk.ui.BaseHintDialog;
import cn.ks.sdk.util.CrashHandler;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.Md5Utils;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.ToastUitl;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCenterManger {

	/**
	 * Every forwarding method delegates to this one instance, which the private constructor
	 * creates once per singleton.
	 */
	private SdkApiImpl impl = null;

	private static SdkCenterManger instance = null;
	/**
	 * Only init sets this, so getContext returns null until init has run.
	 */
	private Activity mContext;
	/**
	 * Holds the hint dialog currently shown. Click listeners dismiss it through this field, not
	 * through a captured local, so at click time they act on whichever dialog is current.
	 */
	BaseHintDialog baseHintDialog = null;

	private SdkCenterManger() {
		impl = new SdkApiImpl();
	}

	public Activity getContext() {
		return mContext;
	}

	public void init(Activity context,QianxiinitInfo infos, InitCallBack callback) {
		// ResUtils is initialised with this Activity before the context is stored and init is
		// passed on to the implementation.
		ResUtils.init(context);
		mContext = context;
		impl.init(context,infos, callback);
	}

	public void animation(Activity context, AnimationCallBack callBack) {
		impl.animation(context,callBack);        
	}

	/**
	 * Lazy creation under the class lock. The first call builds the instance and every later call
	 * returns that same object, even when threads race.
	 */
	public synchronized static SdkCenterManger getInstance() {
		if (instance == null) {
			instance = new SdkCenterManger();
		}
		return instance;
	}

	public void showloginView(Activity context,LoginCallBack callBack) {
		impl.showloginView(context,callBack);
	}

	public void showReloginView(Activity context, LoginCallBack loginCallBack){
		impl.showReLogionView(context, loginCallBack);
	}

	public void DoRelease(Context context){
		impl.DoRelease(context);
	}

	public void showChargeView(Activity context, QianxiPayInfo payInfo){
		impl.showChargeView(context, payInfo);
	}

	public void setDebuggable(boolean isdebuggable){
		impl.setDebuggable(isdebuggable);
	}

	public void showExitView(Activity context, ExitCallBack exitCallBack){
		impl.showExitView(context, exitCallBack);
	}

	public void createFloatView(int[] iconResids){
		impl.createFloatView(iconResids);
	}

	public void controlFlowView(Activity context, boolean isShowFloatView){
		impl.controlFlowView(context, isShowFloatView);
	}

	/**
	 * Returns an empty string rather than null when nobody is logged in, so callers can test it
	 * with isEmpty.
	 */
	public String getUid() {
		if (QianxiService.mSession == null) {
			return "";
		}
		return QianxiService.mSession.oldId;
	}

	/**
	 * Used by the payment gate once a check allows payment. It goes through the same
	 * implementation call as showChargeView.
	 */
	private void goPay(Activity context, QianxiPayInfo payInfo){
		impl.showChargeView(context, payInfo);
	}

	public void submitExtendDataRoleLogin(Activity context, RoleData roleData){
		impl.submitExtendDataRoleLogin(context,roleData);
	}

	public void sendExtendDataRoleCreate(Activity context, RoleData roleData){
		impl.sendExtendDataRoleCreate(context,roleData);
	}

	public void saveUserdata(Activity context,String userId,String customerServiceChannelId,RoleData roleData){

		// Nothing is saved when the channel id is null or empty. roleData is passed along without
		// any check.
		if (!TextUtils.isEmpty(customerServiceChannelId)){
			RoleForCustomerService roleForCustomerService = new RoleForCustomerService(customerServiceChannelId,roleData);
			impl.saveCustomerServiceUserdata(context,roleForCustomerService);
		}

	}
	public void saveUserdataForCommunity(Activity context,String userName,String customerServiceChannelId , String uid, String token){
		// The channel id, uid and token must all be non-empty. userName is not checked and goes
		// into the hash as given.
		if (!TextUtils.isEmpty(customerServiceChannelId) && !TextUtils.isEmpty(uid) &&
				!TextUtils.isEmpty(token)){

			try {

				// The stored token is an MD5 value built from the channel id, uid and userName.
				// The token argument itself only gates this branch.
				String md5Token = Md5Utils.getMd5Token(customerServiceChannelId,uid,userName);

				Logger.d("Community.token = " + md5Token);

				RoleForCommunity roleForCommunity =
						new RoleForCommunity(customerServiceChannelId,uid,md5Token,userName, "gamehub");
				impl.saveWsqUserdata(context,roleForCommunity);
			}catch (Exception e){

				Logger.d("保存微社区信息异常：" + e.getMessage());

			}

		}

	}

	public void clearUserData(Activity context){
		impl.clearUserdata(context);

	}

	/**
	 * info is decrypted into JSON, and charge_real_name_cfg is checked before charge_limit_cfg.
	 * For example, a real-name value of 0 with a limit mode of 2 ends in the two-button limit
	 * dialog. A real-name value of 2 returns right after showing its dialog, and its continue
	 * button calls goPay directly.
	 */
	private void doPay(final Activity context, final QianxiPayInfo payInfo, String info){
		try {
			String decryptResult = ApiClient.getInstance(context)
					.decryptResponseResult(info);
			Logger.d("decryptResult:" + decryptResult);
			boolean isGoPay = false;
			JSONObject jsonObject = new JSONObject(decryptResult);
			// getInt throws JSONException when the key is missing or is not a number. The catch at
			// the end handles it.
			int charge_real_name_cfg = jsonObject.getInt("charge_real_name_cfg");
			// Only a value of 0 lets the flow go on to the limit check. Values of 1 or 2 show a
			// dialog, and any other value silently stops.
			if (charge_real_name_cfg == 0){
				isGoPay = true;
			} else if (charge_real_name_cfg == 1){
				showChargeCheckRealName(context,charge_real_name_cfg,null,null);
			}

			if (charge_real_name_cfg == 2){
				showChargeCheckRealName(context, charge_real_name_cfg,
						new View.OnClickListener() {
							//正常使用支付
							@Override
							public void onClick(View v) {
								if (baseHintDialog != null) {
									baseHintDialog.dismiss();
								}
								goPay(context,payInfo);
							}
						}, new View.OnClickListener() {
							//填写实名制
							@Override
							public void onClick(View v) {
								if (baseHintDialog != null) {
									baseHintDialog.dismiss();
								}
								AccountActivity.startAccountActivity(context, 3, 1, null);
							}
						});
			}

			if (!isGoPay) {
				return;
			}

			// The limit settings come from the same decrypted text, as a nested object with
			// integer type and mode fields.
			JSONObject jsonLimit = new JSONObject(decryptResult);
			JSONObject limit_cfg = jsonLimit.getJSONObject("charge_limit_cfg");
			int type = limit_cfg.getInt("type");
			int mode = limit_cfg.getInt("mode");
			// A mode of 0 pays straight away, 1 shows a blocking hint, and 2 shows a hint that
			// still allows payment. Any other mode does nothing.
			if (mode == 0){
				goPay(context,payInfo);
			}else if (mode == 1){
				showChargeCheck(context, mode, type, null, null);
			}else if (mode == 2){
				showChargeCheck(context, mode, type,
						new View.OnClickListener() {
					        @Override
					        public void onClick(View v) {
					        	 if (baseHintDialog != null) {
						             baseHintDialog.dismiss();
					             }
					        	 goPay(context,payInfo);
					         }
				         }, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (baseHintDialog != null) {
							baseHintDialog.dismiss();
						}
						AccountActivity.startAccountActivity(context, 3,2,null);
					}
				});
			}

		} catch (JSONException e) {
			// A parse failure only prints the stack trace. No dialog is shown and no payment
			// starts.
			e.printStackTrace();
		}
	}

	/**
	 * online is unboxed here, so passing null throws NullPointerException.
	 */
	public void setRelease(Boolean online){
		// Sets the global ReleasePro.ON_LINE flag to the value passed in.
		if(online){
			ReleasePro.ON_LINE = true;
		}else{
			ReleasePro.ON_LINE = false;
		}
	}

	public void showChargeCheckRealName(final Activity context,int charge_real_name_cfg,
										View.OnClickListener leftClick, View.OnClickListener rightClick) {

		// Dismissing and clearing the old dialog keeps at most one hint on screen, even when the
		// new config value shows nothing.
		if (baseHintDialog != null) {
			baseHintDialog.dismiss();
			baseHintDialog = null;
		}

		// A value of 0 means no prompt is needed, but any earlier dialog has still been closed
		// above.
		if (charge_real_name_cfg == 0){
			return;
		}

		if (charge_real_name_cfg == 1){
			// 没有已实名不允许充值，提示用户填写
			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfilePlease")));
			baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice2")));
			baseHintDialog.setAction(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillRealNameInformation")));
			baseHintDialog.setActionClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (baseHintDialog != null) {
						baseHintDialog.dismiss();
					}
					AccountActivity.startAccountActivity(context, 3, 1, null);
				}
			});

			baseHintDialog.showCloseImage();
			baseHintDialog.setCancelable(true);
			baseHintDialog.setCanceledOnTouchOutside(true);
			baseHintDialog.show();
		}

		if (charge_real_name_cfg == 2){
			// 未实名仍可继续充值，提示用户填写
			baseHintDialog = new BaseHintDialog(context);
			baseHintDialog.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfilePlease")));
			baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice2")));
			// The two-button bottom action is enabled here, and both listeners come from the
			// caller. doPay passes a continue-to-pay handler and a fill-real-name handler.
			baseHintDialog.showBottomAction();
			baseHintDialog.setAction(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ContinuePay")),
					context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_FillUserProfile")));
			baseHintDialog.setBottomActionClick(leftClick, rightClick);

			baseHintDialog.showCloseImage();
			baseHintDialog.setCancelable(true);
			baseHintDialog.setCanceledOnTouchOutside(true);
			baseHintDialog.show();
		}


	}

	/**
	 * 充值限额提示
	 *
	 * @param context
	 * @param mode
	 *            控制充值： 0 无限制 1不能充值 2 可以继续充值
	 * @param type
	 *            0未设置 1已设置
	 */
	public void showChargeCheck(final Activity context, int mode, int type,
								View.OnClickListener leftClick, View.OnClickListener rightClick) {

		if (baseHintDialog != null) {
			baseHintDialog.dismiss();
			baseHintDialog = null;
		}

		if (mode == 0) {
			return;
		}

		if (mode == 1) {
			// 不允许继续支付
			baseHintDialog = new BaseHintDialog(context);
			// For mode 1, type 0 gives the set-limit prompt with no close image. Any other type
			// gives the over-limit prompt, which has a close image.
			if (type == 0) {
				baseHintDialog
						.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_SetLimitPlease")));
				baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice3")));
				baseHintDialog.setAction(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_GoToSetLimit")));
			} else {
				baseHintDialog
						.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_OverLimit")));
				baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice4")));
				baseHintDialog.setAction(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ResetLimit")));
				baseHintDialog.showCloseImage();
			}

			// Both type branches of mode 1 share this single action, which closes the dialog and
			// opens the account screen.
			baseHintDialog.setActionClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (baseHintDialog != null) {
						baseHintDialog.dismiss();
					}
					AccountActivity.startAccountActivity(context,
							3, 2, null);
				}
			});
			baseHintDialog.show();
			return;
		}
		if (mode == 2) {
			// 允许继续支付
			baseHintDialog = new BaseHintDialog(context);

			// Only when type is 0 does mode 2 use the caller's two listeners. Otherwise they are
			// ignored, and the only action leads to the account screen, the same as in mode 1.
			if (type == 0) {
				baseHintDialog
						.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_SetLimitPlease")));
				baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice3")));
				baseHintDialog.setAction(
						context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ContinuePay")),
						context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_GoToSet")));
				baseHintDialog.setBottomActionClick(leftClick, rightClick);
				baseHintDialog.showBottomAction();
			} else {
				baseHintDialog
						.setTitle(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_OverLimit")));
				baseHintDialog.setContent(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Notice4")));
				baseHintDialog.setAction(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ResetLimit")));
				baseHintDialog.showCloseImage();
				baseHintDialog.setActionClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (baseHintDialog != null) {
							baseHintDialog.dismiss();
						}
						AccountActivity.startAccountActivity(context,
								3, 2, null);
					}
				});
			}
			baseHintDialog.show();
			return;
		}

	}

	/**
	 * True only when a session exists and its realNameStatus is exactly 1.
	 */
	public boolean isRealName() {
		return QianxiService.mSession != null && QianxiService.mSession.realNameStatus == 1;
	}

	/**
	 * Returns 0 both when there is no session and when the session's age is 0, so callers cannot
	 * tell those cases apart.
	 */
	public int getUserAge() {
		if (QianxiService.mSession != null) {
			return QianxiService.mSession.age;
		}
		return 0;
	}

	public void initPluginInApplication(Context context){
		impl.initPluginInApplication(context);
		
		// The crash handler is set up after the plugin, using the same Context passed in at
		// application start.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context);
	}

	public void setCommon3KSdkCallBack(Common3KCallBack common3KCallBack){
		impl.setCommon3KSdkCallBack(common3KCallBack);
	}

	public void showPersonView(Activity context){

		boolean loginStatus = QianxiService.isLogin;

		// Both the isLogin flag and a non-null session are required. If either is missing, a toast
		// asks the user to log in first instead of opening the account screen.
		if (!loginStatus || QianxiService.mSession == null){

			ToastUitl.ToastMessage(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_LoginFirst")));

		}else {

			AccountActivity.startAccountActivity(context, 3);

		}

	}

}
