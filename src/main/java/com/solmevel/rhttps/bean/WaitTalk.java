/*
 * One pending talk request: the user's Attendance, join status and request time.
 */
package com.solmevel.rhttps.bean;

public class WaitTalk {
	public Attendance user_info;
	public int join_status;
	public int request_time;
}
