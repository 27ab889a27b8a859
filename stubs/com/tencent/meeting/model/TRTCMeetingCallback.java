// Stand-in for the TRTC meeting model's callbacks (the real model drives the native-only TRTC engine).
package com.tencent.meeting.model;

import java.util.List;

public class TRTCMeetingCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCMeetingDef.UserInfo> list);
    }
}
