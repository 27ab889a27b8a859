package com.solmevel.rhttps.request;

/** 进入会议所需密码  */
public class MeetingPsdRequest {
}
