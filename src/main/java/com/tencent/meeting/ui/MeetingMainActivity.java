/*
 * Runs the in-meeting screen: it reads the room and user extras, builds the local member, wires
 * the controls, creates or joins the room through mTRTCMeeting, and binds the protagonist's stream
 * to the first video slot and the secondary's to the second. After setup it polls getMeetingInfo,
 * rescheduling 3000 ms after each call completes, stores the result in MeetingManager and, when
 * the role data changed, redraws the bottom controls and prompts the user to open camera and
 * microphone. Role actions go to ApiRetrofit, and their callbacks update the popups and the
 * pending-talk badge. Room events from the delegate callbacks keep mMemberEntityList and
 * mStringMemberEntityMap in step and add lines to the join/leave feed, and onCreate's call order
 * matters because later steps read views and fields set by earlier ones.
 */
package com.tencent.meeting.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.BaseActivity;
import com.solmevel.MeetingManager;
import com.solmevel.adapter.MeetingIconAdapter;
import com.solmevel.adapter.MeetingMemberAdapter;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.WaitTalk;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.response.MeetingFileResponse;
import com.solmevel.rhttps.response.MyMeetingFileResponse;
import com.solmevel.rhttps.response.ReqMeetingResponse;
import com.solmevel.rhttps.response.WaitSpeakeResponse;
import com.solmevel.rhttps.response.base.BaseResponse;
import com.solmevel.views.ConfirmDialog;
import com.solmevel.views.ControlMeetingWindow;
import com.solmevel.views.DocumentPopupWindow;
import com.solmevel.views.MemberPopupWindow;
import com.solmevel.views.MySelfDocumentPopupWindow;
import com.solmevel.views.SpeckSetDialog;
import com.tencent.meeting.model.TRTCMeeting;
import com.tencent.meeting.model.TRTCMeetingCallback;
import com.tencent.meeting.model.TRTCMeetingDef;
import com.tencent.meeting.model.TRTCMeetingDelegate;
import com.tencent.meeting.ui.remote.RemoteUserListView;
import com.tencent.meeting.ui.widget.feature.FeatureConfig;
import com.tencent.meeting.ui.widget.feature.FeatureSettingFragmentDialog;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.trtc.TRTCCloudDef;
import com.galnevik.tcks.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the bottom bar and as the delegate that receives room events from
 * mTRTCMeeting; the delegate is set in startCreateOrEnterMeeting and cleared in onDestroy.
 */
public class MeetingMainActivity extends BaseActivity implements View.OnClickListener, TRTCMeetingDelegate {

    /**
     * Extra keys written by enterRoom; initData reads the room id, user id, name, avatar and audio
     * quality back under the same keys.
     */
    public static final String KEY_ROOM_ID    = "room_id";
    public static final String KEY_USER_NAME  = "user_name";
    public static final String KEY_USER_AVATAR= "user_avatar";
    public static final String KEY_USER_ID    = "user_id";
    public static final String KEY_OPEN_CAMERA= "open_camera";
    public static final String KEY_OPEN_AUDIO = "open_audio";
    public static final String KEY_AUDIO_QUALITY = "audio_quality";

    private static final String TAG = MeetingMainActivity.class.getName();

    // true - creator ;false - join
    private boolean isCreating = false;
    /**
     * Set by the mute-all and unmute-all actions; onUserEnterRoom applies it to each member that
     * joins later, so a late joiner matches the current mute-all state.
     */
    private boolean mIsUserEnterMuteAudio = false;
    private boolean isFrontCamera = true;
    private boolean isUseSpeaker = true;
    /**
     * Set by startCameraToOne and startCameraToTwo, cleared by stopShow and by the video button's
     * close branch; getMeetingInfo reads it to choose between restarting the preview and prompting
     * the user.
     */
    private boolean isOpenCamera = false;
    /**
     * Mirrors the microphone state for the audio button's toggle; notifySelfOpen sets it to true
     * and stopShow resets it.
     */
    private boolean isAudioOn = false;
    private View mFloatingWindow;
    /**
     * Number of pending talk requests shown in the mTvTalkNum badge; it is set from the waiting
     * list size or from the server's request_talk_sum, and the badge is hidden when it reaches 0.
     */
    private int mTalkRequestNum=0;

    /**
     * Created on the first tap in the attendee strip and reused afterwards through setUser.
     */
    private ControlMeetingWindow mControlWindow;

    private MeetingHeadBarView mMeetingHeadBarView;
    private ViewGroup          mVideoImg, mAudioImg,mDocumentInfo;
    private ViewGroup          mTalkRequestView, mMemberImg, mMoreView;
    private TextView           mTextVideo, mTextAudio, mMoreTv, mDocumentNum;
    private TextView           mTextMemberNum, mTvTalkNum;
    private Group              mScreenCaptureGroup;
    private ViewStub           mStubRemoteUserView;
    private RemoteUserListView mRemoteUserView;
    private ListView mDynamicView;
    /**
     * mDynamicAdapter renders mDynamicList directly, so each add to the list must be followed by
     * notifyDataSetChanged before the feed shows it.
     */
    private ArrayAdapter mDynamicAdapter;
    private List<String> mDynamicList;
    /**当前正在播放的视频流**/
    private List<MemberEntity> mVisibleVideoStreams;
    /**
     * The first slot shows the protagonist and the second the secondary; both remote playback and
     * the local camera preview target these two views.
     */
    private MeetingVideoView mVideoOne, mVideoTwo;

    private int                   mRoomId;
    private String                mUserName, mUserAvatar, mTxUserKey;
    private int                   mAudioQuality;
    /**
     * Shared instance from TRTCMeeting.sharedInstance; onDestroy clears its delegate so no room
     * callback reaches a destroyed activity.
     */
    private TRTCMeeting           mTRTCMeeting;

    // 会议成员
    private List<MemberEntity>   mMemberEntityList;
    /**
     * Index by user id into the same MemberEntity objects held in mMemberEntityList;
     * addMemberEntity and removeMemberEntity update both together.
     */
    private Map<String,MemberEntity> mStringMemberEntityMap;
    private BroadcastReceiver mAudioEvaluationReceiver;

    private MemberPopupWindow mMemberWindow;
    private DocumentPopupWindow mDocumentWindow;
    private MySelfDocumentPopupWindow mMySelfDocumentWindow;
    private FeatureSettingFragmentDialog mFeatureSettingFragmentDialog;
    private RecyclerView mUserIconView;
    private MeetingIconAdapter mIconAdapter;
    SpeckSetDialog mSpeckSetDialog;
    /**
     * Cursor for polling: getMeetingInfo sends the last time and md5 and stores the ones returned,
     * starting from 0 and "0" on the first poll.
     */
    private long mTimeMeeting=0;
    private String mMd5="0";

    /**
     * Packs the launch arguments into extras under the KEY_ constants and starts this activity
     * from the given context; initData reads them back during onCreate.
     */
    public static void enterRoom(Context context,  int roomId, String userId, String userName, String userAvatar, boolean enableCamera, boolean enableAudio, int audioQuality) {
        Intent intent = new Intent(context, MeetingMainActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USER_NAME, userName);
        intent.putExtra(KEY_USER_AVATAR, userAvatar);
        intent.putExtra(KEY_OPEN_CAMERA, enableCamera);
        intent.putExtra(KEY_OPEN_AUDIO, enableAudio);
        intent.putExtra(KEY_AUDIO_QUALITY, audioQuality);
        context.startActivity(intent);
    }

    /**
     * MeetingManager must already hold a meeting whose protagonist is set before this runs, while
     * the secondary may be null and is then skipped.
     */
    private void initVideoLayout(){
        mVideoOne = findViewById(R.id.video_one);
        mVideoTwo = findViewById(R.id.video_two);
        tranOneVideo(MeetingManager.getInstance().getMeeting().protagonist.tx_user_key+"");
        if(MeetingManager.getInstance().getMeeting().secondary!=null){
            tranTwoVideo(MeetingManager.getInstance().getMeeting().secondary.tx_user_key+"");
        }
    }

    /**
     * Chooses the initial look of the more button by role: host first, then protagonist or
     * secondary, else the request-to-speak look; a host who is also protagonist gets the host look
     * because that branch is tested first.
     */
    private void initControlStatus(){
        if(MeetingManager.getInstance().isHost()){
            isHostUi();
        }else if(MeetingManager.getInstance().isProtagonist()||MeetingManager.getInstance().isSecond()){
            takeStatusUi();
        }else{
            takeNoStatusUi();
        }
    }

