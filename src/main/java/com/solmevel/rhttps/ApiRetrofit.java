/*
 * Lazily created singleton that turns plain arguments into calls on the ApiInterface service. Each
 * request method fills a request object and obtains an Observable from the shared apiService. It
 * then hands that Observable, a string key and the caller's ApiCallBack to ServiceApi.baseRequest,
 * and returns the Subscription so the caller can cancel. apiService is filled by getService, which
 * getInstance runs before publishing the singleton, so request methods rely on an instance
 * obtained through getInstance. The server address is chosen from ServerConfig._DEV at that
 * moment, so changing _DEV later has no effect until getService runs again.
 */
package com.solmevel.rhttps;

import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.request.AddFileRequest;
import com.solmevel.rhttps.request.AddUserRequest;
import com.solmevel.rhttps.request.CancelRoleRequest;
import com.solmevel.rhttps.request.DeleteFileRequest;
import com.solmevel.rhttps.request.EndMeetRequest;
import com.solmevel.rhttps.request.GetMeetingInfoRequest;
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

import rx.Observable;
import rx.Subscription;

/**
 * 网络访问类
 */
public class ApiRetrofit {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiRetrofit instance;
    /**
     * Static and shared by all callers; every getService call replaces it with a new service.
     */
    private static ApiInterface apiService;

    /**
     * Private so that instances come only from getInstance.
     */
    private ApiRetrofit() {
    }

    public static ApiRetrofit getInstance() {

        // Unlocked check for the common case; the second check under the lock stops two racing
        // threads from each building an instance.
        if (null == instance) {
            synchronized (ApiRetrofit.class) {
                if (null == instance) {
                    ApiRetrofit retrofit = new ApiRetrofit();
                    // The service is created before instance is assigned, so any thread that reads
                    // a non-null volatile instance also sees apiService set.
                    retrofit.getService();
                    instance = retrofit;
                }
            }
        }
        return instance;
    }

    public ApiInterface getService() {
        // _DEV true selects TEST_URL, otherwise URL; the choice is fixed into this service object
        // until the next call.
        apiService = ServiceApi.getInstance().getRetrofit(ServerConfig._DEV?ServerConfig.TEST_URL:ServerConfig.URL).create(ApiInterface.class);
        return apiService;

    }

    /**
     * 访问会议接口
     */
    public Subscription requestMeeting(ReqMeetingRequest reqMeetingInfo, ApiCallBack<ReqMeetingResponse> apiCallBacks) {
        Observable<ReqMeetingResponse> reqMeeting = apiService.requestMeeting(reqMeetingInfo);
        // The first argument differs between methods: here it is the request's simple class name,
        // and elsewhere a full class name or the literal "json" or "notify".
        return ServiceApi.getInstance().baseRequest(reqMeetingInfo.getClass().getSimpleName(), reqMeeting, apiCallBacks);

    }
    /**
     * 等待发言列表
     */
    public Subscription waitTalkList(String meeting_id, ApiCallBack<WaitSpeakeResponse> apiCallBack) {
        // Only meeting_id is set; a fresh request object is built for every call.
        WaitTalkRequest waitTalkRequest = new WaitTalkRequest();
        waitTalkRequest.meeting_id = meeting_id;
        Observable<WaitSpeakeResponse> waitingTalkList = apiService.waitingTalkList(waitTalkRequest);

        return ServiceApi.getInstance().baseRequest(WaitSpeakeResponse.class.getName(), waitingTalkList, apiCallBack);
    }


    /**
     * 获取参会者资料
     * @param meeting_id
     * @param apiCallBack
     * @return
     */
    public Subscription getMeetingDocument(String meeting_id, ApiCallBack<MeetingFileResponse> apiCallBack) {
        MeetingFileRequest request = new MeetingFileRequest();
        request.meeting_id = meeting_id;
        Observable<MeetingFileResponse> response = apiService.getMeetingFiles(request);

        return ServiceApi.getInstance().baseRequest(MeetingFileResponse.class.getName(), response, apiCallBack);

    }

    /**
     * 主持人移交
     *
     * @param meeting_id 会议id
     * @return
     */
    public Subscription tranHost(String user_id, String meeting_id, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        //主持人移交的reqeuest
        TransferMasterRequest request = new TransferMasterRequest();
        // user_id names the participant who receives the host role.
        request.user_id = user_id;
        request.meeting_id = meeting_id;
        //返回结果
        Observable<ReqMeetingResponse> trsObser = apiService.transferMaster(request);
        return ServiceApi.getInstance().baseRequest("json", trsObser, apiCallBack);
    }

