/*
 * Presenter contract: attaches an IView and releases its held references on destroy.
 */
package cn.ks.sdk.base;

public interface IPresenter {
	/**
	 * 设置当前View
	 */
	void setView(IView view);

	/**
	 * 销毁所有持有的引用
	 */
	void destroy();
}
