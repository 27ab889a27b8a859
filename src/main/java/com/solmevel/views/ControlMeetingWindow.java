/*
 * Bottom popup for acting on one meeting attendee: it shows the attendee's avatar and nickname and
 * offers five actions. init inflates the layout once and sizes the window full width and 320 dp
 * tall on a transparent background. It then wires each action view to the matching
 * OnMeetingControlListener method, passing the attendee's id. Handlers read mUser at click time,
 * so setUser can retarget a reused window and refresh its header through initInfo. Action taps do
 * not close the popup; tapping the content background or outside it does.
 */
package com.solmevel.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.units.DimenUtils;
import com.squareup.picasso.Picasso;
import com.tencent.meeting.ui.MemberEntity;
import com.galnevik.tcks.R;

import java.util.List;

public class ControlMeetingWindow extends PopupWindow {
    private Attendance mUser;
    private View mContentView;
    public interface OnMeetingControlListener{
        void setProtagonist(String userId);
        void setSecond(String userId);
        void leaveGo(String userId);
        void setHost(String userId);
        void cancel(String userId);
    }

    private OnMeetingControlListener mListener;

    public ControlMeetingWindow(Activity context, Attendance user) {
        mUser = user;
        // init calls initInfo, which reads the nickname, so user must not be null here.
        init(context);
    }

    private TextView mMemberNumTv;

    public void setUser(Attendance attendance ){
        mUser=attendance;
        // Reloads the avatar and name for the new attendee; the listeners need no rebinding
        // because they read the field on each click.
        initInfo();
    }

    private void init(Activity context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.zmeet_member_control, null, false);
        setHeight(DimenUtils.dp2pxInt(320));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
        // With outside touches enabled and a background set, a tap beyond the popup dismisses it.
        setOutsideTouchable(true);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initInfo();
        mContentView.findViewById(R.id.setProtagonist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setControlListener has been called; the same guard
                // applies to every action below.
                if(mListener!=null)
                mListener.setProtagonist(mUser.id);
            }
        });
        mContentView.findViewById(R.id.setSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.setSecond(mUser.id);
            }
        });
        mContentView.findViewById(R.id.leaveGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.leaveGo(mUser.id);
            }
        });
        mContentView.findViewById(R.id.setHost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.setHost(mUser.id);
            }
        });

        mContentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null)
                    mListener.cancel(mUser.id);
            }
        });



    }

    void initInfo(){
        // A null user or an empty URL shows the default head instead of the previous user's
        // avatar; the name line still needs a non-null user.
        if(mUser!=null&& !TextUtils.isEmpty(mUser.avatar))
        Picasso.get().load(mUser.avatar).placeholder(R.drawable.meeting_head).into((ImageView) mContentView.findViewById(R.id.img_head));
        else {
            ImageView head = mContentView.findViewById(R.id.img_head);
            // Cancelling first stops a still-pending load of an earlier avatar from overwriting
            // the default image later.
            Picasso.get().cancelRequest(head);
            head.setImageResource(R.drawable.meeting_head);
        }
        ((TextView)mContentView.findViewById(R.id.tv_user_name)).setText(mUser.nickname);
    }

    public void setControlListener(OnMeetingControlListener listener){
        mListener=listener;

    }


    public void show(View view, List<MemberEntity> list) {

        // Anchored to the bottom of the window that holds view, with no offset.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);


    }
}
