/*
 * Holds one meeting participant's data; isOnline treats only status 1 as online, so every other
 * value counts as offline.
 */
package com.solmevel.rhttps.bean;

public class Attendance {
	public int tx_user_key;
	public String user_id;
	public String username;
	public String mobile;
	public String nickname;
	public String avatar;
	public String info;
	public int status;//与会状态，1在线
	public int is_protagonist;//是否是主讲人
	public int is_secondary;//是否是次主讲人
	public int meeting_join_status;//与会状态标记
	public String id;

	public boolean isOnline() {
		return status == 1;
	}
}
