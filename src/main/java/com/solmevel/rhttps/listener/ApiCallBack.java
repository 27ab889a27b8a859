package com.solmevel.rhttps.listener;

/**
 * When driven by ServiceApi, these run on the Android main thread. onSucceed may receive null.
 */
public interface ApiCallBack<T> {
	/** 服务器返回来的数据
	 * @param t 对应的实体类 */
	void onSucceed(T t);

	/** 失败
	 * @param isNetEx
	 *            是否是网络异常
	 * @param message
	 *            服务器返回来的异常描述 */
	void onFail(Throwable e, boolean isNetEx, String message);

	/** 成功和失败都会调用 */
	void onCompleted();
}
