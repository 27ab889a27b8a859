/*
 * Shows a bottom-anchored popup that lists meeting members in a RecyclerView backed by
 * MeetingMemberAdapter. The constructor stores the outer click listener and then builds every view
 * in init(). notifyData() later redraws the rows and rewrites the header count, which is read from
 * MeetingManager. When the popup is built, the host gets a button that opens AddUserDialog.
 * Tapping the popup's background dismisses it.
 */
package com.solmevel.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.MeetingManager;
import com.solmevel.adapter.MeetingMemberAdapter;
import com.solmevel.units.DimenUtils;
import com.tencent.meeting.ui.MemberEntity;
import com.galnevik.tcks.R;

import java.util.List;

public class MemberPopupWindow extends PopupWindow {
    RecyclerView mRvUserList;
    private View mContentView;
    private MeetingMemberAdapter mAdapter;
    private TextView mMemberNumTv;
    private View.OnClickListener mOnClickListener;

    public MemberPopupWindow(Activity activity, View.OnClickListener onClickListener) {
        // The listener has to be set before init(), which hands it to the adapter
        mOnClickListener = onClickListener;
        init(activity);

    }

    /**
     * Redraws every row. It then recomputes the header from MeetingManager's current counts, not
     * from the adapter's list.
     */
    public void notifyData() {
        mAdapter.notifyDataSetChanged();
        setMemberNum(mAdapter.getItemCount());
    }

    private void init(Activity context) {
        // The layout is inflated with a null parent, so its root layout params are dropped. The
        // width and height are therefore set explicitly on the popup below.
        mContentView = LayoutInflater.from(context).inflate(R.layout.zmeet_member_list, null, false);
        // Uses a fixed height of 450dp, converted to pixels for the current screen density, with
        // full width.
        setHeight(DimenUtils.dp2pxInt(450));
        // A non-null background lets setOutsideTouchable(true) dismiss the popup on touches
        // outside it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
        setOutsideTouchable(true);
        // Only taps that reach the root view dismiss the popup. Taps handled by child views, such
        // as rows and buttons, do not.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRvUserList = mContentView.findViewById(R.id.rv_user_list);
        // The adapter gets the outer listener stored by the constructor. setControlListener() can
        // attach a meeting-control listener later.
        mAdapter = new MeetingMemberAdapter(context, new MeetingMemberAdapter.OnItemClickListener() {
            @Override
            public void onMuteAudioClick(int position) {

            }

            @Override
            public void onMuteVideoClick(int position) {

            }
        }, mOnClickListener);

        mRvUserList.setLayoutManager(new LinearLayoutManager(mRvUserList.getContext()));
        mRvUserList.setAdapter(mAdapter);
        mRvUserList.addItemDecoration(new DividerItemDecoration(mRvUserList.getContext(), DividerItemDecoration.VERTICAL));

        mRvUserList.setItemAnimator(new DefaultItemAnimator());
        mMemberNumTv = mContentView.findViewById(R.id.tv_member_num);
        // Fills the header once at build time. After that it changes only through notifyData().
        setMemberNum(mAdapter.getItemCount());
        // The host check runs only at construction. If the host role changes later, the add-user
        // button's visibility is not recomputed.
        if (MeetingManager.getInstance().isHost()) {
            mContentView.findViewById(R.id.btn_add_user).setVisibility(View.VISIBLE);

            mContentView.findViewById(R.id.btn_add_user).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog from the tapped view's context.
                    AddUserDialog dlg = new AddUserDialog(v.getContext(), null);
                    dlg.show();
                }
            });
        } else {
            mContentView.findViewById(R.id.btn_add_user).setVisibility(View.GONE);
        }
    }

    private void setMemberNum(int num) {
        // Shows the online count over the partaker list size. For example, 3 members online out of
        // 5 partakers gives "(3/5)".
        mMemberNumTv.setText("与会人员 " + "(" + MeetingManager.getInstance().getOnlineNum() + "/" + MeetingManager.getInstance().getPartakers().size() + ")");
    }

    /**
     * mAdapter is created in init(), so this works on any constructed instance.
     */
    public void setControlListener(MeetingMemberAdapter.OnMeetingControlListener listener) {
        mAdapter.setMeetingControlListener(listener);
    }

    public void setMemberList(List<MemberEntity> entityList) {
    }

    /**
     * Anchors the popup to the bottom of the window that holds the given view, with no offset.
     */
    public void show(View view, List<MemberEntity> data) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


}