    /**
     * Red take-over style for a user with a speaking role; the label reads end meeting for the
     * host and end talk for others, matching the branches onClick takes for view_more.
     */
    private void takeStatusUi() {
        if(!MeetingManager.getInstance().isHost()){
            mMoreTv.setText("结束发言");
        }else{
            mMoreTv.setText("结束会议");
        }
        mMoreTv.setTextColor(Color.parseColor("#FF3355"));
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.zoom_icon_take_over),null,null);
    }

    /**
     * Blue request style for a user without a speaking role; tapping it leads through a confirm
     * dialog in onClick to requestSpeak.
     */
    private void takeNoStatusUi() {
        mMoreTv.setText("请求发言");
        mMoreTv.setTextColor(Color.parseColor("#0089FF"));
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.zoom_icon_request_take),null,null);
    }

    /**
     * Hides the host-only attendee strip and request button, then styles the button by role;
     * mTxUserKey must parse as an integer here or Integer.valueOf throws.
     */
    private void isNotHostUi(){
        mUserIconView.setVisibility(View.GONE);
        mTalkRequestView.setVisibility(View.INVISIBLE);
        if(MeetingManager.getInstance().isProtagonist()||MeetingManager.getInstance().isSecond(Integer.valueOf(mTxUserKey))) {
            takeStatusUi();
        }else{
            takeNoStatusUi();
        }
    }

    /**
     * Shows the attendee strip, the request button and the end-meeting style; the badge is filled
     * and shown only when requests are pending, e.g. mTalkRequestNum 3 shows "3".
     */
    private void isHostUi(){
        mUserIconView.setVisibility(View.VISIBLE);
        mTalkRequestView.setVisibility(View.VISIBLE);
        mMoreTv.setText("结束会议");
        mMoreTv.setTextColor(Color.parseColor("#FF3355"));
        mMoreTv.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.mipmap.zoom_icon_take_over),null,null);
        if(mTalkRequestNum>0) {
            mTvTalkNum.setText(mTalkRequestNum+"");
            mTvTalkNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, since the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_meeting_main);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initData runs first so mTRTCMeeting and the member list exist before anything uses them;
        // its addMemberEntity call skips the popup and adapter refresh because neither exists yet.
        initData();
        initView();
