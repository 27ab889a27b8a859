// Stand-in for the TRTC meeting model, which drives the native-only TRTC engine: it keeps what it is told.
package com.tencent.meeting.model;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TRTCMeeting {
    private static TRTCMeeting sInstance;
    /**
     * Rooms exist only in this in-process set, which reset clears, rather than on the TRTC service
     * that the real model talks to.
     */
    private static final Set<Integer> sRooms = new HashSet<>();

    private TRTCMeetingDelegate mDelegate;
    private String mSelfUserName, mSelfAvatar;
    private int mRoomId;
    private boolean mCameraOn, mFrontCamera = true, mMicOn, mLocalAudioMuted, mUseSpeaker = true;
    private TXCloudVideoView mLocalPreviewView;
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final Set<String> mMutedRemoteUsers = new HashSet<>();

    public static synchronized TRTCMeeting sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCMeeting();
        }
        return sInstance;
    }

    /** Drops the instance and every created room (for tests). */
    public static synchronized void reset() {
        sInstance = null;
        sRooms.clear();
    }

    private static void answer(TRTCMeetingCallback.ActionCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onCallback(code, msg);
        }
    }

    public void setDelegate(TRTCMeetingDelegate delegate) {
        mDelegate = delegate;
    }

    public void setSelfProfile(String userName, String avatarURL, TRTCMeetingCallback.ActionCallback callback) {
        mSelfUserName = userName;
        mSelfAvatar = avatarURL;
        answer(callback, 0, "success");
    }

    public void createMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        if (!sRooms.add(roomId)) {
            answer(callback, -1, "房间已存在");
            return;
        }
        mRoomId = roomId;
        answer(callback, 0, "success");
    }

    public void enterMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        if (!sRooms.contains(roomId)) {
            answer(callback, -1, "房间不存在");
            return;
        }
        mRoomId = roomId;
        answer(callback, 0, "success");
    }

    public void leaveMeeting(TRTCMeetingCallback.ActionCallback callback) {
        if (mRoomId == 0) {
            answer(callback, -1, "不在房间中");
            return;
        }
        mRoomId = 0;
        answer(callback, 0, "success");
    }

    public void destroyMeeting(int roomId, TRTCMeetingCallback.ActionCallback callback) {
        if (!sRooms.remove(roomId)) {
            answer(callback, -1, "房间不存在");
            return;
        }
        if (mRoomId == roomId) {
            mRoomId = 0;
        }
        answer(callback, 0, "success");
    }

    /**
     * Only records the view; no camera opens and nothing is drawn into it, unlike the real model.
     */
    public void startCameraPreview(boolean isFront, TXCloudVideoView view) {
        mCameraOn = true;
        mFrontCamera = isFront;
        mLocalPreviewView = view;
    }

    public void stopCameraPreview() {
        mCameraOn = false;
        mLocalPreviewView = null;
    }

    public void switchCamera(boolean isFront) {
        mFrontCamera = isFront;
    }

    public void startMicrophone() {
        mMicOn = true;
    }

    public void stopMicrophone() {
        mMicOn = false;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void setSpeaker(boolean useSpeaker) {
        mUseSpeaker = useSpeaker;
    }

    /**
     * This method and the next ignore their argument, while the real model hands the setting to
     * the TRTC engine.
     */
    public void setAudioQuality(int quality) {
    }

    public void enableAudioEvaluation(boolean enable) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view, TRTCMeetingCallback.ActionCallback callback) {
        mRemoteViews.put(userId, view);
        answer(callback, 0, "success");
    }

    public void stopRemoteView(String userId, TRTCMeetingCallback.ActionCallback callback) {
        mRemoteViews.remove(userId);
        answer(callback, 0, "success");
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mMutedRemoteUsers.add(userId);
        } else {
            mMutedRemoteUsers.remove(userId);
        }
    }

    /** It knows no other user's profile, so the list is always empty. */
    public void getUserInfo(String userId, TRTCMeetingCallback.UserListCallback callback) {
        if (callback != null) {
            callback.onCallback(0, "success", new ArrayList<TRTCMeetingDef.UserInfo>());
        }
    }

    /**
     * Does nothing, so no screen is captured or shared, unlike the real model.
     */
    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
    }

    public void stopScreenCapture() {
    }

    public TRTCMeetingDelegate getDelegate() { return mDelegate; }

    public String getSelfUserName() { return mSelfUserName; }

    public String getSelfAvatar() { return mSelfAvatar; }

    public int getRoomId() { return mRoomId; }

    public static boolean hasRoom(int roomId) { return sRooms.contains(roomId); }

    public boolean isCameraOn() { return mCameraOn; }

    public boolean isFrontCamera() { return mFrontCamera; }

    public TXCloudVideoView getLocalPreviewView() { return mLocalPreviewView; }

    public boolean isMicOn() { return mMicOn; }

    public boolean isLocalAudioMuted() { return mLocalAudioMuted; }

    public boolean isUseSpeaker() { return mUseSpeaker; }

    public Map<String, TXCloudVideoView> getRemoteViews() { return mRemoteViews; }

    public Set<String> getMutedRemoteUsers() { return mMutedRemoteUsers; }
}
