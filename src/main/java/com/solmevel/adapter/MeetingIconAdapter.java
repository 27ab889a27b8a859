/*
 * Renders meeting participants as avatar icons, reading the partaker list from the MeetingManager
 * singleton on every count and bind instead of keeping a copy. A separate list of pending talk
 * requests, matched by user id, decides which icons show a request badge. The first position is
 * labelled as the current user. Participants with meeting_join_status 0 are labelled offline and
 * have view_icon hidden. Tapping an avatar passes its Attendance to the OnItemClickListener.
 */
package com.solmevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.MeetingManager;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.WaitTalk;
import com.squareup.picasso.Picasso;
import com.galnevik.tcks.R;

import java.util.ArrayList;
import java.util.List;

public class MeetingIconAdapter extends RecyclerView.Adapter<MeetingIconAdapter.ViewHolder> {
    private static final String TAG = MeetingIconAdapter.class.getSimpleName();

    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Pending talk requests; consulted only to decide which rows show the request badge,
     * independently of the partaker list.
     */
    private List<WaitTalk> mRequestTalkList = new ArrayList<>();

    public MeetingIconAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Reads the same MeetingManager list used for binding and counting, so a position here names
     * the same participant shown on screen.
     */
    public Attendance getItem(int position) {
        return MeetingManager.getInstance().getPartakers().get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_gallery_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the passed list itself, so removeRequestTalk later removes entries from the caller's
     * list.
     */
    public void setRequestTalk(List<WaitTalk> list) {
        mRequestTalkList = list;
        notifyDataSetChanged();
    }


    /**
     * Scans the whole list, so index ends on the last match and only that entry is dropped. For
     * ids [a, b, a] and id a, index becomes 2 and the list becomes [a, b]. The redraw runs even
     * when nothing matched.
     */
    public void removeRequestTalk(String id) {
        int index = -1;
        for (int i = 0; i < mRequestTalkList.size(); i++) {
            if (TextUtils.equals(mRequestTalkList.get(i).user_info.id, id)) {
                index = i;
            }
        }
        if (index != -1) {
            mRequestTalkList.remove(index);
        }
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is passed as isSelf, so the first partaker is labelled as the current user.
        holder.bind(MeetingManager.getInstance().getPartakers().get(position), position == 0, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return MeetingManager.getInstance().getPartakers().size();
    }

    public interface OnItemClickListener {
        void onItemClick(Attendance model);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView mNameTv;
        private AppCompatImageView mIconIv;
        private AppCompatTextView mTvRequestTalk;
        private View mView;
        private TextView mRoleTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mNameTv = itemView.findViewById(R.id.meeting_name);
            mIconIv = itemView.findViewById(R.id.meeting_icon);
            mTvRequestTalk = itemView.findViewById(R.id.tv_icon_talk_request);
            mView = itemView.findViewById(R.id.view_icon);
            mRoleTextView = itemView.findViewById(R.id.role_text);
        }

        public void bind(final Attendance model, boolean isSelf, final OnItemClickListener listener) {

            boolean isInRequestTalk = false;
            for (int i = 0; i < mRequestTalkList.size(); i++) {
                if (TextUtils.equals(mRequestTalkList.get(i).user_info.id, model.id)) {
                    isInRequestTalk = true;
                    break;
                }
            }
            // Reset to GONE first, since the row may be recycled from a participant who had a
            // pending request.
            mTvRequestTalk.setVisibility(View.GONE);
            mIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(model);
                    }

                }
            });
            if (isInRequestTalk) {
                mTvRequestTalk.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(model.avatar)) {
                Picasso.get().load(model.avatar).into(mIconIv);
            } else {
                // Cancelling the pending Picasso load keeps an earlier avatar request for this
                // recycled view from landing over the placeholder.
                Picasso.get().cancelRequest(mIconIv);
                mIconIv.setImageResource(R.drawable.meeting_head);
            }
            if (isSelf) {
                mNameTv.setText(model.nickname + "(自己)");
            } else {
                mNameTv.setText(model.nickname);
            }
            mIconIv.setTag("" + model.id);

            // Runs after the self label, so an offline first row reads the nickname plus (离线)
            // without (自己).
            if (model.meeting_join_status == 0) {
                mNameTv.setText(model.nickname + "(离线)");
                mView.setVisibility(View.GONE);
            } else {
                mView.setVisibility(View.VISIBLE);
            }
        }

    }
}
