/*
 * Dialog whose entire content is one checkbox for audio volume evaluation. Its starting state
 * comes from FeatureConfig. Each change is written back there, applied to the meeting object if
 * one was set, and announced by a local broadcast.
 */
package com.tencent.meeting.ui.widget.feature;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.meeting.model.TRTCMeeting;

/**
 * 功能设置：音量提示开关
 */
public class FeatureSettingFragmentDialog extends DialogFragment {
    /**
     * Optional. When unset, a change only updates the config and sends the broadcast.
     */
    private TRTCMeeting mTRTCMeeting;

    public void setTRTCMeeting(TRTCMeeting trtcMeeting) {
        mTRTCMeeting = trtcMeeting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText("音量提示");
        // Checked before the listener is attached, so setting the starting state sends no
        // broadcast.
        checkBox.setChecked(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FeatureConfig.getInstance().setAudioVolumeEvaluation(isChecked);
                if (mTRTCMeeting != null) {
                    mTRTCMeeting.enableAudioEvaluation(isChecked);
                }
                // Sent whether or not a meeting object is set. The intent carries no value, so
                // receivers read FeatureConfig.
                LocalBroadcastManager.getInstance(buttonView.getContext()).sendBroadcast(new Intent("AUDIO_EVALUATION_CHANGED"));
            }
        });
        return checkBox;
    }
}