    /**
     * 更改主角
     *
     * @param user_id    更改人的user_id
     * @param meeting_id 会议id
     * @param apiCallBack
     * @return
     */
    public Subscription setProtagonist(String user_id, String meeting_id, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        //更改主角
        SetProtagonistRequest spRequest = new SetProtagonistRequest();
        // Same two-field shape as tranHost; only the request class and the endpoint differ.
        spRequest.user_id = user_id;
        spRequest.meeting_id = meeting_id;
        //返回结果
        Observable<ReqMeetingResponse> spObser = apiService.setProtagonist(spRequest);
        return ServiceApi.getInstance().baseRequest("json", spObser, apiCallBack);

    }

    /**
     * 更改副主持人
     *
     * @param user_id    更改人的user_id
     * @param meeting_id 会议id
     * @param apiCallBack
     * @return
     */
    public Subscription setSecondary(String user_id, String meeting_id, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        //更改副主持人request
        SetSecondaryRequest ssRequest = new SetSecondaryRequest();
        ssRequest.user_id = user_id;
        ssRequest.meeting_id = meeting_id;
        //返回结果
        Observable<ReqMeetingResponse> ssObser = apiService.setSecondary(ssRequest);

        return ServiceApi.getInstance().baseRequest("json", ssObser, apiCallBack);
    }

    /**
     * 主动离开会议
     *
     * @param user_id    离开者的user_id
     * @param meeting_id 会议id
     * @return
     */
    public Subscription leaveGo(String user_id, String meeting_id, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        // Identifies who leaves by user_id alongside meeting_id; the reply is a
        // ReqMeetingResponse, like the role-change calls.
        LeaveGoRequest lgRequest = new LeaveGoRequest();
        lgRequest.user_id = user_id;
        lgRequest.meeting_id = meeting_id;
        //返回结果
        Observable<ReqMeetingResponse> lgObser = apiService.leaveGo(lgRequest);
        return ServiceApi.getInstance().baseRequest("json", lgObser, apiCallBack);
    }

    /**
     * 续会
     *
     * @param meeting_id 会议id
     * @return
     */
    public Subscription resetMeeting(String meeting_id, ApiCallBack<BaseResponse> apiCallBack) {
        ResetMeetingRequest resetMeetingRequest = new ResetMeetingRequest();
        resetMeetingRequest.meeting_id = meeting_id;
        //请求响应
        Observable<BaseResponse> re = apiService.resetMeeting(resetMeetingRequest);
        return ServiceApi.getInstance().baseRequest(ResetMeetingRequest.class.getName(), re, apiCallBack);
    }

    /**
     * 请求发言
     *
     * @param meetingId 会议id
     * @return
     */
    public Subscription requestTalk(String meetingId, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        // requestTalk and endTalk send the same TalkRequest shape; only the endpoint differs.
        TalkRequest talkRequest = new TalkRequest();
        talkRequest.meeting_id = meetingId;
        Observable<ReqMeetingResponse> ob = apiService.requestTalk(talkRequest);
        return ServiceApi.getInstance().baseRequest("json", ob, apiCallBack);


    }

    /**
     * 结束发言
     *
     * @param meetingId 会议id
     * @return
     */
    public Subscription endTalk(String meetingId, ApiCallBack<ReqMeetingResponse> apiCallBack) {
        TalkRequest talkRequest = new TalkRequest();
        talkRequest.meeting_id = meetingId;
        Observable<ReqMeetingResponse> ob = apiService.endTalk(talkRequest);
        return ServiceApi.getInstance().baseRequest("json", ob, apiCallBack);
    }

    /**
     * 忽略发言
     * @param userId
     * @param meetingId
     * @param apiCallBack
     * @return
     */
    public Subscription ignoreTalk(String userId, String meetingId, ApiCallBack<BaseResponse> apiCallBack) {
        // Reuses SetProtagonistRequest for its user_id and meeting_id fields;
        // ApiInterface.ignoreTalk sends it to the ignoreTalk path with a BaseResponse reply.
        SetProtagonistRequest ipRequest = new SetProtagonistRequest();
        ipRequest.meeting_id = meetingId;
        ipRequest.user_id = userId;
        Observable<BaseResponse> ob = apiService.ignoreTalk(ipRequest);
        return ServiceApi.getInstance().baseRequest(ResetMeetingRequest.class.getName(), ob, apiCallBack);
    }


