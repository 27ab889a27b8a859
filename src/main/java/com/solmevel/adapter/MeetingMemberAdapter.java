/*
 * Lists meeting members with an avatar, a name carrying role suffixes and an offline marker. For
 * the host, each row also has a collapsible panel to set host, protagonist or secondary, cancel
 * those two roles, or make a member leave. Rows are drawn from MeetingManager's partaker list on
 * every count and bind. The set and leave buttons get their listeners once in initView; these read
 * the member id from a tag written in bind and forward it to OnMeetingControlListener. The cancel
 * and SMS notify buttons call ApiRetrofit directly from listeners rebuilt in bind. Open panels are
 * tracked in mOpenIds by member id, so their state survives row recycling.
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

import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.MeetingManager;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.response.base.BaseResponse;
import com.squareup.picasso.Picasso;
import com.tencent.meeting.ui.MemberEntity;
import com.galnevik.tcks.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingMemberAdapter extends RecyclerView.Adapter<MeetingMemberAdapter.ViewHolder> {
    private static final String TAG = MeetingMemberAdapter.class.getSimpleName();
    private OnMeetingControlListener mControlListener;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener mOnNotification;
    // 控制面板已展开的成员 id
    private Set<String> mOpenIds = new HashSet<>();

    private Context context;

    public MeetingMemberAdapter(Context context, OnItemClickListener onItemClickListener, View.OnClickListener onNotification) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.mOnNotification = onNotification;

    }

    /**
     * Optional. While it is null, the set, protagonist, second and leave buttons do nothing,
     * because each click checks it. The check happens at click time, so the listener may be set
     * after rows already exist.
     */
    public void setMeetingControlListener(OnMeetingControlListener listener) {
        mControlListener = listener;
    }

    public List<MemberEntity> getList() {
        return null;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zmeet_meeting_remote_user_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is passed as isSelf, so the first partaker gets the (自己) suffix.
        holder.bind(MeetingManager.getInstance().getPartakers().get(position), position == 0, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return MeetingManager.getInstance().getPartakers().size();
    }


    public interface OnItemClickListener {
        void onMuteAudioClick(int position);

        void onMuteVideoClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mHeadImg;
        private TextView mUserNameTv;
        private AppCompatTextView mNotification;
        private ViewGroup mLayoutNotify;
        private AppCompatImageView mImageMore;
        private ViewGroup mLayoutMore;
        private ViewGroup mControlGroup;
        private View mItemContent;

        private View mSetHostView;
        private View mSetProtagonist;
        private View mSetSecond;
        private View mCancelProtagonist;
        private View mCancelSecond;
        private View mSetLeaveGo;
        private View mDivider;
        private View mIsOnline;


        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mHeadImg = itemView.findViewById(R.id.img_head);
            mUserNameTv = itemView.findViewById(R.id.tv_user_name);
            mNotification = itemView.findViewById(R.id.img_note);
            mLayoutNotify = itemView.findViewById(R.id.layout_note);
            mImageMore = itemView.findViewById(R.id.img_more);
            mLayoutMore = itemView.findViewById(R.id.layout_more);
            mControlGroup = itemView.findViewById(R.id.control_layout);
            mItemContent = itemView.findViewById(R.id.list_item_contnet);

            mSetHostView = itemView.findViewById(R.id.setHost);
            mSetProtagonist = itemView.findViewById(R.id.setProtagonist);
            mSetSecond = itemView.findViewById(R.id.setSecond);
            mCancelProtagonist = itemView.findViewById(R.id.cancelProtagonist);
            mCancelSecond = itemView.findViewById(R.id.cancelSecond);
            mSetLeaveGo = itemView.findViewById(R.id.leaveGo);
            mDivider = itemView.findViewById(R.id.divider);
            mIsOnline = itemView.findViewById(R.id.is_online);


            // These listeners are created once per holder and take the member id from the view's
            // tag, which bind rewrites each time, so a recycled row acts on the member it now
            // shows.
            mSetHostView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String) v.getTag();
                    if (mControlListener != null) {
                        mControlListener.setHost(userId);
                    }
                }
            });
            mSetProtagonist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String) v.getTag();
                    if (mControlListener != null) {
                        mControlListener.setProtagonist(userId);
                    }
                }
            });
            mSetSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String) v.getTag();
                    if (mControlListener != null) {
                        mControlListener.setSecond(userId);
                    }
                }
            });
            // bind installs the working handler for this button on each call, replacing this empty
            // one; the same holds for the cancel-second button below.
            mCancelProtagonist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            mCancelSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mSetLeaveGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = (String) v.getTag();
                    if (mControlListener != null) {
                        mControlListener.leave(userId);
                    }
                }
            });
        }

        /**
         * Order matters here. The host branch sets the panel state first, the join-status check
         * near the end may override it, and the name text is assembled in a buffer before being
         * set.
         */
        public void bind(final Attendance model, boolean isSelf, OnItemClickListener listener) {
            if (MeetingManager.getInstance().isHost()) {
                mLayoutNotify.setVisibility(View.GONE);
                mLayoutMore.setVisibility(View.VISIBLE);
                mImageMore.setVisibility(View.VISIBLE);
                // The panel follows the member, not the recycled row.
                boolean isOpen = mOpenIds.contains(model.id);
                // Open state comes from mOpenIds by member id, and the arrow and divider follow
                // it: an open panel shows the down arrow and hides the divider.
                mControlGroup.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                mImageMore.setImageResource(isOpen ? R.mipmap.zoom_arror_down : R.mipmap.zoom_arror_right);
                mDivider.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                // Decides by the panel's current visibility rather than by mOpenIds, then records
                // the change in mOpenIds so the same member reopens if its row is rebound.
                mLayoutMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mControlGroup.getVisibility() == View.GONE) {
                            mOpenIds.add(model.id);
                            mImageMore.setImageResource(R.mipmap.zoom_arror_down);
                            mControlGroup.setVisibility(View.VISIBLE);
                            mDivider.setVisibility(View.GONE);
                        } else {
                            mOpenIds.remove(model.id);
                            mControlGroup.setVisibility(View.GONE);
                            mImageMore.setImageResource(R.mipmap.zoom_arror_right);
                            mDivider.setVisibility(View.VISIBLE);

                        }
                    }
                });

                // Tapping the row body toggles the same panel the same way as the arrow.
                mItemContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mControlGroup.getVisibility() == View.GONE) {
                            mOpenIds.add(model.id);
                            mImageMore.setImageResource(R.mipmap.zoom_arror_down);
                            mControlGroup.setVisibility(View.VISIBLE);
                            mDivider.setVisibility(View.GONE);

                        } else {
                            mOpenIds.remove(model.id);
                            mControlGroup.setVisibility(View.GONE);
                            mImageMore.setImageResource(R.mipmap.zoom_arror_right);
                            mDivider.setVisibility(View.VISIBLE);

                        }
                    }
                });
            } else {
                // Non-host rows hide the panel, the notification icon and the arrow;
                // mLayoutNotify's visibility is left to the join-status check below.
                mControlGroup.setVisibility(View.GONE);
                mNotification.setVisibility(View.GONE);
                mImageMore.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.avatar)) {
                Picasso.get().load(model.avatar).into(mHeadImg);
            } else {
                // Cancelling any Picasso load still pending for this recycled view stops an
                // earlier avatar from replacing the placeholder.
                Picasso.get().cancelRequest(mHeadImg);
                mHeadImg.setImageResource(R.drawable.meeting_head);
            }

            // Suffixes are appended in a fixed order: self, then protagonist, then secondary. For
            // the first row with nickname A who is both protagonist and secondary, the text
            // becomes A(自己)(主讲)(主答).
            StringBuffer stringBuffer = new StringBuffer(model.nickname);
            if (isSelf) {
                stringBuffer.append("(自己)");
                // The current user gets no notification icon, whether or not they are host.
                mNotification.setVisibility(View.GONE);

            } else {
                mUserNameTv.setText(model.nickname);
            }

            if (model.is_protagonist == 1) {
                stringBuffer.append("(主讲)");
            }
            if (model.is_secondary == 1) {
                stringBuffer.append("(主答)");
            }
            mUserNameTv.setText(stringBuffer.toString());
            // The member id travels as this view's tag and is read at click time for the SMS
            // notify request.
            mLayoutNotify.setTag(model.id);

            mLayoutNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current meeting id and this member's id. A non-null success
                    // response has its message toasted and a failure toasts the error text; the
                    // row itself is not changed either way.
                    ApiRetrofit.getInstance().smsNotify(MeetingManager.getInstance().getMeeting().config.id, (String) v.getTag(), new ApiCallBack<BaseResponse>() {
                        @Override
                        public void onSucceed(BaseResponse data) {
                            if (data != null) {
                                ToastUtils.showShort(data.getMessage());
                            }

                        }

                        @Override
                        public void onFail(Throwable e, boolean isNetwork, String errorMsg) {
                            ToastUtils.showShort(errorMsg);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });
            mCancelProtagonist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only the meeting id and role code 1 from this cancel-protagonist
                    // button, with no member id; the result is only toasted, and nothing here
                    // updates the list.
                    ApiRetrofit.getInstance().cancelRole(MeetingManager.getInstance().getMeeting().config.id, 1, new ApiCallBack<BaseResponse>() {
                        @Override
                        public void onSucceed(BaseResponse data) {
                            if (data != null) {
                                ToastUtils.showShort(data.getMessage());
                            }

                        }

                        @Override
                        public void onFail(Throwable e, boolean isNetwork, String errorMsg) {
                            ToastUtils.showShort(errorMsg);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });
            mCancelSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same request as the cancel-protagonist button, but with role code 2.
                    ApiRetrofit.getInstance().cancelRole(MeetingManager.getInstance().getMeeting().config.id, 2, new ApiCallBack<BaseResponse>() {
                        @Override
                        public void onSucceed(BaseResponse data) {
                            if (data != null) {
                                ToastUtils.showShort(data.getMessage());
                            }

                        }

                        @Override
                        public void onFail(Throwable e, boolean isNetwork, String errorMsg) {
                            ToastUtils.showShort(errorMsg);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }
            });
            // Refreshed on every bind for the click listeners made in initView, which cast the tag
            // to String.
            mSetHostView.setTag("" + model.id);
            mSetProtagonist.setTag("" + model.id);
            mSetSecond.setTag("" + model.id);
            mSetLeaveGo.setTag("" + model.id);

            // Exactly one button of each set/cancel pair is visible: members already in the role
            // see the cancel button, others see the set button.
            if (model.is_protagonist == 1) {
                mSetProtagonist.setVisibility(View.GONE);
                mCancelProtagonist.setVisibility(View.VISIBLE);
            } else {
                mSetProtagonist.setVisibility(View.VISIBLE);
                mCancelProtagonist.setVisibility(View.GONE);

            }

            if (model.is_secondary == 1) {
                mSetSecond.setVisibility(View.GONE);
                mCancelSecond.setVisibility(View.VISIBLE);

            } else {
                mSetSecond.setVisibility(View.VISIBLE);
                mCancelSecond.setVisibility(View.GONE);

            }
            // Status 0 hides the panel and its toggle, shows the notify button and stops row
            // taps, overriding the host branch above. Status 2 restores the toggle. Any other value
            // keeps the visibility from the host branch or from a previous bind.
            if (model.meeting_join_status == 0) {
                mControlGroup.setVisibility(View.GONE);
                mLayoutMore.setVisibility(View.GONE);
                mLayoutNotify.setVisibility(View.VISIBLE);
                // Only the host branch of a later bind puts a toggle listener back on this row
                // body.
                mItemContent.setOnClickListener(null);
            } else if (model.meeting_join_status == 2) {
                mLayoutMore.setVisibility(View.VISIBLE);
                mLayoutNotify.setVisibility(View.GONE);
            }

            // Online state comes from isOnline, separately from meeting_join_status; the marker
            // view is shown only when the member is not online.
            if (model.isOnline()) {
                mIsOnline.setVisibility(View.GONE);
            } else {
                mIsOnline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each method receives the member id that the row's button tag held at click time.
     */
    public interface OnMeetingControlListener {
        void setHost(String id);

        void setProtagonist(String id);

        void setSecond(String id);

        void leave(String id);
    }
}
