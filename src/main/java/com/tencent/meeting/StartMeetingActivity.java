/*
 * Screen without a layout of its own that fetches the meeting named in its intent, then hands over
 * to the meeting screen. It copies the token and dev flag from the intent into ServerConfig and
 * shows the loading dialog during the request. On success it stores the reply in MeetingManager
 * and starts MeetingMainActivity with the user's room and identity. It finishes whether the
 * request succeeds or fails.
 */
package com.tencent.meeting;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.BaseActivity;
import com.solmevel.MeetingManager;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.ServerConfig;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.request.ReqMeetingRequest;
import com.solmevel.rhttps.response.ReqMeetingResponse;
import com.tencent.meeting.ui.MeetingMainActivity;
import com.tencent.trtc.TRTCCloudDef;

/**
 * 请求会议信息后进入会议界面
 */
public class StartMeetingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Set before any request, because the header interceptor reads ServerConfig.token on each
        // call.
        ServerConfig.token = intent.getStringExtra("userToken");
        ServerConfig._DEV = intent.getBooleanExtra("isDev", false);
        ApiRetrofit.getInstance().getService();

        ReqMeetingRequest request = new ReqMeetingRequest();
        request.id = intent.getStringExtra("roomId");
        showLoadingDialog();
        ApiRetrofit.getInstance().requestMeeting(request, new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse response) {
                // The dialog is dismissed before this activity finishes.
                dismissLoadingDialog();
                // Storing the data also moves the current user to the front of the participant
                // list.
                MeetingManager.getInstance().setMeeting(response.data);
                Attendance myself = response.data.myself;
                // The numeric user key becomes the user id string, so a key of 8002 is passed as
                // "8002".
                MeetingMainActivity.enterRoom(StartMeetingActivity.this, response.data.config.room_id,
                        myself.tx_user_key + "", myself.nickname, myself.avatar, false, false,
                        TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
                // Finishing drops this screen from the back stack, so leaving the meeting does not
                // return here.
                finish();
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                // On failure the error message is shown and the screen closes without opening the
                // meeting.
                ToastUtils.showLong(errorMessage);
                finish();
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
