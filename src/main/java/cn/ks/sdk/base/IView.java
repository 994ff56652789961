/*
 * View contract typed by its presenter: supplies a Context, accepts the presenter, shows or hides
 * a loading bar and shows messages.
 */
package cn.ks.sdk.base;

import android.content.Context;

public interface IView<T extends IPresenter> {
	/**
	 * 获取当前上下文
	 */
	Context getCurrentContext();

	/**
	 * 设置当前Presenter
	 */
	void setPresenter(T mPresenter);

	/**
	 * 显示加载框
	 */
	void showLoadingBar(String msg);

	/**
	 * 取消加载框显示
	 */
	void dismissLoadingBar();

	/**
	 * 显示提示信息
	 */
	void showMsg(String msg);
}
