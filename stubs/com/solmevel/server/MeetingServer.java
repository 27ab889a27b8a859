// Stands in for the meeting server at ServerConfig's https URLs. The app reaches it as an HTTPS proxy
// (https.proxyHost/https.proxyPort): each CONNECT is tunnelled to its HTTPS server, whose
// certificate names ServerConfig's hosts and is trusted through javax.net.ssl.trustStore (TRUST_STORE).
package com.solmevel.server;

import com.google.gson.Gson;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.Meeting;
import com.solmevel.rhttps.bean.MeetingData;
import com.solmevel.rhttps.bean.MeetingDocument;
import com.solmevel.rhttps.bean.Res;
import com.solmevel.rhttps.bean.WaitTalk;
import com.solmevel.rhttps.bean.WaitTalkData;
import com.solmevel.rhttps.request.AddFileRequest;
import com.solmevel.rhttps.request.AddUserRequest;
import com.solmevel.rhttps.request.CancelRoleRequest;
import com.solmevel.rhttps.request.DeleteFileRequest;
import com.solmevel.rhttps.request.EndMeetRequest;
import com.solmevel.rhttps.request.LeaveGoRequest;
import com.solmevel.rhttps.request.MeetingFileRequest;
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
import com.solmevel.rhttps.ServerConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MeetingServer {

    private static final String INDEX = "/api/meeting.Index/";
    public static final String TRUST_STORE_PASSWORD = "meeting-server";
    /** The server's key and certificate (PKCS12), made once by the JDK's keytool. */
    public static final File TRUST_STORE = keyStore();

    public static class User {
        public String id;
        public int tx_user_key;
        public String nickname;
        public String mobile;
        public String avatar;
        public String token;
        public List<Res> documents;
    }

    private static class Seed {
        List<User> users;
        SeedMeeting meeting;
    }

    private static class SeedMeeting {
        int id;
        int room_id;
        String title;
        String host;
        List<String> partakers;
        List<String> joined;
        List<Integer> files;
    }

    private final Gson mGson = new Gson();
    private final HttpsServer mServer;
    private final ServerSocket mProxy;
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final int mMeetingId;
    private final int mRoomId;
    private final String mTitle;
    private final List<String> mPartakers = new ArrayList<>();
    private final Set<String> mJoined = new LinkedHashSet<>();
    private final Map<String, Integer> mTalks = new LinkedHashMap<>();
    private final List<Res> mFiles = new ArrayList<>();
    private final List<String> mSmsNotices = new ArrayList<>();
    private String mHost;
    private String mProtagonist;
    private String mSecondary;
    private boolean mEnded;
    private int mNextFileId = 1;

    public MeetingServer(int port) {
        Seed seed = mGson.fromJson(new InputStreamReader(MeetingServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (User user : seed.users) {
            for (Res doc : user.documents) {
                doc.user_id = Integer.parseInt(user.id);
                doc.author = user.nickname;
            }
            mUsers.put(user.id, user);
        }
        mMeetingId = seed.meeting.id;
        mRoomId = seed.meeting.room_id;
        mTitle = seed.meeting.title;
        mHost = seed.meeting.host;
        mProtagonist = mHost;
        mPartakers.addAll(seed.meeting.partakers);
        mJoined.addAll(seed.meeting.joined);
        for (int docId : seed.meeting.files) {
            for (User user : mUsers.values()) {
                Res doc = document(user, docId);
                if (doc != null) {
                    addFile(doc);
                }
            }
        }
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(TRUST_STORE)) {
                keys.load(in, TRUST_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, TRUST_STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            mProxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
        daemon(() -> {
            while (true) {
                try {
                    Socket client = mProxy.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int getPort() {
        return mProxy.getLocalPort();
    }

    public void stop() {
        try {
            mProxy.close();
        } catch (IOException ignored) {
        }
        mServer.stop(0);
    }

    private static File keyStore() {
        try {
            File file = new File(Files.createTempDirectory("meeting-server").toFile(), "meeting-server.p12");
            file.deleteOnExit();
            file.getParentFile().deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
                    "-storepass", TRUST_STORE_PASSWORD, "-alias", "meeting-server", "-keyalg", "RSA",
                    "-validity", "3650", "-dname", "CN=" + URI.create(ServerConfig.URL).getHost(),
                    "-ext", "SAN=dns:" + URI.create(ServerConfig.URL).getHost() + ",dns:" + URI.create(ServerConfig.TEST_URL).getHost())
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "meeting-server-proxy");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the proxy request; a CONNECT becomes a byte tunnel to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), mServer.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            daemon(() -> pipe(in, server));
            pipe(server.getInputStream(), c);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) {
        MeetingServer server = new MeetingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("会议服务已启动，端口 " + server.getPort() + "，证书 " + TRUST_STORE);
    }

    /** The meeting as the given user would receive it. */
    public synchronized MeetingData getMeeting(String userId) {
        return meetingData(mUsers.get(userId));
    }

    public synchronized boolean isEnded() {
        return mEnded;
    }

    public synchronized List<String> getSmsNotices() {
        return new ArrayList<>(mSmsNotices);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isEmpty()) {
            body = "{}";
        }
        User me = null;
        String token = exchange.getRequestHeaders().getFirst("token");
        for (User user : mUsers.values()) {
            if (user.token.equals(token)) {
                me = user;
            }
        }
        Object reply = me == null ? reply(1100, "登录已失效，请重新登录") : route(path, body, exchange.getRequestURI().getRawQuery(), me);
        byte[] bytes = reply == null ? new byte[0] : mGson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private BaseResponse route(String path, String body, String query, User me) {
        if (path.equals("/ongoing.php")) {
            if (!String.valueOf(mMeetingId).equals(param(query, "id"))) {
                return reply(0, "会议不存在");
            }
            if (mEnded) {
                return reply(10001, "会议已结束");
            }
            if (mPartakers.contains(me.id)) {
                mJoined.add(me.id);
            }
            return meetingReply(me, "获取成功");
        }
        if (path.equals("/api/meeting.home/documents")) {
            MyMeetingFileResponse response = new MyMeetingFileResponse();
            response.code = 1;
            response.message = "获取成功";
            response.data = new ArrayList<>(me.documents);
            return response;
        }
        if (!path.startsWith(INDEX)) {
            return null;
        }
        switch (path.substring(INDEX.length())) {
            case "ongoing": {
                ReqMeetingRequest r = read(body, ReqMeetingRequest.class);
                BaseResponse error = check(r.id);
                if (error != null) {
                    return error;
                }
                if (!mPartakers.contains(me.id)) {
                    return reply(0, "您不在本次会议的参会名单中");
                }
                mJoined.add(me.id);
                return meetingReply(me, "获取成功");
            }
            case "waitingTalkUserList": {
                BaseResponse error = check(read(body, WaitTalkRequest.class).meeting_id);
                if (error != null) {
                    return error;
                }
                WaitSpeakeResponse response = new WaitSpeakeResponse();
                response.code = 1;
                response.message = "获取成功";
                response.data = new WaitTalkData();
                response.data.meeting_talk_list = new ArrayList<>();
                for (Map.Entry<String, Integer> talk : mTalks.entrySet()) {
                    WaitTalk waitTalk = new WaitTalk();
                    waitTalk.user_info = attendance(mUsers.get(talk.getKey()));
                    waitTalk.join_status = waitTalk.user_info.meeting_join_status;
                    waitTalk.request_time = talk.getValue();
                    response.data.meeting_talk_list.add(waitTalk);
                }
                return response;
            }
            case "meetingFiles": {
                BaseResponse error = check(read(body, MeetingFileRequest.class).meeting_id);
                if (error != null) {
                    return error;
                }
                MeetingFileResponse response = new MeetingFileResponse();
                response.code = 1;
                response.message = "获取成功";
                response.data = new MeetingDocument();
                response.data.meeting_files = new ArrayList<>(mFiles);
                return response;
            }
            case "setHost": {
                TransferMasterRequest r = read(body, TransferMasterRequest.class);
                BaseResponse error = checkMember(r.meeting_id, r.user_id);
                if (error != null) {
                    return error;
                }
                mHost = r.user_id;
                mTalks.remove(r.user_id);
                return meetingReply(me, "转让主持人成功");
            }
            case "setProtagonist": {
                SetProtagonistRequest r = read(body, SetProtagonistRequest.class);
                BaseResponse error = checkMember(r.meeting_id, r.user_id);
                if (error != null) {
                    return error;
                }
                if (r.user_id.equals(mSecondary)) {
                    mSecondary = null;
                }
                mProtagonist = r.user_id;
                mTalks.remove(r.user_id);
                return meetingReply(me, "设置主讲人成功");
            }
            case "setSecondary": {
                SetSecondaryRequest r = read(body, SetSecondaryRequest.class);
                BaseResponse error = checkMember(r.meeting_id, r.user_id);
                if (error != null) {
                    return error;
                }
                if (r.user_id.equals(mProtagonist)) {
                    return reply(0, "该成员已是主讲人");
                }
                mSecondary = r.user_id;
                mTalks.remove(r.user_id);
                return meetingReply(me, "设置主答人成功");
            }
            case "cancelRole": {
                CancelRoleRequest r = read(body, CancelRoleRequest.class);
                BaseResponse error = check(r.meeting_id);
                if (error != null) {
                    return error;
                }
                if (r.role_type == 1) {
                    protagonistToHost();
                    return reply(1, "已取消主讲人");
                } else if (r.role_type == 2) {
                    mSecondary = null;
                    return reply(1, "已取消主答人");
                }
                return reply(0, "角色类型错误");
            }
            case "leave": {
                LeaveGoRequest r = read(body, LeaveGoRequest.class);
                BaseResponse error = checkMember(r.meeting_id, r.user_id);
                if (error != null) {
                    return error;
                }
                mPartakers.remove(r.user_id);
                mJoined.remove(r.user_id);
                mTalks.remove(r.user_id);
                if (r.user_id.equals(mProtagonist)) {
                    protagonistToHost();
                }
                if (r.user_id.equals(mSecondary)) {
                    mSecondary = null;
                }
                return meetingReply(me, r.user_id.equals(me.id) ? "您已离开会议" : "已请" + mUsers.get(r.user_id).nickname + "离开会议");
            }
            case "renew": {
                BaseResponse error = check(read(body, ResetMeetingRequest.class).meeting_id);
                return error != null ? error : reply(1, "续会成功");
            }
            case "end": {
                BaseResponse error = check(read(body, EndMeetRequest.class).meeting_id);
                if (error != null) {
                    return error;
                }
                mEnded = true;
                return reply(1, "会议已结束");
            }
            case "requestTalk": {
                BaseResponse error = check(read(body, TalkRequest.class).meeting_id);
                if (error != null) {
                    return error;
                }
                if (!mPartakers.contains(me.id)) {
                    return reply(0, "您不在本次会议中");
                }
                if (!mTalks.containsKey(me.id)) {
                    mTalks.put(me.id, (int) (System.currentTimeMillis() / 1000));
                }
                return meetingReply(me, "申请发言成功");
            }
            case "endTalk": {
                BaseResponse error = check(read(body, TalkRequest.class).meeting_id);
                if (error != null) {
                    return error;
                }
                if (me.id.equals(mProtagonist)) {
                    protagonistToHost();
                }
                if (me.id.equals(mSecondary)) {
                    mSecondary = null;
                }
                return meetingReply(me, "已结束发言");
            }
            case "ignoreTalk": {
                SetProtagonistRequest r = read(body, SetProtagonistRequest.class);
                BaseResponse error = check(r.meeting_id);
                if (error != null) {
                    return error;
                }
                return mTalks.remove(r.user_id) == null ? reply(0, "该成员没有申请发言") : reply(1, "已忽略发言申请");
            }
            case "notifyOpenMeetingSteam": {
                BaseResponse error = check(read(body, TalkRequest.class).meeting_id);
                return error != null ? error : reply(1, "通知成功");
            }
            case "addMeetingFile": {
                AddFileRequest r = read(body, AddFileRequest.class);
                BaseResponse error = check(r.meeting_id);
                if (error != null) {
                    return error;
                }
                Res doc = document(me, r.user_document_id);
                if (doc == null) {
                    return reply(0, "文档不存在");
                }
                for (Res file : mFiles) {
                    if (file.document_id == doc.id) {
                        return reply(0, "该文档已在会议资料中");
                    }
                }
                addFile(doc);
                return reply(1, "添加成功");
            }
            case "delMeetingFile": {
                DeleteFileRequest r = read(body, DeleteFileRequest.class);
                BaseResponse error = check(r.meeting_id);
                if (error != null) {
                    return error;
                }
                return mFiles.removeIf(file -> file.id == r.document_id) ? reply(1, "删除成功") : reply(0, "资料不存在");
            }
            case "sendJoinSms": {
                SmsNotifyRequest r = read(body, SmsNotifyRequest.class);
                BaseResponse error = checkMember(r.meeting_id, r.user_id);
                if (error != null) {
                    return error;
                }
                mSmsNotices.add(r.user_id);
                return reply(1, "已向" + mUsers.get(r.user_id).nickname + "发送短信通知");
            }
            case "addUserPhone": {
                AddUserRequest r = read(body, AddUserRequest.class);
                BaseResponse error = check(r.meeting_id);
                if (error != null) {
                    return error;
                }
                for (User user : mUsers.values()) {
                    if (user.mobile.equals(r.phone)) {
                        if (mPartakers.contains(user.id)) {
                            return reply(0, user.nickname + "已在会议中");
                        }
                        mPartakers.add(user.id);
                        return reply(1, "已邀请" + user.nickname + "参加会议");
                    }
                }
                return reply(0, "该手机号未注册");
            }
            default:
                return null;
        }
    }

    private BaseResponse check(Object meetingId) {
        if (!String.valueOf(mMeetingId).equals(String.valueOf(meetingId))) {
            return reply(0, "会议不存在");
        }
        return mEnded ? reply(0, "会议已结束") : null;
    }

    private BaseResponse checkMember(Object meetingId, String userId) {
        BaseResponse error = check(meetingId);
        if (error == null && !mPartakers.contains(userId)) {
            error = reply(0, "该用户不在会议中");
        }
        return error;
    }

    private void protagonistToHost() {
        mProtagonist = mHost;
        if (mHost.equals(mSecondary)) {
            mSecondary = null;
        }
    }

    private void addFile(Res doc) {
        Res file = mGson.fromJson(mGson.toJson(doc), Res.class);
        file.id = mNextFileId++;
        file.document_id = doc.id;
        file.meeting_id = mMeetingId;
        mFiles.add(file);
    }

    private static Res document(User user, int id) {
        for (Res doc : user.documents) {
            if (doc.id == id) {
                return doc;
            }
        }
        return null;
    }

    private Attendance attendance(User user) {
        Attendance a = new Attendance();
        a.id = user.id;
        a.user_id = user.id;
        a.tx_user_key = user.tx_user_key;
        a.nickname = user.nickname;
        a.mobile = user.mobile;
        a.avatar = user.avatar;
        a.is_protagonist = user.id.equals(mProtagonist) ? 1 : 0;
        a.is_secondary = user.id.equals(mSecondary) ? 1 : 0;
        boolean in = mJoined.contains(user.id);
        a.status = in ? 1 : 0;
        a.meeting_join_status = in ? 2 : 0;
        return a;
    }

    private MeetingData meetingData(User me) {
        Meeting config = new Meeting();
        config.id = mMeetingId;
        config.room_id = mRoomId;
        config.title = mTitle;
        config.partaker = new ArrayList<>();
        for (String id : mPartakers) {
            config.partaker.add(attendance(mUsers.get(id)));
        }
        config.res = new ArrayList<>(mFiles);
        config.request_talk_sum = mTalks.size();
        MeetingData data = new MeetingData();
        data.config = config;
        data.host = attendance(mUsers.get(mHost));
        data.protagonist = attendance(mUsers.get(mProtagonist));
        data.secondary = mSecondary == null ? null : attendance(mUsers.get(mSecondary));
        data.myself = me == null ? null : attendance(me);
        data.md5 = md5(mGson.toJson(config) + mHost + mProtagonist + mSecondary);
        data.time = System.currentTimeMillis() / 1000;
        return data;
    }

    private ReqMeetingResponse meetingReply(User me, String message) {
        ReqMeetingResponse response = new ReqMeetingResponse();
        response.code = 1;
        response.message = message;
        response.data = meetingData(me);
        return response;
    }

    private static BaseResponse reply(int code, String message) {
        BaseResponse response = new BaseResponse();
        response.code = code;
        response.message = message;
        return response;
    }

    private <T> T read(String body, Class<T> type) {
        return mGson.fromJson(body, type);
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
