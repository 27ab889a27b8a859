/*
 * Mutable record of one meeting member's state: identity, mute flags, whether audio and video are
 * available, volume and quality values, display flags and the video tile that shows the member. It
 * holds no logic; each field has its own accessor. Some fields have only a setter here.
 */
package com.tencent.meeting.ui;

/**
 * 会议成员的状态
 */
public class MemberEntity {
    /**
     * The member list shows this when the user name is null.
     */
    private String mUserId;
    /**
     * Preferred label in the member list.
     */
    private String mUserName;
    private String mUserAvatar;
    /**
     * When set, the member list adds a mute tag to the member's label.
     */
    private boolean mMuteAudio;
    /**
     * When set, the member list adds a video-mute tag to the label.
     */
    private boolean mMuteVideo;
    private boolean mAudioAvailable;
    private boolean mVideoAvailable;
    private boolean mShowAudioEvaluation;
    private int mAudioVolume;
    /**
     * Plain int stored without range checks.
     */
    private int mQuality;
    private boolean mNeedFresh;
    private boolean mShowOutSide;
    /**
     * Links the member to a MeetingVideoView. The entity itself never adds or removes that view.
     */
    private MeetingVideoView mMeetingVideoView;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public boolean isMuteAudio() {
        return mMuteAudio;
    }

    public void setMuteAudio(boolean muteAudio) {
        mMuteAudio = muteAudio;
    }

    public boolean isMuteVideo() {
        return mMuteVideo;
    }

    public void setMuteVideo(boolean muteVideo) {
        mMuteVideo = muteVideo;
    }

    public void setAudioAvailable(boolean audioAvailable) {
        mAudioAvailable = audioAvailable;
    }

    public boolean isVideoAvailable() {
        return mVideoAvailable;
    }

    public void setVideoAvailable(boolean videoAvailable) {
        mVideoAvailable = videoAvailable;
    }

    public void setShowAudioEvaluation(boolean showAudioEvaluation) {
        mShowAudioEvaluation = showAudioEvaluation;
    }

    public void setAudioVolume(int audioVolume) {
        mAudioVolume = audioVolume;
    }

    public int getQuality() {
        return mQuality;
    }

    public void setQuality(int quality) {
        mQuality = quality;
    }

    public boolean isNeedFresh() {
        return mNeedFresh;
    }

    public void setNeedFresh(boolean needFresh) {
        mNeedFresh = needFresh;
    }

    public boolean isShowOutSide() {
        return mShowOutSide;
    }

    public void setShowOutSide(boolean showOutSide) {
        mShowOutSide = showOutSide;
    }

    public MeetingVideoView getMeetingVideoView() {
        return mMeetingVideoView;
    }

    public void setMeetingVideoView(MeetingVideoView meetingVideoView) {
        mMeetingVideoView = meetingVideoView;
    }
}
