/*
 * Process-wide switches for meeting features, held in a lazily created singleton. Audio volume
 * evaluation starts on and recording starts off.
 */
package com.tencent.meeting.ui.widget.feature;

/**
 * 会议功能开关
 */
public class FeatureConfig {
    private static FeatureConfig sInstance;
    private boolean mRecording;
    private boolean mAudioVolumeEvaluation = true;

    /**
     * synchronized makes concurrent first calls share one instance.
     */
    public static synchronized FeatureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FeatureConfig();
        }
        return sInstance;
    }

    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    /**
     * Read by the settings dialog to set the checkbox's starting state.
     */
    public boolean isAudioVolumeEvaluation() {
        return mAudioVolumeEvaluation;
    }

    public void setAudioVolumeEvaluation(boolean audioVolumeEvaluation) {
        mAudioVolumeEvaluation = audioVolumeEvaluation;
    }
}
