/*
 * Shows a notice as a dialog fragment that the user cannot cancel. The notice object arrives in
 * the arguments bundle under KEY_LOGINNOTICE_INFO, is read in onCreate, and drives onCreateView,
 * which either fills a text block or starts a background download of the image for the current
 * orientation. onStart sizes the window once per view lifetime, guarded by isStart. onDestroyView
 * resets that flag, cancels the download, notifies the cancel listener and undoes the density
 * adaptation set in onCreate. Tapping the image opens the notice URL, while the button and the
 * close icon dismiss.
 */
package ks.sdk.common.ui;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;

import ks.sdk.common.bean.InitNoticeInfo;
import ks.sdk.common.utils.misc.DensityUtils;
import ks.sdk.common.utils.misc.FLogger;
import ks.sdk.common.utils.misc.ResUtils;
import ks.sdk.common.utils.misc.UIUtil;

public class LoginNoticeDialog extends DialogFragment {
	public static final String KEY_LOGINNOTICE_INFO = "LoginNoticeInfo";

	private InitNoticeInfo initNoticeInfo;
	private ImageView mIvContent;
	private ImageView mIvClose;
	private TextView mTvContent;
	private TextView mBtn;
	private TextView mTvTitle;
	private LinearLayout mContent;
	private boolean isStart;// 标志onstart只执行一次
	/**
	 * Fired from onDestroyView, so it runs on every teardown of the view, whether the button, the
	 * close icon or anything else caused it.
	 */
	private onCancelListener onCancelListener;
	/**
	 * Kept so that onDestroyView can cancel a download that is still running.
	 */
	private DownloadImageTask downloadImageTask;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The density adaptation is applied before any view is inflated, and cancelAdaptScreen in
		// onDestroyView undoes it.
		DensityUtils.setDensity(getActivity().getApplication(), getActivity());

