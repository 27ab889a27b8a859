// Stand-in for the TRTC meeting model's event delegate (the real model drives the native-only TRTC engine).
package com.tencent.meeting.model;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

public interface TRTCMeetingDelegate {
    void onError(int errCode, String errMsg);

    void onRoomDestroy(String roomId);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, List<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onUserVolumeUpdate(String userId, int volume);

    void onUserEnterRoom(String userId);

    void onUserLeaveRoom(String userId);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    void onRecvRoomTextMsg(String message, TRTCMeetingDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);

    void onRecvText(String userId, byte[] data);
}
