/*
 * Connects a game to the SDK's login, payment and support services and forwards each call to
 * QianxiService, LoginActivity, FlyingBall or a separate charge app. `init` stores fromId, gameId,
 * the landscape flag and the Activity in instance fields. It then starts QianxiService and fetches
 * init data on a background thread. Later calls rely on that state, so `init` must run before
 * `showloginView` or `showChargeView`. Login state, the session, the pending login callback, the
 * init result and role data are static fields on QianxiService, so every component that reads them
 * sees the same values. Payment checks whether the charge package is installed and current, and
 * installs or downloads it before launching its activity.
 */
package cn.ks.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;

import cn.kkk.sdk.util.PhoneInfoUtil;
import cn.kkk.sdk.util.StrUtil;
import cn.ks.sdk.api.AnimationCallBack;
import cn.ks.sdk.api.ApiCallBack;
import cn.ks.sdk.api.ApiClient;
import cn.ks.sdk.api.Common3KCallBack;
import cn.ks.sdk.api.ExitCallBack;
import cn.ks.sdk.api.InitCallBack;
import cn.ks.sdk.api.LoginCallBack;
import cn.ks.sdk.api.SdkApi;
import cn.ks.sdk.download.DownloadJob;
import cn.ks.sdk.download.DownloadJobListener;
import cn.ks.sdk.entry.InitResult;
import cn.ks.sdk.entry.IsSupportQuestionnaireBean;
import cn.ks.sdk.entry.QianxiPayInfo;
import cn.ks.sdk.entry.QianxiinitInfo;
import cn.ks.sdk.entry.RoleData;
import cn.ks.sdk.entry.RoleForCommunity;
import cn.ks.sdk.entry.RoleForCustomerService;
import cn.ks.sdk.entry.RoleForQuestion;
import cn.ks.sdk.ui.TipsDialog;
import cn.ks.sdk.ui.UpdateDialog;
import cn.ks.sdk.ui.floatview.FlyingBall;
import cn.ks.sdk.util.DialogHelper;
import cn.ks.sdk.util.FileUtil;
import cn.ks.sdk.util.GsonUtil;
import cn.ks.sdk.util.Logger;
import cn.ks.sdk.util.ResUtils;
import cn.ks.sdk.util.SpUtils;
import cn.ks.sdk.util.Utils;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.File;

public class SdkApiImpl implements SdkApi
{
	/**
	 * Set by init and used by the background runnables and the install and download helpers, so
	 * those paths need init to have run first.
	 */
	private Activity mContext;
	/**
	 * Passed to the init-data fetch and sent as the "from_id" extra to the charge activity.
	 */
	private String fromId;
	private String gameId;
	/**
	 * Becomes true when the init info reports landscape and is forwarded as the "commonIsLand"
	 * charge extra.
	 */
	private boolean isLands = false;

