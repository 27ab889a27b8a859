/*
 * Declares the meeting server's HTTP endpoints for Retrofit, which ApiRetrofit turns into a live
 * service bound to a base URL. Every POST method serializes its request object as the JSON-style
 * body, while getMeetingInfo sends id, md5 and time as query parameters. Each call returns an
 * RxJava 1 Observable, which ApiRetrofit passes to ServiceApi.baseRequest for subscription.
 * Several endpoints share request types: ignoreTalk takes a SetProtagonistRequest and notifyStream
 * takes a TalkRequest. As a result, the same user_id/meeting_id body, or the same meeting_id body,
 * goes to different paths.
 */
package com.solmevel.rhttps;

import com.solmevel.rhttps.request.AddFileRequest;
import com.solmevel.rhttps.request.AddUserRequest;
import com.solmevel.rhttps.request.CancelRoleRequest;
import com.solmevel.rhttps.request.DeleteFileRequest;
import com.solmevel.rhttps.request.EndMeetRequest;
import com.solmevel.rhttps.request.JoinMeetingRequest;
import com.solmevel.rhttps.request.LeaveGoRequest;
import com.solmevel.rhttps.request.MeetingFileRequest;
import com.solmevel.rhttps.request.MyMeetingFileRequest;
import com.solmevel.rhttps.request.ReqMeetingRequest;
import com.solmevel.rhttps.request.ResetMeetingRequest;
import com.solmevel.rhttps.request.SetProtagonistRequest;
import com.solmevel.rhttps.request.SetSecondaryRequest;
import com.solmevel.rhttps.request.SmsNotifyRequest;
import com.solmevel.rhttps.request.TalkRequest;
import com.solmevel.rhttps.request.TransferMasterRequest;
import com.solmevel.rhttps.request.WaitTalkRequest;
import com.solmevel.rhttps.response.MeetingFileResponse;
import com.solmevel.rhttps.response.MyMeetingFileResponse;
import com.solmevel.rhttps.response.ReqMeetingResponse;
import com.solmevel.rhttps.response.WaitSpeakeResponse;
import com.solmevel.rhttps.response.base.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 请求api
 */
public interface ApiInterface {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path; for
     * example, TEST_URL plus api/meeting.Index/requestTalk. Many role and talk calls answer with a
     * ReqMeetingResponse, and the rest answer with a BaseResponse.
     */
    @POST("api/meeting.Index/requestTalk")
    Observable<ReqMeetingResponse> requestTalk(@Body TalkRequest talkRequest);


    /**
     * Uses the same body and response types as requestTalk; only the path decides whether talking
     * starts or ends.
     */
    @POST("api/meeting.Index/endTalk")
    Observable<ReqMeetingResponse> endTalk(@Body TalkRequest talkRequest);


    /**
     * 加入会议
     * @param jsonRequest
     * @return
     */
    @POST("api/meeting.Index/join")
    Observable<BaseResponse> jsonMeeting(@Body JoinMeetingRequest jsonRequest);

    /**
     * 获取最新会议信息
     * @param id
     * @param md5
     * @param time
     * @return
     */
    @GET("ongoing.php")
    Observable<ReqMeetingResponse> getMeetingInfo(@Query("id") int id, @Query("md5") String md5, @Query("time") long time);


    /**
     * 获取参会者文件
     * @param meetingRequest
     * @return
     */
    @POST("api/meeting.Index/meetingFiles")
    Observable<MeetingFileResponse> getMeetingFiles(@Body MeetingFileRequest meetingRequest);

    /**
     * 获取我的文档
     */
    @POST("api/meeting.home/documents")
    Observable<MyMeetingFileResponse> getMyDocument(@Body MyMeetingFileRequest myMeetingFileRequest);


    /**
     * 获取等待发言成员
     * @param waitTalkRequest
     * @return
     */
    @POST("api/meeting.Index/waitingTalkUserList")
    Observable<WaitSpeakeResponse> waitingTalkList(@Body WaitTalkRequest waitTalkRequest);

    /**
     * 主动离开
     * @param leaveGoRequest
     * @return
     */
    @POST("api/meeting.Index/leave")
    Observable<ReqMeetingResponse> leaveGo(@Body LeaveGoRequest leaveGoRequest);
    /**
     * 请求会议
     * @param reqMeetingRequest
     * @return
     */
    @POST("api/meeting.Index/ongoing")
    Observable<ReqMeetingResponse> requestMeeting(@Body ReqMeetingRequest reqMeetingRequest);
    /**
     * 续会
     * @param request
     * @return
     */
    @POST("api/meeting.Index/renew")
    Observable<BaseResponse> resetMeeting(@Body ResetMeetingRequest request);

    /**
     * 结束会议
     * @param endMeetRequest
     * @return
     */
    @POST("api/meeting.Index/end")
    Observable<BaseResponse> endMeeting(@Body EndMeetRequest endMeetRequest);

    /**
     * 主持人转让
     * @param transferMasterRequest
     * @return
     */
    @POST("api/meeting.Index/setHost")
    Observable<ReqMeetingResponse> transferMaster(@Body TransferMasterRequest transferMasterRequest);

    /**
     * 设置主角
     * @param request
     * @return
     */
    @POST("api/meeting.Index/setProtagonist")
    Observable<ReqMeetingResponse> setProtagonist(@Body SetProtagonistRequest request);

    /**
     * 设置副主持人
     * @param request
     * @return
     */
    @POST("api/meeting.Index/setSecondary")
    Observable<ReqMeetingResponse> setSecondary(@Body SetSecondaryRequest request);

    /**
     * 取消权利
     * @param request
     * @return
     */
    @POST("api/meeting.Index/cancelRole")
    Observable<BaseResponse> cancelRole(@Body CancelRoleRequest request);
    /**
     * 忽略发言
     * @param ignoreRequest
     * @return
     */
    @POST("api/meeting.Index/ignoreTalk")
    Observable<BaseResponse> ignoreTalk(@Body SetProtagonistRequest ignoreRequest);
    /**
     * 通知服务器
     * @param request
     * @return
     */
    @POST("api/meeting.Index/notifyOpenMeetingSteam")
    Observable<BaseResponse> notifyStream(@Body TalkRequest request);

    /**
     * ApiRetrofit forwards a caller-built AddFileRequest here unchanged.
     */
    @POST("api/meeting.Index/addMeetingFile")
    Observable<BaseResponse> addMeetingFile(@Body AddFileRequest addFileRequest);

    /**
     * As with addMeetingFile, the caller fills the DeleteFileRequest, and the reply is only a
     * BaseResponse.
     */
    @POST("api/meeting.Index/delMeetingFile")
    Observable<BaseResponse> deleteFile(@Body DeleteFileRequest deleteFileRequest);


    /**
     * The body carries an int meeting_id and a user_id string, both set by ApiRetrofit.smsNotify.
     */
    @POST("api/meeting.Index/sendJoinSms")
    Observable<BaseResponse> smsNotify(@Body SmsNotifyRequest smsNotifyRequest);


    /**
     * ApiRetrofit.addUserByPhone fills this body and converts its int meeting id to a string
     * first.
     */
    @POST("api/meeting.Index/addUserPhone")
    Observable<BaseResponse> addUser(@Body AddUserRequest addUserRequest);


}