//        进入视频会议
        initGallery();
        // Needs mMeetingHeadBarView and the audio and video labels from initView; onUserEnterRoom
        // later relies on mMemberWindow and mDynamicList, which initPop and initDynamicInfo set up
        // below.
        startCreateOrEnterMeeting();
        initVideoLayout();
        initPop();
        // Needs mMoreTv from initView and mUserIconView from initGallery, which is why it comes
        // after both.
        initControlStatus();
        initDynamicInfo();
        // The first poll runs at once; later polls are rescheduled from getMeetingInfo's
        // onCompleted.
        startGetMeetingInfo(0);
    }

     /**
      * Seeds the feed with the local user's own join line, taken from MeetingManager's current
      * user, and binds it through item_dynamic_text.
      */
     private void initDynamicInfo(){
        mDynamicList=new ArrayList<>();
        mDynamicList.add(MeetingManager.getInstance().getCurrent().nickname+"进入房间");
        mDynamicView=findViewById(R.id.view_dynamic_info);
        mDynamicAdapter=new ArrayAdapter<String>(this,R.layout.item_dynamic_text,mDynamicList);
        mDynamicView.setAdapter(mDynamicAdapter);
     }

    /**
     * The member popup works on the shared mMemberEntityList and routes its role actions to the
     * same request methods the control window uses; the document popup's add action loads the
     * user's own files first.
     */
    private void initPop(){
        mMemberWindow=new MemberPopupWindow(this,this);
        mMemberWindow.setMemberList(mMemberEntityList);
        mMemberWindow.setControlListener(new MeetingMemberAdapter.OnMeetingControlListener() {
            @Override
            public void setHost(String userId) {
//                  转让主持人
                requestSetHost(userId);
            }

            @Override
            public void setProtagonist(String userId) {
//                  设置主讲人
                requestSetP(userId);
            }

            @Override
            public void setSecond(String userId) {
//                设置主答人
                  requestSetSecond(userId);
            }

            @Override
            public void leave(String userId) {
//            请离
                requestLeave(userId);
            }
        });
        mDocumentWindow=new DocumentPopupWindow(this);
        mDocumentWindow.setDocumentClick(new DocumentPopupWindow.DocumentItemClick() {
            @Override
            public void toAddFile() {                showLoadingDialog();
                    requestMyDocument();

            }
        });
    }

    //    刷新会议资料
    private void requestDocument(Runnable r){
        // Loads the meeting's file list by its config id. The runnable r runs only after a
        // response that carries a file list, so the document branch in onClick opens the popup
        // only when loading succeeded; a failure is only logged. Example: 3 files set the label to
        // 资料 (3).
        ApiRetrofit.getInstance().getMeetingDocument(MeetingManager.getInstance().getMeeting().config.id+"", new ApiCallBack<MeetingFileResponse>() {
            @Override
            public void onSucceed(MeetingFileResponse data) {
               // The response can arrive after the activity starts finishing; returning here keeps
               // the popups and labels untouched then.
               if(isFinishing()){
                   return;
               }
               if(data!=null&&data.data!=null&&data.data.meeting_files!=null){
                   mDocumentWindow.setRes(data.data.meeting_files);
                   mDocumentNum.setText("资料"+" ("+data.data.meeting_files.size()+")");
                   if(r!=null){
                       r.run();
                   }
               }
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                Log.d("Meeting", "onFail");
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    //   获取个人资料列表
    private void requestMyDocument(){
        // Fetches this user's own files and shows them, anchored to mUserIconView, in a popup that
        // is created on first use and reused afterwards.
        ApiRetrofit.getInstance().getMyDocument("0", new ApiCallBack<MyMeetingFileResponse>() {
            @Override
            public void onSucceed(MyMeetingFileResponse data) {
                dismissLoadingDialog();
                if(isFinishing()){
                    return;
                }
                if(mMySelfDocumentWindow==null){
                    mMySelfDocumentWindow=new MySelfDocumentPopupWindow(MeetingMainActivity.this, MeetingManager.getInstance().getMeeting().config.id);
                }
                mMySelfDocumentWindow.setRes(data.data);
                mMySelfDocumentWindow.show(mUserIconView);
                // After a file is added from the personal list, notifyDocument refreshes the
                // meeting list with a null runnable, so the count label updates without opening
                // the meeting popup.
                mMySelfDocumentWindow.setDocumentClick(new MySelfDocumentPopupWindow.DocumentItemClick() {
                    @Override
                    public void notifyDocument() {
                        requestDocument(null);
                    }
                });
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                Log.d("Meeting", "onFail");
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Horizontal strip of attendees; a tap hands the tapped Attendance to showControl.
     */
    private void initGallery(){
        mUserIconView=findViewById(R.id.recycleView);
        mUserIconView.setLayoutManager(new LinearLayoutManager(MeetingMainActivity.this,RecyclerView.HORIZONTAL,false));
        mIconAdapter=new MeetingIconAdapter(this, new MeetingIconAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Attendance data) {
                  showControl(data);
            }
        });
        mUserIconView.setAdapter(mIconAdapter);
    }

    /**
     * Reuses a single control window, swaps in the tapped attendee and installs a fresh listener
     * on each call. Each action issues its request and dismisses the window at once, before the
     * server replies; results come back as the request methods' toasts.
     */
    private void showControl(Attendance data){
         if(mControlWindow==null){
             mControlWindow=new ControlMeetingWindow(MeetingMainActivity.this,data);
         }else{
             mControlWindow.setUser(data);
         }
        mControlWindow.showAtLocation(mUserIconView, Gravity.BOTTOM,0,0);
         mControlWindow.setControlListener(new ControlMeetingWindow.OnMeetingControlListener() {
             @Override
             public void setProtagonist(String userId) {
                 requestSetP(userId);
                 mControlWindow.dismiss();
             }

             @Override
             public void setHost(String userId) {
                 requestSetHost(userId);
                 mControlWindow.dismiss();
             }

             @Override
             public void setSecond(String userId) {
                 requestSetSecond(userId);
                 mControlWindow.dismiss();
             }

             @Override
             public void cancel(String userId) {
                 mControlWindow.dismiss();
             }

             @Override
             public void leaveGo(String userId) {
                requestLeave(userId);
                mControlWindow.dismiss();
             }
         });
    }

//    获取请求发言列表
    private void waitingTalkList(boolean isUserOpened){
        // isUserOpened separates a tap on the request button (loading dialog, empty-list toast,
        // selection dialog) from the silent refresh each poll makes, which only updates the
        // adapter and the count. Example: a silent refresh returning 2 entries sets
        // mTalkRequestNum to 2 and opens nothing.
        if(isUserOpened){
            showLoadingDialog();
        }
        ApiRetrofit.getInstance().waitTalkList(String.valueOf(MeetingManager.getInstance().getMeeting().config.id), new ApiCallBack<WaitSpeakeResponse>() {
            @Override
            public void onSucceed(WaitSpeakeResponse baseResponse) {
                if(isUserOpened){
                    dismissLoadingDialog();
                }
                if(mIconAdapter!=null&&baseResponse.data.meeting_talk_list!=null) {
                    mIconAdapter.setRequestTalk(baseResponse.data.meeting_talk_list);
                    mTalkRequestNum=baseResponse.data.meeting_talk_list.size();
                    if(mTalkRequestNum==0){
                        mTvTalkNum.setVisibility(View.GONE);
                    }
                }
                // With an empty list the badge was already hidden above; a user-opened call then
                // only shows a toast.
                if(baseResponse.data.meeting_talk_list.size()<=0){
                    if(isUserOpened){
                        ToastUtils.showLong("暂无请求");
                    }
                    return;
                }
                  if(isUserOpened) {
                      // One SpeckSetDialog is created and reused; setData replaces its entries and
                      // listener on each open.
                      if (mSpeckSetDialog == null) {
                          mSpeckSetDialog = new SpeckSetDialog(MeetingMainActivity.this);
                      }

                      mSpeckSetDialog.setData(baseResponse.data.meeting_talk_list, new SpeckSetDialog.OnDialogListener() {
                          @Override
                          public void onDlgSelectCard(WaitTalk item, int type) {
//                              1 主讲人  2  主答人 3 忽略
                              if(type==1){
                                   requestSetP(item.user_info.id);
                              }else if (type==2){
                                  requestSetSecond(item.user_info.id);
                              }else if (type==3){
                                  ignoreTalk(item.user_info.id);
                              }
                          }
                      });
                      mSpeckSetDialog.show();
                  }
            }
            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                if(isUserOpened){
                    dismissLoadingDialog();
                    ToastUtils.showLong("请求失败");
                }
            }
            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Back first closes the remote user panel if it is showing, and otherwise asks about leaving;
     * super is not called, so back alone does not finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (mRemoteUserView != null && mRemoteUserView.isShown()) {
            mRemoteUserView.setVisibility(View.GONE);
            return;
        }
        preExitMeeting();
    }

    /**
     * The delegate is cleared first so no room event arrives during teardown; then the receiver
     * from initView is unregistered and screen capture and camera preview are stopped.
     */
    @Override
    protected void onDestroy() {
        mTRTCMeeting.setDelegate(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAudioEvaluationReceiver);
        mTRTCMeeting.stopScreenCapture();
        mTRTCMeeting.stopCameraPreview();
        super.onDestroy();
    }

    /**
     * The prompt text depends on isCreating; showExitInfoDialog with isSingle false gives a
     * confirm button that leaves the room and finishes.
     */
    private void preExitMeeting() {
        String msg = isCreating ? "您是主持人，确定退出会议？" : "确认退出会议?";
        showExitInfoDialog(msg,false);
    }

    /**
     * A user who created the room calls destroyMeeting for it, anyone else calls leaveMeeting;
     * isCreating is true only when createMeeting succeeded and MeetingManager reported the user as
     * host.
     */
    private void exitMeetingConfirm() {
        if (isCreating) {
            mTRTCMeeting.destroyMeeting(mRoomId, null);
        } else {
            mTRTCMeeting.leaveMeeting(null);
        }
    }

    private void createMeeting(){
        // Tries to create the room first. A nonzero code or a non-host user falls back to
        // enterMeeting, and if entering also fails the message is shown and the activity finishes.
        // Example: code 0 for a host sets isCreating and titles the bar with the room id, while
        // code 0 for a non-host still goes through enterMeeting.
        mTRTCMeeting.createMeeting(mRoomId, new TRTCMeetingCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                // 创建失败或不是主持人，加入会议
                if (code != 0 || !MeetingManager.getInstance().isHost()) {
                    isCreating = false;
                    mTRTCMeeting.enterMeeting(mRoomId, new TRTCMeetingCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code != 0) {
                                ToastUtils.showShort(msg);
                                finish();
                            }

                            mMeetingHeadBarView.setTitle(String.valueOf(mRoomId));
                        }
                    });
                } else {
                    isCreating = true;
                    ToastUtils.showLong("会议创建成功");
                    mMeetingHeadBarView.setTitle(String.valueOf(mRoomId));
                }
            }
        });
    }

    /**
     * create a new meeting or join a meeting
     */
    private void startCreateOrEnterMeeting() {
        // 关闭混音录制
        FeatureConfig.getInstance().setRecording(false);
        // 开启音量回调
        FeatureConfig.getInstance().setAudioVolumeEvaluation(true);

        // 设置回调
        mTRTCMeeting.setDelegate(this);
        // 设置用户信息
        mTRTCMeeting.setSelfProfile(mUserName, mUserAvatar, null);
        // Placeholder title until createMeeting's callback replaces it with the room id.
        mMeetingHeadBarView.setTitle("会议进入中...");
        // The delegate and profile are set above before this call, so early room callbacks already
        // reach this activity.
        createMeeting();
        // Only the protagonist goes on to audio setup; everyone else returns here after joining
        // and skips audio quality, speaker routing and volume evaluation.
        if(!MeetingManager.getInstance().isProtagonist()) {
       return;           }
//   设置音频质量
        mTRTCMeeting.setAudioQuality(mAudioQuality);
        initBeauty();
        // stopShow starts the protagonist with camera and microphone off, so they open only from
        // the buttons or from the prompt in notifySelfOpen.
        stopShow();
        mTextAudio.setSelected(false);
        mTextVideo.setSelected(false);
        mTRTCMeeting.setSpeaker(isUseSpeaker);
        mTRTCMeeting.enableAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
    }

    /**
     * Reads the launch extras and registers the local user as the first member. Because it is
     * added before any remote user, index 0 of mMemberEntityList holds the local member, which
     * processSelfVideoPlay and the mute-all loops starting at 1 depend on.
     */
    private void initData() {
        // TRTCMeeting对象
        mTRTCMeeting = TRTCMeeting.sharedInstance(this);
        // 用户列表初始化
        mStringMemberEntityMap = new HashMap<String,MemberEntity>();
        mMemberEntityList = new ArrayList<>();

        // 接收传递过来的参数
        Intent intent    = getIntent();
        // A missing room id reads as 0.
        mRoomId = intent.getIntExtra(KEY_ROOM_ID, 0);
        mTxUserKey       = intent.getStringExtra(KEY_USER_ID);
        mUserName        = intent.getStringExtra(KEY_USER_NAME);
        mUserAvatar      = intent.getStringExtra(KEY_USER_AVATAR);
        // The default audio quality is used when the extra is missing.
        mAudioQuality = intent.getIntExtra(KEY_AUDIO_QUALITY, TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);

        // 设置本机数据
        MemberEntity meetingMember = new MemberEntity();
        // The local view is marked as self and attached at once, unlike the remote views built in
        // onUserEnterRoom with needAttach false.
        MeetingVideoView meetingVideoView = new MeetingVideoView(this);
        meetingVideoView.setSelfView(true);
        meetingVideoView.setMeetingUserId(mTxUserKey);
        meetingVideoView.setListener(mMeetingViewClick);
        meetingVideoView.setNeedAttach(true);

        meetingMember.setMeetingVideoView(meetingVideoView);
        meetingMember.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
        meetingMember.setMuteAudio(false);
        meetingMember.setMuteVideo(false);
        meetingMember.setUserId(mTxUserKey);
        meetingMember.setUserName(mUserName);
        meetingMember.setUserAvatar(mUserAvatar);

        addMemberEntity(meetingMember);
    }

    /**
     * Finds the controls and registers this activity as their click handler; the request button
     * starts visible only for a host, and isHostUi or isNotHostUi change it later.
     */
    private void initView() {
        mTvTalkNum=findViewById(R.id.tv_talk_num);
        mTalkRequestView = findViewById(R.id.img_request_talk);
        mTalkRequestView.setOnClickListener(this);
        if (MeetingManager.getInstance().isHost()) {
            mTalkRequestView.setVisibility(View.VISIBLE);
        }
        mDocumentNum=findViewById(R.id.tv_doument_num);
        mTextMemberNum = findViewById(R.id.tv_member_num);
        mTextVideo       = findViewById(R.id.tv_video);
        mTextAudio       = findViewById(R.id.tv_audio);
        mMeetingHeadBarView = findViewById(R.id.view_meeting_head_bar);

        mAudioImg = findViewById(R.id.layout_audio);
        mAudioImg.setOnClickListener(this);
        mVideoImg = findViewById(R.id.layout_video);
        mVideoImg.setOnClickListener(this);
        mMemberImg = findViewById(R.id.img_member);
        mMemberImg.setOnClickListener(this);
        mDocumentInfo = findViewById(R.id.img_document);
        mDocumentInfo.setOnClickListener(this);
        mMoreView=findViewById(R.id.view_more);
        mMoreView.setOnClickListener(this);
        mMoreTv=findViewById(R.id.tv_more);
        mStubRemoteUserView = findViewById(R.id.view_stub_remote_user);
        mFeatureSettingFragmentDialog = new FeatureSettingFragmentDialog();
        mFeatureSettingFragmentDialog.setTRTCMeeting(mTRTCMeeting);

        mMeetingHeadBarView.setTitle(String.valueOf(mRoomId));
        // Each head bar toggle flips its stored flag first and then applies it, so the next tap
        // applies the opposite value.
        mMeetingHeadBarView.setHeadBarCallback(new MeetingHeadBarView.HeadBarCallback() {
            @Override
            public void onHeadSetClick() {
                isUseSpeaker = !isUseSpeaker;
                mTRTCMeeting.setSpeaker(isUseSpeaker);
                mMeetingHeadBarView.updateVoiceStatus(isUseSpeaker);
            }

            @Override
            public void onSwitchCameraClick() {
                isFrontCamera = !isFrontCamera;
                mTRTCMeeting.switchCamera(isFrontCamera);
            }

            @Override
            public void onExitClick() {
                preExitMeeting();
            }
        });
        mScreenCaptureGroup = findViewById(R.id.group_screen_capture);

//        音量变化广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Local broadcast keyed by the action AUDIO_EVALUATION_CHANGED; on receipt each member's
        // volume display follows the current FeatureConfig setting, and onDestroy unregisters the
        // receiver.
        IntentFilter intentFilter = new IntentFilter("AUDIO_EVALUATION_CHANGED");
        mAudioEvaluationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isEnableAudioEvaluation = FeatureConfig.getInstance().isAudioVolumeEvaluation();
                for (MemberEntity user : mMemberEntityList) {
                    user.setShowAudioEvaluation(isEnableAudioEvaluation);
                }
            }
        };
        localBroadcastManager.registerReceiver(mAudioEvaluationReceiver, intentFilter);
    }

    /**
     * 显示本地的视频
     */
    private void processSelfVideoPlay(){
        // Index 0 is the local member; its view is left alone while it is shown outside after a
        // double tap, otherwise refreshParent re-attaches it.
        if (mMemberEntityList.get(0).isShowOutSide()) {
            return;
        }
        mMemberEntityList.get(0).getMeetingVideoView().refreshParent();
    }
    /**
     * 处理视频播放
     * @param startPlayIndex 参与播放视频流的开始索引
     * @param endPlayIndex 参与播放视频流的结束索引(包含)
     */
    private void processVideoPlay(int startPlayIndex, int endPlayIndex) {
        // Diffs the members in the inclusive index range against mVisibleVideoStreams from the
        // previous pass. Example: previous [A,B] and a range covering [B,C]: A goes to the
        // stopping list, C is new and starts if unmuted and available, and B keeps playing unless
        // it is now muted or unavailable. Both indices must lie inside mMemberEntityList.
        List<String> oldVideoUserId = new ArrayList<>();
        List<String> newVideoUserId = new ArrayList<>();
        List<String> stoppingVideoUserId = new ArrayList<>();
        List<MemberEntity> playVideoCopy = new ArrayList<>();

        if (mVisibleVideoStreams == null) {
            mVisibleVideoStreams = new ArrayList<>();
        }

        //把需要播放的视频流数据保存下来
        for (int index = startPlayIndex; index <= endPlayIndex; index++) {
            newVideoUserId.add(mMemberEntityList.get(index).getUserId());
            playVideoCopy.add(mMemberEntityList.get(index));
        }

        //找出需要移除的视频流
        for (MemberEntity stream : mVisibleVideoStreams) {
            oldVideoUserId.add(stream.getUserId());
            if (!newVideoUserId.contains(stream.getUserId())) {
                stoppingVideoUserId.add(stream.getUserId());
            }
        }

        //播放新加入的视频流
        for (MemberEntity entity : playVideoCopy) {
            if (entity.isShowOutSide()) {
                continue;
            }
            MeetingVideoView meetingVideoView = entity.getMeetingVideoView();
            meetingVideoView.refreshParent();
            // needFresh is set by the mute-video actions; such members are re-evaluated whether or
            // not they were visible before, and the flag is cleared so the next pass treats them
            // normally.
            if (entity.isNeedFresh()) {
                entity.setNeedFresh(false);
                if (!entity.isMuteVideo() && entity.isVideoAvailable()) {
                    meetingVideoView.setPlaying(true);
                    mTRTCMeeting.startRemoteView(entity.getUserId(), entity.getMeetingVideoView().getPlayVideoView(), null);
                } else {
                    if (meetingVideoView.isPlaying()) {
                        meetingVideoView.setPlaying(false);
                        mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                    }
                }
            } else {
                // A member entering the visible range starts only if its view is not already
                // playing, so a repeated pass does not start the same stream twice.
                if (!oldVideoUserId.contains(entity.getUserId())) {
                    if (!entity.isMuteVideo() && entity.isVideoAvailable()) {
                        if (!meetingVideoView.isPlaying()) {
                            meetingVideoView.setPlaying(true);
                            mTRTCMeeting.startRemoteView(entity.getUserId(), entity.getMeetingVideoView().getPlayVideoView(), null);
                            meetingVideoView.refreshParent();
                        }
                    } else {
                        if (meetingVideoView.isPlaying()) {
                            meetingVideoView.setPlaying(false);
                            mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                        }
                    }
                } else {
                    // A member that stays visible is only ever stopped here; restarting it is left
                    // to the needFresh path.
                    if (entity.isMuteVideo() || !entity.isVideoAvailable()) {
                        if (meetingVideoView.isPlaying()) {
                            meetingVideoView.setPlaying(false);
                            mTRTCMeeting.stopRemoteView(entity.getUserId(), null);
                        }
                    }
                }
            }
        }

        //停止不显示的视频流
        for (String userId : stoppingVideoUserId) {
            // The member may already have left and been dropped from the map; stopRemoteView still
            // runs for its id.
            MemberEntity entity = mStringMemberEntityMap.get(userId);
            if (entity != null) {
                entity.getMeetingVideoView().setPlayingWithoutSetVisible(false);
            }
            mTRTCMeeting.stopRemoteView(userId, null);
        }
        //保存当前播放的视频流
        mVisibleVideoStreams = playVideoCopy;
    }

    /**
     * Shared by the local view and every remote view. A double tap marks the member as shown
     * outside and detaches its view when the parent is a ViewGroup, after which processVideoPlay
     * and processSelfVideoPlay skip that member; the view's user id must be in
     * mStringMemberEntityMap.
     */
    private MeetingVideoView.Listener mMeetingViewClick = new MeetingVideoView.Listener() {
        @Override
        public void onSingleClick(View view) {

        }

        @Override
        public void onDoubleClick(View view) {
            MeetingVideoView meetingVideoView = (MeetingVideoView) view;
            MemberEntity entity = mStringMemberEntityMap.get(meetingVideoView.getMeetingUserId());
            if (meetingVideoView.getViewParent() instanceof ViewGroup) {
                entity.setShowOutSide(true);
                meetingVideoView.detach();
            }

        }
    };
    @Override
    public void onError(int errCode, String errMsg) {
        // A screen capture start failure is handled by stopping screen capture and staying in the
        // meeting. Every other error is shown and closes the activity.
        if (errCode == TXLiteAVCode.ERR_SCREEN_CAPTURE_START_FAIL) {
            ToastUtils.showLong("启动录屏失败");
            stopScreenCapture();
        } else {
            ToastUtils.showLong("出现错误[" + errCode + "]:" + errMsg);
            finish();
        }
    }

    /**
     * Compared as strings because the callback passes the room id as text while mRoomId is an int;
     * another room's id is ignored.
     */
    @Override
    public void onRoomDestroy(String roomId) {
        if (String.valueOf(mRoomId).equals(roomId)) {
            ToastUtils.showShort("创建者已结束会议");
            finish();
        }
    }

    /**
     * The local report is filed under mTxUserKey and each remote one under its own userId; ids
     * missing from the map are dropped by matchQuality.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, List<TRTCCloudDef.TRTCQuality> arrayList) {

        Log.d(TAG, "onNetworkQuality: ");

        MemberEntity user = mStringMemberEntityMap.get(mTxUserKey);
        matchQuality(trtcQuality, user);

        for (TRTCCloudDef.TRTCQuality quality : arrayList) {
            user = mStringMemberEntityMap.get(quality.userId);
            matchQuality(quality, user);
        }
    }

    /**
     * Folds the levels into three: Excellent or Good give 3, Poor or Bad give 2, Vbad or Down give
     * 1, and any other value gives 2. Example: TRTC_QUALITY_Bad yields 2.
     */
    private void matchQuality(TRTCCloudDef.TRTCQuality quality, MemberEntity user) {
        if (user == null) return;

        // 3 好，2 一般，1 差
        switch (quality.quality){
            case  TRTCCloudDef.TRTC_QUALITY_Excellent:
            case  TRTCCloudDef.TRTC_QUALITY_Good:
                user.setQuality(3);
                break;
            case  TRTCCloudDef.TRTC_QUALITY_Poor:
            case TRTCCloudDef.TRTC_QUALITY_Bad:
                user.setQuality(2);
                break;
            case  TRTCCloudDef.TRTC_QUALITY_Vbad:
            case  TRTCCloudDef.TRTC_QUALITY_Down:
                user.setQuality(1);
                break;
            default:
                user.setQuality(2);
                break;
        }
    }

    /**
     * Ignored while volume evaluation is off. A null userId is taken as the local user, so that
     * volume lands on mTxUserKey's entity; unknown ids are dropped.
     */
    @Override
    public void onUserVolumeUpdate(String userId, int volume) {
        if (!FeatureConfig.getInstance().isAudioVolumeEvaluation()) {
            return;
        }
        if (userId == null) {
            userId = mTxUserKey;
        }

        MemberEntity user = mStringMemberEntityMap.get(userId);
        if (user != null) {
            user.setAudioVolume(volume);
        }
    }

    /**
     * user enter room
     */
    @Override
    public void onUserEnterRoom(final String userId) {
        // Builds a remote member with video and audio unavailable until the availability callbacks
        // arrive, with audio muted if mute-all is active and with its view not yet attached.
        final MemberEntity member = new MemberEntity();
        MeetingVideoView meetingVideoView = new MeetingVideoView(this);
        meetingVideoView.setMeetingUserId(userId);
        meetingVideoView.setNeedAttach(false);
        meetingVideoView.setListener(mMeetingViewClick);
        member.setUserId(userId);
        member.setMeetingVideoView(meetingVideoView);
        member.setMuteAudio(mIsUserEnterMuteAudio);
        member.setMuteVideo(false);
        member.setVideoAvailable(false);
        member.setAudioAvailable(false);
        member.setShowAudioEvaluation(FeatureConfig.getInstance().isAudioVolumeEvaluation());
//        列表处理排在前面
        int position=-1;
            // Marks the matching attendee's join status as 2 and moves it to index 1 of the
            // partaker list with Collections.swap. userId must parse as an integer, and the list
            // needs at least two entries for the swap. Example: a match at index 4 swaps entries 4
            // and 1.
            for(int i=0;i< MeetingManager.getInstance().getPartakers().size();i++){
                Attendance attendance= MeetingManager.getInstance().getPartakers().get(i);
                if(attendance.tx_user_key==Integer.parseInt(userId)){
                   attendance.meeting_join_status=2;
                   position=i;
                }
            }
            if(position!=-1) {
                Collections.swap(MeetingManager.getInstance().getPartakers(), position, 1);
            }
        mMemberWindow.notifyData();
        Attendance atte=MeetingManager.getInstance().getMember(Integer.valueOf(member.getUserId()));
        if(atte!=null){
            mDynamicList.add(atte.nickname+"进入房间");
            mDynamicAdapter.notifyDataSetChanged();
            mDynamicView.setVisibility(View.VISIBLE);
            mDynamicView.smoothScrollToPosition(mDynamicList.size()-1);
        }else{
            // When MeetingManager does not yet know this member, the name is looked up once more
            // after 3000 ms, and if it is still unknown no feed line is added; the Handler posts
            // to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Attendance atte=MeetingManager.getInstance().getMember(Integer.valueOf(member.getUserId()));
                    if(atte!=null){
                        mDynamicList.add(atte.nickname+"进入房间");
                        mDynamicAdapter.notifyDataSetChanged();
                        mDynamicView.setVisibility(View.VISIBLE);
                        mDynamicView.smoothScrollToPosition(mDynamicList.size()-1);
                    }
                }
            },3000);

        }
        // addMemberEntity puts the member into both list and map and refreshes the member popup
        // and icon adapter.
        addMemberEntity(member);
        if (mRemoteUserView != null) {
            mRemoteUserView.notifyDataSetChanged();
        }
        // Applies the current mute-all state on the room side, matching the flag already set on
        // the entity.
        mTRTCMeeting.muteRemoteAudio(userId, mIsUserEnterMuteAudio);
        // Name and avatar are filled in asynchronously; an error code or an empty list leaves them
        // unset.
        mTRTCMeeting.getUserInfo(userId, new TRTCMeetingCallback.UserListCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCMeetingDef.UserInfo> list) {
                if (code != 0 || list == null || list.size() == 0) {
                    return;
                }
                member.setUserName(list.get(0).userName);
                member.setUserAvatar(list.get(0).userAvatar);
            }
        });
    }


    /**
     * user leave room
     */
    @Override
    public void onUserLeaveRoom(String userId) {
        // The leave line is added before removal, while the member is still in the list; an
        // unknown id adds nothing and removeMemberEntity then returns -1.
        for (MemberEntity member : mMemberEntityList) {
            if (member.getUserId().equals(userId)) {
                Attendance atte=MeetingManager.getInstance().getMember(Integer.valueOf(userId));
                if(atte!=null){
                    mDynamicList.add(atte.nickname+" 离开房间");
                    mDynamicAdapter.notifyDataSetChanged();
                    mDynamicView.setVisibility(View.VISIBLE);
                    mDynamicView.smoothScrollToPosition(mDynamicList.size()-1);
                }
            }
        }
        removeMemberEntity(userId);
        if (mRemoteUserView != null) {
            mRemoteUserView.notifyDataSetChanged();
        }
    }

    /**
     * Routes by role: the protagonist's stream goes to the first slot, otherwise the secondary's
     * to the second. Protagonist is tested first, and video from users with neither role is not
     * shown; losing video only marks the slot as not playing.
     */
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // 主讲人
               if(MeetingManager.getInstance().isProtagonist(Integer.valueOf(userId))) {
                   if (available) {
                       tranOneVideo(userId);
                   } else {
                       mVideoOne.setPlaying(false);
                   }
               }
