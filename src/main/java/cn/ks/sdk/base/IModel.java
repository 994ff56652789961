/*
 * Model contract: onDestory runs when the owning page is destroyed.
 */
package cn.ks.sdk.base;

public interface IModel {
	/**
	 * 当页面销毁的时候，都会去执行的方法
	 */
	void onDestory();
}
