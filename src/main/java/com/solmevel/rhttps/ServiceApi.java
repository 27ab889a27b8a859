/*
 * Builds Retrofit clients and turns the Rx Observables they return into ApiCallBack calls.
 * getRetrofit sets up OkHttp with Gson conversion and the RxJava call adapter, so service methods
 * can return Observables. baseRequest and baseJsonRequest subscribe to such an Observable on the
 * io scheduler and deliver on the Android main thread. They route each item or error to onSucceed,
 * onFail or onCompleted. Server results are judged by BaseResponse's success flag and code, and
 * transport or parse errors by exception type. For a bad-token code or a login-elsewhere
 * ApiException, the empty hooks tokenInvalid and onLoginOtherPlaceWhenResponse run instead of the
 * callback.
 */
package com.solmevel.rhttps;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solmevel.rhttps.exception.ApiException;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.response.ReqMeetingResponse;
import com.solmevel.rhttps.response.base.BaseResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServiceApi {

	protected void onLoginOtherPlaceWhenResponse() {
	}

	protected void tokenInvalid() {
	}

	private static ServiceApi instance;

	private ServiceApi() {
	}

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static ServiceApi getInstance() {
		if (instance == null) {
			synchronized (ServiceApi.class) {
				if (instance == null)
					instance = new ServiceApi();
			}
		}
		return instance;
	}

	/**
	 * Builds a new OkHttpClient and Retrofit on every call and caches nothing. The connect timeout
	 * is fixed at 10 seconds; read and write timeouts come from ServerConfig. The log interceptor
	 * runs once per call as an application interceptor, while the header interceptor runs on each
	 * network request.
	 */
	public Retrofit getRetrofit(String baseUrl) {
		OkHttpClient okClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(ServerConfig.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(ServerConfig.HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
				.addInterceptor(InterceptorUtil.LogInterceptor())
				.addNetworkInterceptor(InterceptorUtil.HeaderInterceptor())
				.build();
		return new Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(baseUrl).client(okClient).build();
	}

	/**
	 * Relays results to callBack on the main thread; unsubscribing the returned Subscription stops
	 * further callbacks. TAG is both the log tag and a mode switch: "json" rewrites the message on
	 * success.
	 */
	protected <T> Subscription baseRequest(final String TAG,
			Observable<T> observable, final ApiCallBack<T> callBack) {
		return observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<T>() {
					@Override
					public void onCompleted() {
						System.out.println("```````baseRequest onCompleted");
						callBack.onCompleted();
					}

					@Override
					public void onNext(T t) {
						System.out.println("```````baseRequest onNext");
						BaseResponse response = (BaseResponse) t;
						// The success flag is checked before any code is read. Example: success
						// false with code 11 calls onSucceed(null), so callers must accept null.
						// Code 1100 calls only tokenInvalid, so the callback gets neither
						// onSucceed nor onFail, just the later onCompleted.
						if (response.getSuccess()) {
							if (TAG.equals("json")) {
								Gson gson = new Gson();
								// Serializes the whole response as ReqMeetingResponse and stores
								// that JSON in its message before passing it on.
								String json = gson.toJson(t,
										ReqMeetingResponse.class);
								response.setMessage(json);
							}
							callBack.onSucceed(t);
						} else if (response.getCode() == 1100) {// token有误
							tokenInvalid();
						} else if (response.getCode() == 10001) {
							callBack.onSucceed(t);
						} else if (response.getCode() == 100010) {
							callBack.onSucceed(t);
						} else if (response.getCode() == 11) {
							callBack.onSucceed(null);
						} else {
							callBack.onFail(new Exception(), false,
									response.getMessage());
						}
					}

					@Override
					public void onError(Throwable e) {
						System.out.println("```````baseRequest onError=" + e);
						// onCompleted fires before onFail on every error path, so completion does
						// not imply success.
						callBack.onCompleted();
						// HTTP status errors and IOException are flagged isNetEx true; every other
						// error passes false.
						if (e instanceof HttpException) { // 网络错误
							callBack.onFail(e, true, "网络异常，请再试一次");
						} else if (e instanceof IOException) {
							System.out.println("````````````IOException`");
							callBack.onFail(e, true, "网络异常，请再试一次");
						} else if (e instanceof ApiException) {
							ApiException apiExc = (ApiException) e;
							// A login-elsewhere ApiException goes only to the hook, so the
							// callback gets onCompleted but no onFail.
							if (apiExc.isIdentityLoginOtherPlace()) {
								System.out
										.println("``````````````onLoginOtherPlaceWhenResponse");
								onLoginOtherPlaceWhenResponse();
							} else {
								callBack.onFail(e, false, apiExc.getMessage());
							}
						} else if (e instanceof JsonSyntaxException) {
							Log.d(TAG, "ServiceApi onError：服务器数据解析失败"
									+ e.getMessage());
							callBack.onFail(e, false, "服务器数据解析失败");
						} else {
							Log.e(TAG, "ServiceApi onError: 其它异常 "
									+ e.getClass().getSimpleName() + " " + TAG
									+ " " + e.getLocalizedMessage());
							callBack.onFail(e, false, "未知错误");
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Uses the same threading and error routing as baseRequest. In "json" mode T must be a
	 * ResponseBody, which is judged by parsing it as BaseResponse. Outside that mode only code
	 * 1100 is special, so codes 10001, 100010 and 11 reach onFail here.
	 */
	protected <T> Subscription baseJsonRequest(final String TAG,
			Observable<T> observable, final ApiCallBack<T> callBack) {
		return observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<T>() {
					@Override
					public void onCompleted() {
						System.out.println("```````baseRequest onCompleted");
						callBack.onCompleted();
					}

					@Override
					public void onNext(T t) {
						if ("json".equals(TAG)) {
							ResponseBody response = (ResponseBody) t;
							try {
								// A failure while reading the body is reported as a network
								// failure, matching IOException handling in onError.
								String json = response.string();
								if (new Gson().fromJson(json, BaseResponse.class).getSuccess()) {
									// string() has read and closed the body, so the callback gets a
									// copy of it.
									callBack.onSucceed((T) ResponseBody.create(response.contentType(), json));
								} else {
									// A failure in json mode carries an empty message, not the
									// server's.
									callBack.onFail(new Exception(), false, "");
								}
							} catch (IOException e) {
								e.printStackTrace();
								callBack.onFail(e, true, "网络异常，请再试一次");
							}
						} else {
							System.out.println("```````baseRequest onNext");
							BaseResponse response = (BaseResponse) t;
							if (response.getSuccess()) {
								callBack.onSucceed(t);
							} else if (response.getCode() == 1100) {// token有误
								tokenInvalid();
							} else {
								callBack.onFail(new Exception(), false,
										response.getMessage());
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						System.out.println("```````baseRequest onError=" + e);
						callBack.onCompleted();
						if (e instanceof HttpException) { // 网络错误
							callBack.onFail(e, true, "网络异常，请再试一次");
						} else if (e instanceof IOException) {
							System.out.println("````````````IOException`");
							callBack.onFail(e, true, "网络异常，请再试一次");
						} else if (e instanceof ApiException) {
							ApiException apiExc = (ApiException) e;
							if (apiExc.isIdentityLoginOtherPlace()) {
								System.out
										.println("``````````````onLoginOtherPlaceWhenResponse");
								onLoginOtherPlaceWhenResponse();
							} else {
								callBack.onFail(e, false, apiExc.getMessage());
							}
						} else if (e instanceof JsonSyntaxException) {
							Log.d(TAG, "ServiceApi onError：服务器数据解析失败");
							callBack.onFail(e, false, "服务器数据解析失败");
						} else {
							Log.e(TAG, "ServiceApi onError: 其它异常 "
									+ e.getClass().getSimpleName() + " " + TAG
									+ " " + e.getLocalizedMessage());
							callBack.onFail(e, false, "未知错误");
							e.printStackTrace();
						}
					}
				});
	}
}