		setStyle(STYLE_NORMAL, ResUtils.getInstance().getStyleResIDByName("qianxi_guide_dialog"));
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey(KEY_LOGINNOTICE_INFO)) {
			// onCreateView reads this field without a null check, so the arguments must always
			// carry the notice under this key.
			initNoticeInfo = (InitNoticeInfo) bundle.get(KEY_LOGINNOTICE_INFO);
		}
	}

	@Override
	public void onStart() {
		// onStart runs again each time the fragment restarts. The flag limits sizing to the first
		// start after each view creation.
		if (!isStart) {
			if (getDialog() != null) {
				Window window = getDialog().getWindow();
				WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
				FLogger.e("onStart before : width = " + lp.width + " height = " + lp.height);

				// In portrait the box is 225dp wide and 1.5 times as tall. For example, a 450px
				// width gives 675px of height, and the int cast truncates any fraction.
				if (UIUtil.isOritationVertical(getActivity())) {
					lp.width = UIUtil.dip2px(getActivity(), 225f);
					lp.height = (int) (lp.width * 1.5);
				} else {
					// In landscape the box is a fixed 330 by 220 dp, which is also a 3:2 ratio,
					// turned on its side.
					lp.width = UIUtil.dip2px(getActivity(), 330f);
					lp.height = UIUtil.dip2px(getActivity(), 220f);
					FLogger.e("onStart after : width = " + lp.width + " height = " + lp.height);
				}

				isStart = true;

				if (window != null) {
					// setLayout pushes the computed size to the window. Editing lp alone does not
					// apply it.
					window.setLayout(lp.width, lp.height);
				}
			}
		}
		// super.onStart is what shows the dialog, so the size is already in place when it appears.
		super.onStart();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The no-title feature must be requested before the dialog's content is set, and
		// DialogFragment sets the content only after this method returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back presses and outside touches are ignored, so only the button or the close icon
		// closes the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);

		View view = inflater.inflate(
				ResUtils.getInstance().getLayoutResByName("naf_commonsdk_login_notic_dialog"),
				container, false);

		mIvContent = (ImageView) view
				.findViewById(ResUtils.getInstance().getIdResByName("iv_content"));
		mTvContent = (TextView) view
				.findViewById(ResUtils.getInstance().getIdResByName("tv_content"));
		mBtn = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("btn_ok"));
		mTvTitle = (TextView) view.findViewById(ResUtils.getInstance().getIdResByName("tv_title"));
		mContent = (LinearLayout) view
				.findViewById(ResUtils.getInstance().getIdResByName("ll_content"));
		mIvClose = (ImageView) view.findViewById(ResUtils.getInstance().getIdResByName("iv_close"));

		mIvClose.setColorFilter(ContextCompat.getColor(getActivity(), ResUtils.getInstance().getColorResIDByName("ks_base_easyorange")));
		mTvTitle.setText(TextUtils.isEmpty(initNoticeInfo.getTitle()) ? "" : initNoticeInfo.getTitle());
		// Makes links inside the content text respond to taps.
		mTvContent.setMovementMethod(LinkMovementMethod.getInstance());

		// Text mode is used only when both image URLs are empty. Otherwise the URL for the current
		// orientation is downloaded, and if that URL alone is empty, the download returns null and
		// no image is set.
		if (TextUtils.isEmpty(initNoticeInfo.getImage()) && TextUtils.isEmpty(initNoticeInfo.getImage_land())) {
			mContent.setVisibility(View.VISIBLE);
			mIvContent.setVisibility(View.GONE);
			mIvClose.setVisibility(View.GONE);
			mTvContent.setText(initNoticeInfo.getContent());
		} else {
			mContent.setVisibility(View.GONE);
			// The task receives the close icon so it can reveal it once an image arrives. In text
			// mode the icon stays hidden.
			downloadImageTask = new DownloadImageTask(this, mIvContent, mIvClose);
			if (UIUtil.isOritationVertical(getActivity())) {
				downloadImageTask.execute(initNoticeInfo.getImage());
			} else {
				downloadImageTask.execute(initNoticeInfo.getImage_land());
			}
		}

		mIvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(initNoticeInfo.getUrl())) {
					// A url_type of 0 opens the in-app web page. Any other value hands the URL to
					// the system.
					if(initNoticeInfo.getUrl_type() == 0){
						try {
							// The activity is resolved by name at runtime. If it is absent, the
							// exception is logged and nothing opens.
							Class<?> webviewPageActivityClazz = Class.forName("cn.ks.sdk.WebviewPageActivity");
							Intent intent = new Intent(getActivity(), webviewPageActivityClazz);
							intent.putExtra("webview_url", initNoticeInfo.getUrl());
							intent.putExtra("flag", 1);
							getActivity().startActivity(intent);
						} catch (ClassNotFoundException e) {
							FLogger.e("没有找到WebviewPageActivity");
							e.printStackTrace();
						}
					}else{
						//远端URL
						Uri uri = Uri.parse(initNoticeInfo.getUrl());
						// ACTION_VIEW lets whichever installed app handles the URL's scheme open
						// it. If no such app exists, startActivity throws.
						Intent intent = new Intent (Intent.ACTION_VIEW, uri);
						getActivity().startActivity(intent);
					}
				}else {
					FLogger.e("无跳转url");
				}
			}
		});

		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss leads to onDestroyView, which notifies the cancel listener.
				dismiss();
			}
		});

		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return view;
	}

	/**
	 * 由于DialogFragment的源码中使用mDismissed和mShownByMe参数来保证show和dismiss成对出现 因此在onsavedInstinceState保存时会调用dismiss<br/>
	 * 并且使其mDismissed参数为true 为保证下次执行show操作时不受到影响
	 * 
	 * 则通过反射将mDismissed设置为false, mShownByMe设置为true
	 * @param manager
	 * @param tag
	 */
	@Override
	public void showAllowingStateLoss(FragmentManager manager, String tag) {
		try {
			// If either private field is missing, the exception is caught and printed, and the
			// fragment is still added below.
			Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
			mDismissed.setAccessible(true);
			mDismissed.set(this, false);

			Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
			mShownByMe.setAccessible(true);
			mShownByMe.set(this, true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		// Committing with state loss allows the fragment to be added after the activity has saved
		// its state, at the price that the addition is not restored later.
		ft.commitAllowingStateLoss();
	}

	public void setOnCancelListener(onCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that a recreated view is sized again in onStart.
		isStart = false;

		if (downloadImageTask != null && !downloadImageTask.isCancelled()) {
			// A cancelled AsyncTask skips onPostExecute, so a late download cannot touch views
			// that have already been torn down.
			downloadImageTask.cancel(true);
		}

		if (onCancelListener != null) {
			onCancelListener.onCancel();
		}

		// Pairs with the setDensity call in onCreate.
		DensityUtils.cancelAdaptScreen(getActivity().getApplication(),getActivity());
	}

	public interface onCancelListener {
		void onCancel();
	}

	/**
	 * A static class holding weak references, so a slow download does not keep the dialog or its
	 * views alive.
	 */
	private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ImageView> weakImg;
		private final WeakReference<DialogFragment> weakDialog;
		private final WeakReference<ImageView> weakImgClose;

		DownloadImageTask(DialogFragment dialog, ImageView bmImage, ImageView ivClose) {
			this.weakImg = new WeakReference<ImageView>(bmImage);
			this.weakDialog = new WeakReference<DialogFragment>(dialog);
			this.weakImgClose = new WeakReference<ImageView>(ivClose);
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			FLogger.e("正在下载");
			// Only the first URL is used.
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				// decodeStream returns null for data it cannot decode, and any exception also
				// leaves the bitmap null.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// On any missing piece, the views are left exactly as they were.
			if (result == null) {
				return;
			}
			if (weakImg.get() == null) {
				return;
			}
			if (weakDialog.get() == null) {
				return;
			}
			weakImg.get().setImageBitmap(result);
			weakImg.get().setVisibility(View.VISIBLE);
			// The close icon becomes visible only together with a loaded image.
			weakImgClose.get().setVisibility(View.VISIBLE);
			FLogger.e("下载完成");
		}
	}
}