	//初始化
	@Override
	public void init(final Activity context, QianxiinitInfo qianxiinitInfo, final InitCallBack initCallBack)
	{
		mContext = context;
		this.fromId = qianxiinitInfo.getFromId();
		this.gameId = qianxiinitInfo.getGameId();
		if (qianxiinitInfo.isLandS())
		{
			isLands = true;
		}
		Logger.d("fromid: " + this.fromId + "gameID: " + this.gameId);
		ApiClient.getInstance(context);
		//后台线程启动服务并拉取初始化数据
		final HandlerThread mHandlerThread = new HandlerThread("qianxisdk", Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		Handler mHandler = new Handler(mHandlerThread.getLooper());
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(mContext, QianxiService.class);
				mContext.startService(intent);
				// The first argument is false here and true in the retry inside showloginView.
				QianxiService.getInitData(false, mContext, fromId, gameId, initCallBack);
			}
		});
	}

	//开屏动画, 预留
	public void animation(Activity context, AnimationCallBack animationCallBack)
	{
	}

	@Override
	public void showloginView(final Activity context, final LoginCallBack loginCallBack)
	{
		// There are three paths. If init already finished, or init data is cached, loginRequest
		// runs at once. Otherwise a progress dialog is shown while init data is fetched again, and
		// login continues only if that fetch reports code 0.
		if (!QianxiService.isInit)
		{
			if (QianxiService.getInitData(context) == null)
			{
				final Dialog progressDialog = DialogHelper.showProgress(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Initing")), false);
				//后台线程重新拉取初始化数据
				final HandlerThread mHandlerThread = new HandlerThread("qianxisdk", Process.THREAD_PRIORITY_BACKGROUND);
				mHandlerThread.start();
				Handler mHandler = new Handler(mHandlerThread.getLooper());
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						QianxiService.getInitData(true, mContext, fromId, gameId, new InitCallBack()
						{
							@Override
							public void callback(int code, String desc)
							{
								// Dismissing before the branch closes the progress dialog on both
								// success and failure.
								progressDialog.dismiss();
								if (code == 0)
								{
									loginRequest(context, loginCallBack);
								}
								else
								{
									// On failure the login callback gets code 1 with null user
									// fields, so the game is told login cannot proceed.
									loginCallBack.callback(1, null, null, null, null, "初始化异常, 无法登陆");
								}
							}
						});
					}
				});
			}
			else
			{
				loginRequest(context, loginCallBack);
			}
		}
		else
		{
			loginRequest(context, loginCallBack);
		}
	}

	/**
	 * The callback is stored statically before LoginActivity starts, because the activity reports
	 * its result through QianxiService.loginCallBack rather than through this object.
	 */
	private void loginRequest(Activity context, LoginCallBack loginCallBack)
	{
		FlyingBall.getInstance().init(context);
		//开启日志上传任务
		QianxiService.startLoggerTask(context);
		QianxiService.isLogin = false;
		QianxiService.loginCallBack = loginCallBack;
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Clears the login flag and session before stopping the service, so later calls such as
	 * showFloatWindow treat the user as logged out.
	 */
	@Override
	public void DoRelease(Context context)
	{
		QianxiService.isLogin = false;
		QianxiService.mSession = null;
		Intent intent = new Intent(context, QianxiService.class);
		context.stopService(intent);
	}

	/**
	 * Builds an explicit intent for an activity in another package; the values travel only as
	 * extras.
	 */
	@Override
	public void showChargeView(final Activity context, QianxiPayInfo qianxiPayInfo)
	{
		ComponentName comp = new ComponentName("cn.qianxi.charge.widget", "cn.qianxi.charge.widget.sdk.ChargeAcitivity");
		Intent intent = new Intent();
		intent.setComponent(comp);

		// Only-pay mode uses the role ID as the uid and the role name as the user name. Otherwise
		// both come from the current session. With no session, the uid keeps whatever value the
		// pay info already had and no userName extra is set.
		if (qianxiPayInfo.getIsOnlyPay())
		{
			qianxiPayInfo.setUid(qianxiPayInfo.getRoleId());
			intent.putExtra("isOnlyCharge", true);
			intent.putExtra("userName", qianxiPayInfo.getRoleName());
		}
		else
		{
			if (QianxiService.mSession != null)
			{
				qianxiPayInfo.setUid(QianxiService.mSession.oldId);
				intent.putExtra("userName", QianxiService.mSession.userName);
			}
			intent.putExtra("isOnlyCharge", false);
		}

		// The caller's QianxiPayInfo is changed in place: its secret field is overwritten with the
		// result of StrUtil.decode.
		String base64Key = qianxiPayInfo.getClientSecret();
		qianxiPayInfo.setClientSecret(StrUtil.decode(base64Key));

		intent.putExtra("from_id", this.fromId);
		intent.putExtra("game_id", this.gameId);
		intent.putExtra("uid", qianxiPayInfo.getUid());
		intent.putExtra("area_id", qianxiPayInfo.getServerId());
		intent.putExtra("area_name", qianxiPayInfo.getServerName());
		intent.putExtra("role_id", qianxiPayInfo.getRoleId());
		intent.putExtra("callback_info", qianxiPayInfo.getCallbackInfo());
		intent.putExtra("notify_url", qianxiPayInfo.getCallbackURL());

		intent.putExtra("timestamp", qianxiPayInfo.getTimestamp());
		intent.putExtra("sign", qianxiPayInfo.getSign());
		intent.putExtra("fee", qianxiPayInfo.getAmount());
		intent.putExtra("commonIsLand", isLands);

		//金额为0时 pay_type 设为 false
		if (qianxiPayInfo.getAmount() == 0)
		{
			intent.putExtra("pay_type", false);
		}
		goToChargeActivtity(context, intent);
	}

	/**
	 * Example: needUpdate is true, the package is installed at version code 2, and updateInfo.code
	 * is 3. Since 3 > 2 and 3 > 1, downUpdateApk runs and this method returns without launching
	 * the charge app. If updateInfo.code were 1 and the package missing, the bundled asset APK
	 * would be installed instead.
	 */
	private void goToChargeActivtity(Activity context, Intent intent)
	{
		InitResult initResult = QianxiService.initResult;
		if (initResult != null && initResult.updateInfo != null && initResult.updateInfo.needUpdate)
		{
			//需要更新
			if (!Utils.isPackageInstalled(context, "cn.qianxi.charge.widget"))
			{
				//未安装,  要更新
				if (initResult.updateInfo.code > 1)
				{
					downUpdateApk(context, intent, initResult);
				}
				else
				{
					Utils.installPackageByAssertFile(mContext, "qianxi_charge_v1.0.apk");
				}
				return;
			}
			else if (initResult.updateInfo.code > Utils.AppCode(context, "cn.qianxi.charge.widget"))
			{
				//已安装, 版本较低, 需要更新
				if (initResult.updateInfo.code > 1)
				{
					downUpdateApk(context, intent, initResult);
				}
				else
				{
					Utils.installPackageByAssertFile(mContext, "qianxi_charge_v1.0.apk");
				}
				return;
			}
		}
		else
		{
			// With no update required, a missing package triggers the asset install and a return.
			// An installed package with version code below 1 is reinstalled from the asset, and
			// control still falls through to launch.
			if (!Utils.isPackageInstalled(context, "cn.qianxi.charge.widget"))
			{
				//未安装,  要更新
				Utils.installPackageByAssertFile(context, "qianxi_charge_v1.0.apk");
				return;
			}
			else if (Utils.AppCode(context, "cn.qianxi.charge.widget") < 1)
			{
				//已安装
				Utils.installPackageByAssertFile(context, "qianxi_charge_v1.0.apk");
			}
		}

		//启动充值sdk
		goChargeApk(context, intent);
	}

	/**
	 * Server-provided prompt and channel data are attached only when init data exists; otherwise
	 * the activity starts without those extras.
	 */
	private void goChargeApk(Activity context, Intent intent)
	{
		if (QianxiService.initResult != null)
		{
			intent.putExtra("tips", QianxiService.initResult.prompt);
			intent.putExtra("charge_chanle", QianxiService.initResult.channelMessages);
			intent.putExtra("charge_Ctype", QianxiService.initResult.userSft);
		}
		context.startActivity(intent);
	}

	/**
	 * The download path runs only when PhoneInfoUtil.getNet returns "3". Otherwise an installed
	 * charge app is launched as is, or the bundled asset is installed.
	 */
	private void downUpdateApk(final Activity context, final Intent intent, final InitResult initResult)
	{
		if (PhoneInfoUtil.getNet(mContext).equals("3"))
		{
			// The version name is appended to the base name; for example, fileName "charge.apk"
			// with updateVersionName "x" gives "charge_x.apk".
			final String fileName = initResult.updateInfo.fileName.replace(".apk", "") + "_" + initResult.updateInfo.updateVersionName + ".apk";
			final File file;
			// Without mounted external storage the APK goes to the app cache directory; otherwise
			// it goes under qianxi/charge in external storage.
			if (!FileUtil.isMounted())
			{
				//内置存储卡
				File dir = mContext.getCacheDir();
				if (!dir.exists())
				{
					dir.mkdirs();
				}
				file = new File(dir, fileName);
			}
			else
			{
				File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qianxi/charge");
				if (!dir.exists() || dir.isFile())
				{
					dir.mkdirs();
				}
				file = new File(dir, fileName);
			}

			// A complete APK from an earlier download is installed directly, so no new download
			// starts.
			if (FileUtil.isApkFileexists(file))
			{
				//判断文件是否存在, 并检查文件是否正常, 可以安装就OK
				Utils.installPackage(mContext, file);
			}
			else
			{
				downFile(context, initResult, file);
			}
		}
		else
		{
			if (Utils.isPackageInstalled(mContext, "cn.qianxi.charge.widget"))
			{
				goChargeApk(context, intent);
			}
			else
			{
				Utils.installPackageByAssertFile(mContext, "qianxi_charge_v1.0.apk");
			}
		}
	}

	/**
	 * The dialog cannot be dismissed by the user, and the download starts only when its button is
	 * pressed.
	 */
	private void downFile(final Activity context, final InitResult initResult, final File file)
	{
		final UpdateDialog dialog = new UpdateDialog(context, context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Update")) + initResult.updateInfo.updateVersionName, initResult.updateInfo.updateContent);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		dialog.setBtOnclickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Hiding the button stops a second press from starting a duplicate download job.
				dialog.button.setVisibility(View.GONE);
				dialog.progressBar.setVisibility(View.VISIBLE);
				DownloadJob downloadJob = new DownloadJob(mContext, initResult.updateInfo.updateUrl, file, 0);
				downloadJob.setType(DownloadJob.TYPE_INSTALL);
				downloadJob.setName(context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_QuickPay")));
				downloadJob.setDownloadJobListener(new DownloadJobListener()
				{
					@Override
					public void onDownloading(DownloadJob downloadJob, long downSpeed)
					{
						dialog.setProgress(downloadJob.getProgress());
						// When progress reaches 100 the dialog is cancelled; installation follows
						// from the TYPE_INSTALL job type.
						if (downloadJob != null && downloadJob.getProgress() == 100)
						{
							if (dialog != null && dialog.isShowing())
							{
								dialog.cancel();
							}
						}
					}

					@Override
					public void onDownloadStateChanged(DownloadJob downloadJob, int state)
					{
					}
				});
				downloadJob.start();
			}
		});
	}

	/**
	 * Toggles the global Logger.DEBUG flag, which applies to all logging that reads it.
	 */
	@Override
	public void setDebuggable(boolean isOpen)
	{
		if (isOpen)
		{
			Logger.DEBUG = true;
		}
		else
		{
			Logger.DEBUG = false;
		}
	}

	@Override
	public void createFloatView(int[] iconResids)
	{
	}

	@Override
	public void controlFlowView(Activity context, boolean isShowFloatView)
	{
		if (isShowFloatView)
		{
			showFloatWindow(context, null);
		}
		else
		{
			cancelFloatWindow(context);
		}
	}

	/**
	 * The ball is displayed only while logged in with a non-null session; otherwise the call does
	 * nothing.
	 */
	public void showFloatWindow(Activity context, int[] ly)
	{
		if (QianxiService.isLogin && QianxiService.mSession != null)
		{
			FlyingBall.getInstance().displayFull(context);
		}
	}

	public void cancelFloatWindow(Activity context)
	{
		FlyingBall.getInstance().disappear();
	}

	/**
	 * The float ball is hidden and the session cleared before LoginActivity opens. The "type"
	 * extra of 1 separates this re-login from a first login, which sends no type.
	 */
	@Override
	public void showReLogionView(Activity context, LoginCallBack loginCallBack)
	{
		controlFlowView(context, false);
		QianxiService.isLogin = false;
		QianxiService.mSession = null;
		QianxiService.autoLoadUser(context);
		QianxiService.loginCallBack = loginCallBack;
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("type", 1);
		context.startActivity(intent);
	}

	/**
	 * The role object is serialized to JSON and stored through SpUtils under a fixed key that
	 * clearUserdata later blanks.
	 */
	@Override
	public void saveCustomerServiceUserdata(Activity mContext, RoleForCustomerService data)
	{
		//用户信息
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_customer_service", GsonUtil.GsonString(data));
	}

	@Override
	public void saveQuestionUserdata(Activity mContext, RoleForQuestion data)
	{
		//用户问卷调查信息
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_question", GsonUtil.GsonString(data));
	}

	@Override
	public void saveWsqUserdata(Activity mContext, RoleForCommunity data)
	{
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_community", GsonUtil.GsonString(data));
	}

	/**
	 * Writes empty strings under the three keys used by the save methods, then cancels and clears
	 * the visitor limit timer if one exists.
	 */
	@Override
	public void clearUserdata(Activity mContext)
	{
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_customer_service", "");
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_question", "");
		SpUtils.setStringValue(mContext.getApplicationContext(), "userdata_params_for_community", "");
		if(QianxiService.visitorLimitTimer != null){
			QianxiService.visitorLimitTimer.cancel();
			QianxiService.visitorLimitTimer = null;
		}
	}

	@Override
	public void isSupportQuestionnaire(final Activity context, String appid, String roleId, String roleLevel, final isSupportQuestionnaireListener listener)
	{
		// Any empty argument makes the listener report no support immediately, without a network
		// request.
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(roleLevel) || TextUtils.isEmpty(roleId))
		{
			listener.noSupport("传入角色存在信息为空，当前等级不支持问卷调查系统");
			return;
		}
		ApiClient.getInstance(context).isSupportQuestionnaire(appid, roleLevel, roleId, new ApiCallBack()
		{
			@Override
			public void onFinish(String result)
			{
				handleQuestionnaireResult(result, listener);
			}
		});

	}

	/**
	 * Code 10000 with show equal to 1 gives support; code 10000 with any other show value gives no
	 * support. Any other code passes on the server message, or "" if there is none. Any exception
	 * during parsing or reading the bean reports a JSON parse failure.
	 */
	private void handleQuestionnaireResult(String result, isSupportQuestionnaireListener listener)
	{
		if (TextUtils.isEmpty(result))
		{
			listener.noSupport("服务器数据为空，当前等级不支持问卷调查系统");
			return;
		}

		try
		{
			IsSupportQuestionnaireBean bean = GsonUtil.GsonToBean(result, IsSupportQuestionnaireBean.class);
			if (bean.getCode() == 10000)
			{
				if (bean.getShow() == 1)
				{
					listener.support();
				}
				else
				{
					listener.noSupport("后台控制当前等级不支持问卷调查系统");
				}
			}
			else
			{
				listener.noSupport(TextUtils.isEmpty(bean.getMsg()) ? "" : bean.getMsg());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			listener.noSupport("服务器数据Json解析异常，当前等级不支持问卷调查系统");
		}
	}

	/**
	 * Confirming sends code 0 ("退出游戏") and closing sends code 2 ("继续游戏"), so the game can decide
	 * whether to quit.
	 */
	public void showExitView(Activity context, final ExitCallBack exitCallBack)
	{
		TipsDialog dialog = DialogHelper.showTipsOnlyNoClose(
				context,
				context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ExitNotice")),
				context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_EnsureExit")),
				context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_ExitNow")),
				context.getResources().getString(ResUtils.getInstance().getStringResByName("ks_CancelExit"))
		);
		dialog.setOnConfirmListener(new TipsDialog.TipsActionListener()
		{
			@Override
			public void onConfirm()
			{
				exitCallBack.onFinish("退出游戏", 0);
			}
		});

		dialog.setOnCloseListener(new TipsDialog.TipsCloseListener()
		{
			@Override
			public void onClose()
			{
				exitCallBack.onFinish("继续游戏", 2);
			}
		});
	}

	/**
	 * A null role is ignored, so the last stored QianxiService.roleData stays in place.
	 */
	public void submitExtendDataRoleLogin(Activity context, RoleData data)
	{
		Logger.d("****角色登录统计**");
		Logger.d(String.valueOf(data));

		if (data != null)
		{
			QianxiService.roleData = data;
		}
	}

	/**
	 * Like role login, only a non-null role replaces the shared roleData.
	 */
	public void sendExtendDataRoleCreate(Activity context, RoleData data)
	{
		Logger.d("****角色创建统计**");
		Logger.d(String.valueOf(data));

		if (data != null)
		{
			QianxiService.roleData = data;
		}
	}

	public void initPluginInApplication(Context context)
	{
		QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback()
		{
			@Override
			public void onViewInitFinished(boolean finished)
			{
				Logger.d("X5 onViewInitFinished is " + finished);
			}

			@Override
			public void onCoreInitFinished()
			{
				Logger.d("X5 InitFinished");
			}
		};

		//X5内核下载安装状态监听
		QbSdk.setTbsListener(new TbsListener()
		{
			@Override
			public void onDownloadFinish(int code)
			{
				Logger.d("X5 onDownloadFinish is " + code);
			}

			@Override
			public void onInstallFinish(int code)
			{
				Logger.d("app", "onInstallFinish is " + code);
			}

			@Override
			public void onDownloadProgress(int progress)
			{
				Logger.d("X5 onDownloadProgress:" + progress);
			}
		});
		QbSdk.initX5Environment(context, preInitCallback);
	}

	/**
	 * A null callback is ignored and any previously set QianxiService.commonCallBack is kept.
	 */
	public void setCommon3KSdkCallBack(Common3KCallBack common3KCallBack)
	{
		if (common3KCallBack != null)
		{
			QianxiService.commonCallBack = common3KCallBack;
		}
	}
}
