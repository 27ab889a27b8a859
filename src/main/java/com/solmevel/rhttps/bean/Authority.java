/*
 * Pairs a numeric user permission value with its info text.
 */
package com.solmevel.rhttps.bean;

public class Authority {
	public int value;//用户权限
	public String info;
}
