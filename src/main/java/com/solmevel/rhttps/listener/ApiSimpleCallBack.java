package com.solmevel.rhttps.listener;

/**
 * onCompete is a separate method and does not implement the interface's onCompleted.
 */
public abstract class ApiSimpleCallBack<T> implements ApiCallBack<T>{

	public void onCompete() {
	}
}
