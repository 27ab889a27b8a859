/*
 * Holds one meeting's data: its creator and participants as Attendance records, its files as Res,
 * the viewer's Authority, and status, timing and room fields.
 */
package com.solmevel.rhttps.bean;

import java.util.List;

public class Meeting {
	public int id;
	public Attendance creator;// 创建者
	public int statucs;// 会议状态
	public String create_time;// 创建时间
	public long time;// 时间戳
	public int create_user_id;// 创建会议者的id
	public int invite_status;
	public int request_talk_sum;//等待申请
	public int join_status;// 加入会议状态
	public int room_id;
	public List<Res> res;
	public List<Attendance> partaker;
	public Authority authority;
	public String title;
	public String start_time;
	public int password;
}
