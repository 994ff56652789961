/*
 * Wraps one AlertDialog, built lazily on the first show(type) call in one of four styles chosen by
 * the TYPE_ constants. All styles share the title, msg and msg2 strings and the single
 * IDialogListener given to the constructor. The built dialog is cached in mDialog, so later show
 * calls reuse it whatever type they pass. Each style's dismiss listener clears mDialog, and the
 * next show then builds a fresh one. Control presses report to the listener. disMiss closes the
 * dialog from outside.
 */
package ks.sdk.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ks.sdk.common.abs.innercallbacks.IDialogListener;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ResUtils;

public class NoticeDialog{
	/**
	 * 普通弹窗
	 */
	public static final int TYPE_NORMAL = 1;
	/**
	 * 提醒弹窗
	 */
	public static final int TYPE_WARNING = 2;
	/**
	 * 游戏退出弹窗
	 */
	public static final int TYPE_EXIT = 3;
	/**
	 * 更新通知弹框
	 */
	public static final int TYPE_UPDATE = 4;
	
	/**
	 * Null means either nothing has been built yet or the last dialog was dismissed.
	 */
	private AlertDialog mDialog;
	private Activity mActivity;
	private String title = "你瞅啥?";
	private String msg = "瞅你咋的!";
	private String msg2 = "你再瞅试试?";
	private IDialogListener listener;
	
	public NoticeDialog(Activity activity,String title,String msg,String msg2,IDialogListener listener){
		this.title = title;
		this.msg = msg;
		this.msg2 = msg2;
		mActivity = activity;
		this.listener = listener;
	}
	/**
	 * 展示当前window
	 * @param type 展示样式
	 */
	public void show(int type){
		// The type matters only when no dialog is cached. A call that passes a new type while a
		// dialog exists shows the old one.
		if(mDialog==null){
			if(type==TYPE_NORMAL ){
				mDialog = initNormalDialog();
			}else if(type == TYPE_WARNING){
				mDialog = initWainningDialog();
			}else if(type == TYPE_EXIT){
				mDialog = initExitDialog();
			}else if(type == TYPE_UPDATE){
				mDialog = initUpdateDialog();
			}
		}

		// show can fail when the activity's window is gone, and the catch logs the failure instead
		// of crashing.
		try {
			if(!mDialog.isShowing()){
				mDialog.show();
			}else{
				FLogger.d("naf_sdk", "dialog is showing...");
			}
		} catch (Exception e) {
			FLogger.Ex("naf_sdk", e);
		}
	}
	/**
	 * 隐藏当前window
	 */
	public void disMiss(){
		if(mDialog!=null && mDialog.isShowing()){
			FLogger.v("naf_sdk", "disMiss");
			mDialog.dismiss();
		}
		
	}
	
	@SuppressLint("NewApi")
	private AlertDialog initExitDialog(){
		AlertDialog.Builder builder;
		// Each builder uses the Material light alert theme on API 21 and later, and Holo light
		// below that. The lint suppression covers the newer constant.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			builder = new AlertDialog.Builder(mActivity,android.R.style.Theme_Material_Light_Dialog_Alert);
		}else{
			builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
		}
		// In this style and the update style, title is the message body and msg and msg2 label the
		// buttons.
		builder.setMessage(title);
		builder.setCancelable(true);
		// The positive button (msg) reports clickCancel, and the neutral button (msg2) reports
		// clickConfirm.
		builder.setPositiveButton(msg, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener!=null){
					listener.clickCancel();
				}
				// Dismissing triggers the listener below, which reports onDismiss and clears
				// mDialog.
				mDialog.dismiss();
			}
		});
		builder.setNeutralButton(msg2, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(listener!=null){
					listener.clickConfirm();
				}
				mDialog.dismiss();
			}
		});
		
		builder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener!=null){
					listener.onDismiss();
				}
				// Clearing the cache lets the next show build a dialog again, possibly of another
				// type.
				mDialog = null;
			}
		});
		
		return builder.create();
	}
	
	@SuppressLint("NewApi")
	private AlertDialog initUpdateDialog(){
		AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			builder = new AlertDialog.Builder(mActivity,android.R.style.Theme_Material_Light_Dialog_Alert);
		}else{
			builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
		}
		
		// The heading comes from a string resource, because title is used as the message.
		builder.setTitle(mActivity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameUpdate")));
		builder.setMessage(title);
		// Back presses do not close an update prompt, so only its two buttons do.
		builder.setCancelable(false);
		builder.setPositiveButton(msg, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is called without a null check, so this style requires a non-null
				// listener.
				listener.clickConfirm();
			}
		});
		
		builder.setNeutralButton(msg2, new OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.clickCancel();
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Unlike the other three styles, this one does not report onDismiss to the
				// listener.
				mDialog = null;
			}
		});
		
		return builder.create();
	}
	
	@SuppressLint("NewApi")
	private AlertDialog initWainningDialog(){
		
		AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			builder = new AlertDialog.Builder(mActivity,android.R.style.Theme_Material_Light_Dialog_Alert);
		}else{
			builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
		}
		// A custom layout without builder buttons, so the confirm row is the only control in the
		// dialog.
		View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("naf_commonsdk_wdialog"), null);
		
		TextView tv_title = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("tv_title"));
		tv_title.getPaint().setFakeBoldText(true);
		tv_title.setText(title);

		TextView tv_msg = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("tv_msg"));
		// Two tab characters indent the first line of the message.
		tv_msg.setText("\t\t"+msg);
		
		TextView conf = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("confi"));
		TextPaint tpc = conf.getPaint();
		tpc.setFakeBoldText(true);
		// The confirm label comes from resources. msg2 is not used by this style or the normal
		// style.
		conf.setText(mActivity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Confirm")));
		
		RelativeLayout rl_confrim = (RelativeLayout) view.findViewById(ResUtils.getInstance().getIdResByName("rl_confrim"));
		
		builder.setView(view);
		builder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener!=null){
					listener.onDismiss();
				}
				mDialog = null;
			}
		});
		
		rl_confrim.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickConfirm();
				}
				// Clicks on custom views do not close an AlertDialog on their own, so dismiss is
				// called explicitly. That call triggers the dismiss listener above.
				mDialog.dismiss();
			}
		});
		
		return builder.create();
	}
	@SuppressLint("NewApi")
	private AlertDialog initNormalDialog(){
		AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
			builder = new AlertDialog.Builder(mActivity,android.R.style.Theme_Material_Light_Dialog_Alert);
		}else{
			builder = new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT);
		}
		
		// Same pattern as the warning style: the title and msg fill the layout's text views, and a
		// single confirm control reports to the listener.
		View view = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("naf_commonsdk_ndialog"), null);
		
		TextView tv_title = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("naf_commonsdk_tv_title"));
		tv_title.setText(title);
		
		TextView tv_msg = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("naf_commonsdk_tv_content"));
		tv_msg.setText(msg);

		TextView tv_confrim = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("naf_commonsdk_tv_comfi"));

		tv_confrim.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.clickConfirm();
				}
				// Needed for the same reason as in the warning style, because a custom view does
				// not auto-dismiss.
				mDialog.dismiss();
			}
		});
		builder.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener!=null){
					listener.onDismiss();
				}
				mDialog = null;
			}
		});

		builder.setView(view);
		return builder.create();
	}
}