    /**
     * 通知流地址
     * @param meetingId
     * @param apiCallBack
     * @return
     */
    public Subscription notifyStream(String meetingId, ApiCallBack<BaseResponse> apiCallBack) {
        TalkRequest notifyRequest = new TalkRequest();
        notifyRequest.meeting_id = meetingId;
        Observable<BaseResponse> notifyOb = apiService.notifyStream(notifyRequest);
        // The key here is the literal "notify" rather than a class name.
        return ServiceApi.getInstance().baseRequest("notify", notifyOb, apiCallBack);
    }

    /**
     * 结束会议
     *
     * @param meetingId 会议id
     * @return
     */
    public Subscription endMeeting(String meetingId, ApiCallBack<BaseResponse> apiCallBack) {
        // Ending sends only meeting_id and expects a plain BaseResponse, so no updated meeting
        // data comes back.
        EndMeetRequest eRequest = new EndMeetRequest();
        eRequest.meeting_id = meetingId;
        Observable<BaseResponse> endObser = apiService.endMeeting(eRequest);
        return ServiceApi.getInstance().baseRequest(EndMeetRequest.class.getName(), endObser, apiCallBack);
    }

    /**
     * 获取我的文档
     */
    public Subscription getMyDocument(String meetingId, ApiCallBack<MyMeetingFileResponse> apiCallBack) {
        // Only meeting_id is sent to fetch the user's own documents.
        MyMeetingFileRequest request = new MyMeetingFileRequest();
        request.meeting_id = meetingId;

        Observable<MyMeetingFileResponse> ob = apiService.getMyDocument(request);
        return  ServiceApi.getInstance().baseRequest(EndMeetRequest.class.getName(), ob, apiCallBack);
    }

    public Subscription getMeetingInfo(int meeting_id, long time, String md5, ApiCallBack<ReqMeetingResponse> apiCallBack) {

        // The argument order changes here: this method takes (id, time, md5), but the service
        // takes (id, md5, time). The service maps them to the query parameters id, md5 and time of
        // a GET request.
        Observable<ReqMeetingResponse> meetingInfo = apiService.getMeetingInfo(meeting_id, md5, time);

        return ServiceApi.getInstance().baseRequest(GetMeetingInfoRequest.class.getName(), meetingInfo, apiCallBack);

    }



    /**
     * No request is built here; the caller fills AddFileRequest fully and it is sent as is.
     */
    public Subscription addMeetingFile(AddFileRequest request,ApiCallBack<BaseResponse> apiCallBack){

        return ServiceApi.getInstance().baseRequest(AddFileRequest.class.getName(),apiService.addMeetingFile(request),apiCallBack);
    }

    /**
     * Same pass-through pattern as addMeetingFile, with the caller building DeleteFileRequest.
     */
    public Subscription deleteFile(DeleteFileRequest request,ApiCallBack<BaseResponse> apiCallBack){
        return ServiceApi.getInstance().baseRequest(DeleteFileRequest.class.getName(),apiService.deleteFile(request),apiCallBack);
    }

    /**
     * meeting_id is an int here, unlike the String ids taken by most other methods.
     */
    public Subscription smsNotify(int meeting_id, String user_id, ApiCallBack<BaseResponse> apiCallBack){
        SmsNotifyRequest request = new SmsNotifyRequest();
        request.meeting_id = meeting_id;
        request.user_id = user_id;

        return ServiceApi.getInstance().baseRequest(SmsNotifyRequest.class.getName(),apiService.smsNotify(request),apiCallBack);
    }

    public Subscription addUserByPhone(int meeting_id, String phone, ApiCallBack<BaseResponse> apiCallBack) {
        AddUserRequest request = new AddUserRequest();
        // Concatenating with an empty string yields the decimal text; for example, 42 becomes
        // "42".
        request.meeting_id = meeting_id+"";
        request.phone = phone;
        return ServiceApi.getInstance().baseRequest(AddUserRequest.class.getName(),apiService.addUser(request),apiCallBack);
    }

    /**
     * role_type is copied into the request unchanged alongside the int meeting_id.
     */
    public Subscription cancelRole(int meeting_id, int role_type, ApiCallBack<BaseResponse> apiCallBack) {
        CancelRoleRequest request = new CancelRoleRequest();
        request.meeting_id = meeting_id;
        request.role_type = role_type;
        return ServiceApi.getInstance().baseRequest(CancelRoleRequest.class.getName(),apiService.cancelRole(request),apiCallBack);
    }
}
