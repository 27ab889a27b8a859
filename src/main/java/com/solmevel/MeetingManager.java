/*
 * Process-wide holder for the latest meeting data. setMeeting stores the data and moves the
 * current user's entry to the front of the participant list; every other method reads the stored
 * data, so setMeeting must run first. Role checks compare attendance ids with the user's own id,
 * or compare tx_user_key values. isUpdate compares the stored roles with newly fetched data.
 */
package com.solmevel;

import android.text.TextUtils;

import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.MeetingData;

import java.util.List;

/**
 * 当前会议的最新数据，参会人列表中自己排在第一位
 */
public class MeetingManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static MeetingManager instance;
    private MeetingData mMeeting;

    private MeetingManager() {
    }

    public static MeetingManager getInstance() {
        if (instance == null) {
            synchronized (MeetingManager.class) {
                if (instance == null)
                    instance = new MeetingManager();
            }
        }
        return instance;
    }

    public void setMeeting(MeetingData meeting) {
        mMeeting = meeting;
        // The list inside the given data is reordered in place, so the caller's MeetingData sees
        // the same new order.
        List<Attendance> partakers = meeting.config.partaker;
        // The loop starts at 1 because an entry already at index 0 needs no move. With ids [a, b,
        // me, c], it finds the user at 2 and the list becomes [me, a, b, c]. A list without the
        // user is left unchanged.
        for (int i = 1; i < partakers.size(); i++) {
            if (TextUtils.equals(partakers.get(i).id, meeting.myself.id)) {
                // remove returns the entry, which is then inserted at the front. Only the first
                // match moves.
                partakers.add(0, partakers.remove(i));
                break;
            }
        }
    }

    public MeetingData getMeeting() {
        return mMeeting;
    }

    public Attendance getCurrent() {
        // This throws if setMeeting has not run, as do the other readers of mMeeting.
        return mMeeting.myself;
    }

    public List<Attendance> getPartakers() {
        return mMeeting.config.partaker;
    }

    /**
     * Linear scan by user key that returns the first match, or null when no participant has that
     * key.
     */
    public Attendance getMember(int txUserKey) {
        for (Attendance attendance : getPartakers()) {
            if (attendance.tx_user_key == txUserKey) {
                return attendance;
            }
        }
        return null;
    }

    /**
     * Counts participants for which isOnline is true; an empty list gives 0.
     */
    public int getOnlineNum() {
        int num = 0;
        for (Attendance attendance : getPartakers()) {
            if (attendance.isOnline()) {
                num++;
            }
        }
        return num;
    }

    public boolean isHost() {
        // False when the role is empty, since isSelf checks for null first.
        return isSelf(mMeeting.host);
    }

    public boolean isProtagonist() {
        return isSelf(mMeeting.protagonist);
    }

    public boolean isSecond() {
        return isSelf(mMeeting.secondary);
    }

    public boolean isProtagonist(int txUserKey) {
        // Compares by user key instead of id, for callers that only know the key.
        return mMeeting.protagonist != null && mMeeting.protagonist.tx_user_key == txUserKey;
    }

    public boolean isSecond(int txUserKey) {
        return mMeeting.secondary != null && mMeeting.secondary.tx_user_key == txUserKey;
    }

    /**
     * 主持人、主讲人或主答人有变化
     */
    public boolean isUpdate(MeetingData data) {
        // idOf turns an empty role into null and TextUtils.equals matches two nulls. So a role
        // that stays empty counts as no change, while one that is filled or emptied counts as a
        // change.
        return !TextUtils.equals(idOf(mMeeting.host), idOf(data.host))
                || !TextUtils.equals(idOf(mMeeting.protagonist), idOf(data.protagonist))
                || !TextUtils.equals(idOf(mMeeting.secondary), idOf(data.secondary));
    }

    /**
     * 自己已不在参会人列表中
     */
    public boolean isLeave() {
        // True when the user's id is absent from the stored list, for example after data without
        // them was stored.
        for (Attendance attendance : getPartakers()) {
            if (TextUtils.equals(attendance.id, mMeeting.myself.id)) {
                return false;
            }
        }
        return true;
    }

    private boolean isSelf(Attendance attendance) {
        return attendance != null && TextUtils.equals(attendance.id, mMeeting.myself.id);
    }

    private static String idOf(Attendance attendance) {
        return attendance == null ? null : attendance.id;
    }
}
