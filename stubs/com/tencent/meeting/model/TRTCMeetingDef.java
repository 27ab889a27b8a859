// Stand-in for the TRTC meeting model's definitions (the real model drives the native-only TRTC engine).
package com.tencent.meeting.model;

public class TRTCMeetingDef {
    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }
}
