/*
 * Bundles a meeting's config with its host, speakers and own Attendance, plus md5 and time.
 */
package com.solmevel.rhttps.bean;

public class MeetingData {
	public Meeting config;
	public Attendance host;
	public Attendance protagonist;//主讲人
	public Attendance myself;
	public Attendance secondary;//次主讲人
	public String md5;
	public long time;
}
