/*
 * Exposes a React Native module named MeetingRoom that opens StartMeetingActivity from the current
 * activity and reports the static MainActivity.sIsPause value back to JavaScript. Calling enter
 * sets that value to 1, so a later getMeetingStatus sees 1 unless other code changes it.
 */
package com.galnevik.tcks.modules.meeting;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.meeting.StartMeetingActivity;
import com.galnevik.tcks.MainActivity;

public class MeetingRoomModule extends ReactContextBaseJavaModule {

    public MeetingRoomModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void enter(String roomId, String userToken, int isDev, Promise promise) {
        Intent intent = new Intent(getCurrentActivity(), StartMeetingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userToken", userToken);
        // JavaScript passes a number, and only 1 becomes true; 0, 2 or any other value becomes
        // false.
        intent.putExtra("isDev", isDev == 1);
        getCurrentActivity().startActivity(intent);
        // Resolves with an empty string as soon as startActivity returns, without waiting for any
        // result from the meeting activity.
        promise.resolve("");
        // 设置全局不允许视频播放标志位
        MainActivity.sIsPause = 1;
    }

    @ReactMethod
    public void getMeetingStatus(Promise promise) {
        // Resolves with the raw int, not a boolean.
        promise.resolve(MainActivity.sIsPause);
    }

    @NonNull
    @Override
    public String getName() {
        return "MeetingRoom";
    }
}
