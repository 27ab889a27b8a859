/*
 * ListView of meeting members, with each row a plain TextView built by an inner adapter from the
 * list it was given. A tap reports the row position to the callback as an audio-mute request, and
 * a long press as a video-mute request. The view never changes a member itself. After member state
 * changes, the owner must call notifyDataSetChanged for the labels to update.
 */
package com.tencent.meeting.ui.remote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.meeting.ui.MemberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表：点击切换静音，长按切换静画
 */
public class RemoteUserListView extends ListView {
    /**
     * Replaced whole by setRemoteUser. The adapter reads this field on each call, so it always
     * uses the list set last.
     */
    private List<MemberEntity> mRemoteUser = new ArrayList<>();
    private RemoteUserListCallback mRemoteUserListCallback;
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRemoteUser.size();
        }

        @Override
        public Object getItem(int position) {
            return mRemoteUser.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView row when one is offered, and builds a new one otherwise.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            MemberEntity user = mRemoteUser.get(position);
            // Falls back to the user id when no name is set. With a null name, id 8001 and both
            // mutes on, the row reads "8001 静音 静画".
            String name = user.getUserName() != null ? user.getUserName() : user.getUserId();
            tv.setText(name + (user.isMuteAudio() ? " 静音" : "") + (user.isMuteVideo() ? " 静画" : ""));
            return tv;
        }
    };

    public RemoteUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mRemoteUserListCallback != null) {
                    // Only the position is passed, so the callback must index the same list to
                    // find the member.
                    mRemoteUserListCallback.onMuteAudioClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mRemoteUserListCallback != null) {
                    mRemoteUserListCallback.onMuteVideoClick(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setRemoteUserListCallback(RemoteUserListCallback remoteUserListCallback) {
        mRemoteUserListCallback = remoteUserListCallback;
    }

    public void setRemoteUser(List<MemberEntity> remoteUser) {
        // Keeps the caller's list object itself. Rows do not change until notifyDataSetChanged is
        // called.
        mRemoteUser = remoteUser;
    }

    /**
     * Forwards to the adapter, which rebuilds the rows from the current list.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This view calls only the two per-row methods.
     */
    public interface RemoteUserListCallback {
        void onFinishClick();

        void onMuteAllAudioClick();

        void onMuteAllAudioOffClick();

        void onMuteAllVideoClick();

        void onMuteAudioClick(int position);

        void onMuteVideoClick(int position);
    }
}