//                主答人
        else  if(MeetingManager.getInstance().isSecond(Integer.valueOf(userId))){
            if (available) {
                tranTwoVideo(userId);
            } else {
                    mVideoTwo.setPlaying(false);
            }
        }
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        MemberEntity user = mStringMemberEntityMap.get(userId);
        if (user != null) {
            user.setAudioAvailable(available);
        }
    }

    @Override
    public void onRecvRoomTextMsg(String textMsg, TRTCMeetingDef.UserInfo userInfo) {

    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCMeetingDef.UserInfo userInfo) {

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onRecvText(String userId, byte[] data) {

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Audio is limited to the protagonist or secondary; the toggle calls mTRTCMeeting first,
        // then flips isAudioOn and the label selection.
        if (id == R.id.layout_audio) {
            if(  !MeetingManager.getInstance().isProtagonist()&&!MeetingManager.getInstance().isSecond()) {
                new ConfirmDialog(this, "您不是当前主讲或主答，无法开启", null).show();
                return;
            }
            if (isAudioOn) {
                mTRTCMeeting.stopMicrophone();
            } else {
                mTRTCMeeting.startMicrophone();
            }
            isAudioOn = !isAudioOn;
            mTextAudio.setSelected(isAudioOn);
        } else if (id == R.id.img_request_talk){
            waitingTalkList(true);
        } else if (id == R.id.layout_video) {

            // Video uses the same role check. When opening, the protagonist's camera goes to slot
            // one and the secondary's to slot two; closing stops the preview whichever slot it
            // used.
            if(  !MeetingManager.getInstance().isProtagonist()&&!MeetingManager.getInstance().isSecond()) {
                new ConfirmDialog(this, "您不是当前主讲或主答，无法开启", null).show();
                return;
            }
            if (!isOpenCamera) {
                if(MeetingManager.getInstance().isProtagonist()) {
                    startCameraToOne();
                    mTextVideo.setSelected(true);
                }else if(MeetingManager.getInstance().isSecond()){
                    startCameraToTwo();
                    mTextVideo.setSelected(true);
                }
            } else {
                mTextVideo.setSelected(false);
                isOpenCamera = false;
                mTRTCMeeting.stopCameraPreview();
            }
        } else if (id == R.id.img_member) {
            // 会议成员
            mMemberWindow.show(mMemberImg,null);
        }else if(id==R.id.img_document){
            // 会议资料
                requestDocument(new Runnable() {
                    @Override
                    public void run() {
                        // The popup opens only after a fresh list has loaded, so its files and the
                        // count label come from the same response.
                        mDocumentWindow.show(v);
                    }
                });

        }else if(id==R.id.layout_note){
//短信提醒
            ToastUtils.showShort("短信提醒");
        }else if(id==R.id.view_more){
            // The more button's action depends on role: a host ends the meeting, a user without a
            // speaking role asks to speak, and a protagonist or secondary ends the talk, each only
            // after confirmation.
            if(MeetingManager.getInstance().isHost()){
                   new ConfirmDialog(this, "您确定结束会议", new ConfirmDialog.OnDialogLitener() {
                       @Override
                       public void onClickOk() {
                           endMeeting();
                       }

                       @Override
                       public void onClickCancel() {

                       }
                   }).show();
            }else{
                if(!MeetingManager.getInstance().isProtagonist()&&!MeetingManager.getInstance().isSecond()) {
                    new ConfirmDialog(this, "您确定申请发言", new ConfirmDialog.OnDialogLitener() {
                        @Override
                        public void onClickOk() {
                            requestSpeak();
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    }).show();
                }else{
                    new ConfirmDialog(this, "您确定结束发言","取消","确定", new ConfirmDialog.OnDialogLitener() {
                        @Override
                        public void onClickOk() {
                            endTalk();
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Encodes the screen at 1280x720 in portrait at 10 fps with bitrate 1200 and fixed resolution,
     * stops the camera preview before capture starts, then shows a floating overlay. The overlay
     * view is inflated once and reused until hideFloatingWindow clears it.
     */
    private void startScreenCapture() {
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        encParams.videoFps = 10;
        encParams.enableAdjustRes = false;
        encParams.videoBitrate = 1200;

        TRTCCloudDef.TRTCScreenShareParams shareParams = new TRTCCloudDef.TRTCScreenShareParams();

        mTRTCMeeting.stopCameraPreview();
        mTRTCMeeting.startScreenCapture(encParams, shareParams);

        if (mFloatingWindow == null) {
            mFloatingWindow = LayoutInflater.from(this).inflate(R.layout.meeting_screen_capture_floating_window, null, false);
            mFloatingWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: 悬浮窗");
                }
            });
        }

        showFloatingWindow();
    }

    /**
     * Removes the overlay and hides the capture group before stopping capture; onError calls it
     * when capture fails to start.
     */
    private void stopScreenCapture() {
        hideFloatingWindow();
        mScreenCaptureGroup.setVisibility(View.GONE);
        mTRTCMeeting.stopScreenCapture();
    }

    /**
     * Picks the overlay window type by API level: 26 and above use TYPE_APPLICATION_OVERLAY, 25
     * uses TYPE_PHONE, and 24 or lower TYPE_TOAST. Example: on API 25 the check > N is true,
     * giving TYPE_PHONE. The window takes no focus and sits at the right edge, sized to its
     * content.
     */
    private void showFloatingWindow() {
        if (mFloatingWindow == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) mFloatingWindow.getContext().getSystemService(WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        int type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(type);
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.RIGHT;

        windowManager.addView(mFloatingWindow, params);
    }

    /**
     * Clears the field after removal so the next startScreenCapture inflates a fresh view; with no
     * overlay it returns at once.
     */
    private void hideFloatingWindow() {
        if (mFloatingWindow == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) mFloatingWindow.getContext().getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.removeViewImmediate(mFloatingWindow);
        }
        mFloatingWindow = null;
    }


    /**
     * Toggles a dialog: a visible one is dismissed allowing state loss, one not yet added is shown
     * under tag, and one added but not visible is left as it is; a null fragment does nothing.
     */
    private void showDialogFragment(DialogFragment fragment, String tag) {
        if (fragment != null) {
            if (fragment.isVisible()) {
                try {
                    fragment.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!fragment.isAdded()) {
                fragment.show(getSupportFragmentManager(), tag);
            }
        }
    }

    /**
     * The first call inflates the ViewStub, which can be inflated only once, wires the panel's
     * callbacks and hands it the live member list; later calls only toggle its visibility.
     */
    private void handleMemberListView() {
        if (mRemoteUserView == null) {
            mStubRemoteUserView.inflate();
            mRemoteUserView = findViewById(R.id.view_remote_user);
            mRemoteUserView.setRemoteUserListCallback(new RemoteUserListView.RemoteUserListCallback() {
                @Override
                public void onFinishClick() {
                    mRemoteUserView.setVisibility(View.GONE);
                }

                @Override
                public void onMuteAllAudioClick() {
                    ToastUtils.showShort("全体静音");
                    mIsUserEnterMuteAudio = true;
                    // Starts at 1 to skip the local member at index 0; mIsUserEnterMuteAudio
                    // carries the choice over to later joiners.
                    for (int i = 1; i < mMemberEntityList.size(); i++) {
                        MemberEntity user = mMemberEntityList.get(i);
                        user.setMuteAudio(true);
                        mTRTCMeeting.muteRemoteAudio(user.getUserId(), true);
                    }
                    mRemoteUserView.notifyDataSetChanged();
                }

                @Override
                public void onMuteAllAudioOffClick() {
                    ToastUtils.showShort("解除全体静音");
                    mIsUserEnterMuteAudio = false;
                    for (int i = 1; i < mMemberEntityList.size(); i++) {
                        MemberEntity user = mMemberEntityList.get(i);
                        user.setMuteAudio(false);
                        mTRTCMeeting.muteRemoteAudio(user.getUserId(), false);
                    }
                    mRemoteUserView.notifyDataSetChanged();
                }

                @Override
                public void onMuteAllVideoClick() {
                    ToastUtils.showShort("全体静画");
                    // Each remote member gets needFresh and a view marked not to attach, so
                    // processVideoPlay's next pass stops the stream; this branch leaves
                    // mIsUserEnterMuteAudio as it is.
                    for (int i = 1; i < mMemberEntityList.size(); i++) {
                        MemberEntity user = mMemberEntityList.get(i);
                        user.setMuteVideo(true);
                        user.setNeedFresh(true);
                        user.getMeetingVideoView().setNeedAttach(false);
                    }
                    mRemoteUserView.notifyDataSetChanged();
                }

                @Override
                public void onMuteAudioClick(int position) {
                    // position indexes mMemberEntityList directly, which works because the panel
                    // was given that same list in setRemoteUser.
                    MemberEntity user = mMemberEntityList.get(position);
                    if (user != null) {
                        boolean isMute = !user.isMuteAudio();
                        user.setMuteAudio(isMute);
                        mTRTCMeeting.muteRemoteAudio(user.getUserId(), isMute);
                        mRemoteUserView.notifyDataSetChanged();
                    }
                }

                @Override
                public void onMuteVideoClick(int position) {
                    MemberEntity user = mMemberEntityList.get(position);
                    if (user != null) {
                        boolean isMute = !user.isMuteVideo();
                        user.setMuteVideo(isMute);

                        // needFresh makes processVideoPlay re-evaluate this member, and the view
                        // is marked for attaching only when video is unmuted.
                        user.setNeedFresh(true);
                        MeetingVideoView meetingVideoView = user.getMeetingVideoView();
                        meetingVideoView.setNeedAttach(!isMute);
                        mRemoteUserView.notifyDataSetChanged();
                    }
                }
            });
            mRemoteUserView.setRemoteUser(mMemberEntityList);
            mRemoteUserView.notifyDataSetChanged();
        } else {
            if (mRemoteUserView.isShown()) {
                mRemoteUserView.setVisibility(View.GONE);
            } else {
                mRemoteUserView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Keeps the list and the id map in step and refreshes whichever of the member popup and icon
     * adapter exist; during initData both are still null. A repeated id appends a second list
     * entry while the map keeps only the newer one.
     */
    private void addMemberEntity(MemberEntity entity) {
        mMemberEntityList.add(entity);
        mStringMemberEntityMap.put(entity.getUserId(),entity);
        if(mMemberWindow!=null){
            mMemberWindow.notifyData();
        }
        if(mIconAdapter!=null){
            mIconAdapter.notifyDataSetChanged();
        }
        }

    /**
     * Removes by id from the map and the list and returns the former list index, or -1 for an
     * unknown id. Example: removing B from [self, A, B] returns 2 and leaves [self, A].
     */
    private int removeMemberEntity(String txKey) {
        MemberEntity entity =mStringMemberEntityMap.remove(txKey);
        if(entity!=null) {
            int index = mMemberEntityList.indexOf(entity);
            mMemberEntityList.remove(entity);
            if(mMemberWindow!=null){
                mMemberWindow.notifyData();
            }
            return  index;
        }
        return  -1;

    }

    /**
     * 点击后退按钮，退房提示
     */
    public void showExitInfoDialog(String title,Boolean isSingle) {
        // isSingle false gives confirm and cancel, where confirm leaves the room and finishes;
        // true gives one button that only closes the dialog. Back cancels it, while taps outside
        // do not.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        if(!isSingle) {
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitMeetingConfirm();
                    finish();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else{
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
    }
//  转让主持人
    private void requestSetHost(String userId) {
        showLoadingDialog();
        // Transfers host to userId for this meeting. On success the member popup closes and the
        // response message goes to sendMsg and to this activity's onRecvCustomCmdMsg with type 7
        // and the local user id; role-dependent controls are redrawn in getMeetingInfo.
        ApiRetrofit.getInstance().tranHost(userId, MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                mMemberWindow.dismiss();
                sendMsg(7, resMeeting.getMessage().getBytes());
                onRecvCustomCmdMsg(mTxUserKey, 7, 1, resMeeting.getMessage().getBytes());
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, "转让主持人成功", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 设置主讲
     */
    private void requestSetP(String userId) {
        showLoadingDialog();
        // On success the chosen user is removed from the pending-talk list and the badge count is
        // reset from the server's request_talk_sum; a null response returns after the toast,
        // before that bookkeeping.
        ApiRetrofit.getInstance().setProtagonist(userId, MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                mMemberWindow.dismiss();
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, "设置主讲人成功", Toast.LENGTH_LONG).show();
                if (resMeeting == null) {
                    return;
                }
                if(mIconAdapter!=null){
                    mIconAdapter.removeRequestTalk(userId);
                    mTalkRequestNum=resMeeting.data.config.request_talk_sum;
                    if(mTalkRequestNum==0){
                        mTvTalkNum.setVisibility(View.GONE);
                    }
                }
                sendMsg(3, resMeeting.getMessage().getBytes());
                onRecvCustomCmdMsg(mTxUserKey, 3, 1, resMeeting.getMessage().getBytes());
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 设置主答人
     */
    private void requestSetSecond(String userId) {
        showLoadingDialog();
        // Same flow as requestSetP with type 4, except that the response is not checked for null.
        ApiRetrofit.getInstance().setSecondary(userId,MeetingManager.getInstance().getMeeting().config.id+"", new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                mMemberWindow.dismiss();
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, "设置主答人成功", Toast.LENGTH_LONG).show();
                if(mIconAdapter!=null){
                    mIconAdapter.removeRequestTalk(userId);
                    mTalkRequestNum=resMeeting.data.config.request_talk_sum;
                    if(mTalkRequestNum==0){
                        mTvTalkNum.setVisibility(View.GONE);
                    }
                }
                sendMsg(4, resMeeting.getMessage().getBytes());
                onRecvCustomCmdMsg(mTxUserKey, 4, 1, resMeeting.getMessage().getBytes());
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                 dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 请离
     */
    private void requestLeave(String userId) {
        showLoadingDialog();
        // Asks the server to remove userId and updates the pending list and count as the role
        // changes do; getMeetingInfo's isLeave check is where a removed user's client exits.
        ApiRetrofit.getInstance().leaveGo(userId, MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                if(mIconAdapter!=null){
                    mIconAdapter.removeRequestTalk(userId);
                    mTalkRequestNum=resMeeting.data.config.request_talk_sum;
                    if(mTalkRequestNum==0){
                        mTvTalkNum.setVisibility(View.GONE);
                    }
                }
                mMemberWindow.dismiss();
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, "请离会场成功", Toast.LENGTH_LONG).show();
                sendMsg(5, resMeeting.getMessage().getBytes());
                onRecvCustomCmdMsg(mTxUserKey, 5, 1, resMeeting.getMessage().getBytes());
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                Toast.makeText(MeetingMainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //  请求发言
    private void requestSpeak() {
        showLoadingDialog();
        // Files a talk request for the local user; a host sees it through the request list and
        // badge that polling refreshes.
        ApiRetrofit.getInstance().requestTalk(MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                dismissLoadingDialog();
                ToastUtils.showShort("申请发言成功");
                sendMsg(2, resMeeting.getMessage().getBytes());
                onRecvCustomCmdMsg(mTxUserKey, 2, 1, resMeeting.getMessage().getBytes());
            }
            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                ToastUtils.showShort("申请发言失败 原因：" + errorMessage);
            }
            @Override
            public void onCompleted() {
                dismissLoadingDialog();
            }
        });
    }

//   结束发言
    private void endTalk() {
        showLoadingDialog();
       // Once the server accepts, stopShow turns camera and microphone off locally; the button
       // style changes when a poll reports the new roles.
       ApiRetrofit.getInstance().endTalk(MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<ReqMeetingResponse>() {
           @Override
           public void onSucceed(ReqMeetingResponse resMeeting) {
               dismissLoadingDialog();
//               重置状态
               ToastUtils.showShort("已经结束发言");
               stopShow();
               sendMsg(1, resMeeting.getMessage().getBytes());
               onRecvCustomCmdMsg(mTxUserKey, 1, 1, resMeeting.getMessage().getBytes());
           }

           @Override
           public void onFail(Throwable e, boolean isNetError, String errorMessage) {
               dismissLoadingDialog();
               ToastUtils.showShort("请求失败 原因：" + errorMessage);
           }
           @Override
           public void onCompleted() {

           }
       });

    }


    private void ignoreTalk(String userId) {
        showLoadingDialog();
        // Declines a pending request and shows the server's message; the badge is corrected from
        // request_talk_sum on the next poll.
        ApiRetrofit.getInstance().ignoreTalk(userId, MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse resMeeting) {
                dismissLoadingDialog();
                if (resMeeting != null) {
                    ToastUtils.showShort(resMeeting.getMessage());
                }
            }
            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                ToastUtils.showShort("忽略失败 原因：" + errorMessage);
            }
            @Override
            public void onCompleted() {

            }
        });
    }
    //    结束会议
    private void endMeeting() {
        showLoadingDialog();
        // The room is destroyed and the activity finished only after the server confirms; on
        // failure the user stays in the meeting.
        ApiRetrofit.getInstance().endMeeting(MeetingManager.getInstance().getMeeting().config.id + "", new ApiCallBack<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse resMeeting) {
                dismissLoadingDialog();
                sendMsg(8, resMeeting.getMessage().getBytes());
                mTRTCMeeting.destroyMeeting(mRoomId, null);
                finish();
            }
            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {
                dismissLoadingDialog();
                ToastUtils.showShort("请求失败 原因：" + errorMessage);
            }
            @Override
            public void onCompleted() {

            }
        });
    }

    private void initBeauty(){
    }

    private void sendMsg(int type,byte[] data){

    }

//  提示自己开启摄像头和麦克风
    private void notifySelfOpen(boolean isSecond){
        // Applies the speaking-role style, then asks whether to open the devices. OK opens the
        // camera into slot two for the secondary or slot one for the protagonist, starts the
        // microphone and selects both labels, while cancel leaves everything off.
        takeStatusUi();
        String des=isSecond?"您是主答，是否开启摄像头和麦克风":"您是主讲，是否开启摄像头和麦克风";
        new ConfirmDialog(this, des, "取消","开启", new ConfirmDialog.OnDialogLitener() {
            @Override
            public void onClickOk() {
                if(isSecond){
                    startCameraToTwo();
                }else{
                    startCameraToOne();
                }
//                开启音频
                isAudioOn = true;
                mTRTCMeeting.startMicrophone();
                mTextVideo.setSelected(true);
                mTextAudio.setSelected(true);
            }
            @Override
            public void onClickCancel() {

            }
        }).show();
    }
//  暂停动作
    private void stopShow(){
        // Resets both labels and both flags together with stopping camera and microphone, so the
        // buttons and the devices agree afterwards.
        mTextVideo.setSelected(false);
       mTextAudio.setSelected(false);
       isOpenCamera = false;
       isAudioOn = false;
       mTRTCMeeting.stopCameraPreview();
       mTRTCMeeting.stopMicrophone();
    }

//  开启主讲人摄像头
    private void startCameraToOne(){
        // isOpenCamera is set before the preview starts, and the video button uses it to decide
        // between opening and closing.
        isOpenCamera = true;
        mTRTCMeeting.startCameraPreview(isFrontCamera, mVideoOne.getLocalPreviewView());
    }
//    开启主答摄像头
    private void startCameraToTwo(){
        // Same as startCameraToOne but previews into the second slot.
        isOpenCamera = true;
        mTRTCMeeting.startCameraPreview(isFrontCamera, mVideoTwo.getLocalPreviewView());
    }

    private void tranOneVideo(String uid){
        // Marks slot one as playing and binds uid's remote stream to it; getMeetingInfo calls this
        // on every successful poll, so the binding is renewed each time.
        mVideoOne.setPlaying(true);
        mTRTCMeeting.startRemoteView(uid, mVideoOne.getPlayVideoView(), null);
    }

    private void tranTwoVideo(String uid){
        // Same as tranOneVideo for the second slot.
        mVideoTwo.setPlaying(true);
        mTRTCMeeting.startRemoteView(uid, mVideoTwo.getPlayVideoView(), null);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


//    查询会议状态信息
    private void startGetMeetingInfo(int time){
        // Schedules one poll after time ms on the calling thread's looper; 0 runs it on the next
        // pass of the loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               getMeetingInfo();
            }
        },time);
    }

    private void getMeetingInfo(){
        // Sends the meeting id with the last stored time and md5 and stores the returned pair for
        // the next call. Response code 10001 makes the client leave the room and finish without
        // further processing.
        ApiRetrofit.getInstance().getMeetingInfo(MeetingManager.getInstance().getMeeting().config.id,mTimeMeeting,mMd5,new ApiCallBack<ReqMeetingResponse>() {
            @Override
            public void onSucceed(ReqMeetingResponse resMeeting) {
                 if(resMeeting!=null&&resMeeting.getCode()==10001){
                     Log.d("meeting", "onRecvCustomCmdMsg 8");
                     ToastUtils.showLong("主持人结束了会议");
                     exitMeetingConfirm();
                     finish();
                     return;
                 }
                if(resMeeting!=null){
                    mMd5=resMeeting.data.md5;
                    mTimeMeeting=resMeeting.data.time;
                    mTextMemberNum.setText("与会"+" ("+resMeeting.data.config.partaker.size()+")");
                    mDocumentNum.setText("资料"+" ("+resMeeting.data.config.res.size()+")");
                    Log.e("========轮询==========",mMd5+" , "+ mTimeMeeting);
                    // isUpdate is called before setMeeting replaces the stored meeting with the
                    // new data.
                    boolean isUpdate=MeetingManager.getInstance().isUpdate(resMeeting.data);
                    // 主持人端请求发言列表刷新
                    waitingTalkList(false);
                    // The count comes from the server's sum; the badge is shown here when it is
                    // above 0, and is hidden only by waitingTalkList or the role requests once the
                    // count reaches 0.
                    mTalkRequestNum=resMeeting.data.config.request_talk_sum;
                    // 主持人请求列表
                    if(mTalkRequestNum>0){
                        mTvTalkNum.setText(mTalkRequestNum+"");
                        mTvTalkNum.setVisibility(View.VISIBLE);
                    }
                  MeetingManager.getInstance().setMeeting(resMeeting.data);
//                    初始化视频布局
                    tranOneVideo(resMeeting.data.protagonist.tx_user_key+"");
                    if(resMeeting.data.secondary!=null){
                        tranTwoVideo(resMeeting.data.secondary.tx_user_key+"");
                    }
                    // On a role change, isNotHostUi and takeNoStatusUi first reset to the plain
                    // participant look, then the checks below override it in order, so the last
                    // matching branch wins. Example: a non-host secondary gets
                    // notifySelfOpen(true) and the take-over style, and a host then gets isHostUi.
                    if(isUpdate){
//                        会场布局处理
                        isNotHostUi();

                        takeNoStatusUi();
//                      自己变主讲人了
                        if(MeetingManager.getInstance().isProtagonist()&&!MeetingManager.getInstance().isHost()){
                            notifySelfOpen(false);
                            takeStatusUi();
                        }
                        if(MeetingManager.getInstance().isSecond()){
                            notifySelfOpen(true);
                            takeStatusUi();
                        }
//                        变成主持人
                        if(MeetingManager.getInstance().isHost()){
                            isHostUi();
                        }
//                        暂停
                        if(!MeetingManager.getInstance().isProtagonist()&&!MeetingManager.getInstance().isSecond()){
                              // A user who holds neither speaking role has camera and microphone
                              // turned off.
                              stopShow();
                        }
//                        主持人同时是主讲人
                        if(MeetingManager.getInstance().isProtagonist()&&MeetingManager.getInstance().isHost()){
                              // A host who is also protagonist and has the camera on restarts the
                              // preview into slot one; with the camera off they are prompted
                              // instead.
                              if(isOpenCamera){
                                 if(MeetingManager.getInstance().isProtagonist()){
                                    mTRTCMeeting.stopCameraPreview();
                                    mTRTCMeeting.switchCamera(isFrontCamera);
                                    startCameraToOne();
                                    mTextVideo.setSelected(true);
                                      Log.d("Meeting", "开启");
                                 }
                              }else{
                                   notifySelfOpen(false);
                              }
                        }
                    }

//                    判断是否被请离
                    if(MeetingManager.getInstance().isLeave()){
                        // A user marked as removed leaves the room and finishes; otherwise the
                        // member popup refreshes with the new data.
                        ToastUtils.showLong("您被请离会议");
                        exitMeetingConfirm();
                        finish();
                    }else{
                        mMemberWindow.notifyData();
                    }
                }
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String errorMessage) {

            }

            @Override
            public void onCompleted() {
                // Polling continues 3000 ms after each completed call until the activity is
                // finishing.
                if(!isFinishing()) {
                    startGetMeetingInfo(3000);
                }
            }
        });
    }

}
