/*
 * Runtime exception carrying a numeric code; isIdentityLoginOtherPlace is true only when that code
 * equals the non-final static LOGIN_OTHER_PLACE, initially -1.
 */
package com.solmevel.rhttps.exception;

public class ApiException extends RuntimeException {
	public static int LOGIN_OTHER_PLACE = -1;
	private int mErrorCode;

	public ApiException(int errorCode, String info) {
		super(info);
		this.mErrorCode = errorCode;
	}

	public int getCode() {
		return mErrorCode;
	}

	public boolean isIdentityLoginOtherPlace() {
		return mErrorCode == LOGIN_OTHER_PLACE;
	}
}
