/*
 * Lets the user pick their own documents and attach them to a meeting. The adapter reports the
 * current selection through onAddFileNotify, which replaces the pending list and relabels the
 * confirm button. Confirm sends one addMeetingFile request per pending document and dismisses the
 * popup at once. The callbacks count every reply in mCurrentAddNum; once all replies are in, they
 * notify the optional DocumentItemClick and close the activity's loading dialog. Tapping the
 * background clears the selection and dismisses.
 */
package com.solmevel.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.BaseActivity;
import com.solmevel.adapter.MyDocumentAdapter;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.bean.Res;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.request.AddFileRequest;
import com.solmevel.rhttps.response.base.BaseResponse;
import com.galnevik.tcks.R;

import java.util.ArrayList;
import java.util.List;

public class MySelfDocumentPopupWindow extends PopupWindow {
    RecyclerView mRvDocumentList;
    private View mContentView;
    private MyDocumentAdapter mAdapter;
    private AppCompatButton mConfirmButton;
    /**
     * Holds the documents waiting to be added. The adapter callback replaces it wholesale, and a
     * background tap clears it.
     */
    private List<Res> mWaitAddFileList = new ArrayList<>();
    private int mMeetingId;
    /**
     * Counts replies for the current batch, successes and failures alike. It is compared against
     * the pending list size to detect the last reply.
     */
    private int mCurrentAddNum = 0;
    private DocumentItemClick mDocumentItemClick;

    public void setRes(List<Res> res) {
        mAdapter.setResList(res);
    }

    public void addRes(Res res) {
        mAdapter.addRes(res);
    }

    /**
     * init() runs before mMeetingId is assigned. That order is harmless because the id is read
     * only when confirm is clicked.
     */
    public MySelfDocumentPopupWindow( final BaseActivity activity, int meetingId) {
        init(activity);
        mMeetingId = meetingId;
    }

    private void init(final BaseActivity activity) {

        mContentView = LayoutInflater.from(activity).inflate(R.layout.zmeet_my_document_list, null, false);
        // Covers the full app screen height. Outside touches are ignored, so only the background
        // tap or confirm closes the popup.
        setHeight(ScreenUtils.getAppScreenHeight());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
        setOutsideTouchable(false);
        mConfirmButton = mContentView.findViewById(R.id.confirm_buttom);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a toast is shown and the popup stays open.
                if (mWaitAddFileList.size() == 0) {
                    ToastUtils.showLong("请选择要添加的文件");
                } else {
                    // Resets the counter before sending so this batch's replies are counted from
                    // zero.
                    mCurrentAddNum = 0;
                    activity.showLoadingDialog();
                    // Sends one request per document. For example, with 3 selected documents, 3
                    // requests go out and the loading dialog closes when the third reply arrives.
                    for (int i = 0; i < mWaitAddFileList.size(); i++) {
                        AddFileRequest request = new AddFileRequest();
                        request.user_document_id = mWaitAddFileList.get(i).id;
                        request.meeting_id = mMeetingId;

                        requestAdd(activity, request);
                        try {
                            // Pauses 10 ms between consecutive requests. The click handler
                            // therefore blocks for about n × 10 ms for n documents.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    // Dismisses without waiting for replies. The callbacks still update the
                    // counter, the listener and the loading dialog afterwards.
                    dismiss();
                }
            }
        });
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the selection and the reply counter so the next opening starts with no
                // pending batch.
                mWaitAddFileList.clear();
                mCurrentAddNum = 0;
                dismiss();
            }
        });
        mRvDocumentList = mContentView.findViewById(R.id.rv_user_list);
        mAdapter = new MyDocumentAdapter(activity, new MyDocumentAdapter.OnItemClickListener() {


            @Override
            public void onAddFileNotify(List<Res> list) {
                // Copies the adapter's list into this class's own list. The button label shows the
                // count, so 2 picks give "确认(2)".
                mWaitAddFileList.clear();
                mWaitAddFileList.addAll(list);
                mConfirmButton.setText("确认(" + list.size() + ")");
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRvDocumentList.getContext());
        mRvDocumentList.setLayoutManager(layoutManager);
        mRvDocumentList.setAdapter(mAdapter);
        mRvDocumentList.addItemDecoration(new DividerItemDecoration(mRvDocumentList.getContext(), DividerItemDecoration.VERTICAL));
        mRvDocumentList.setItemAnimator(new DefaultItemAnimator());

    }

    public void show(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void requestAdd(BaseActivity activity, AddFileRequest request) {
        ApiRetrofit.getInstance().addMeetingFile(request, new ApiCallBack<BaseResponse>() {

            @Override
            public void onCompleted() {

            }

            // The loading dialog is closed once every pending request has answered
            @Override
            public void onSucceed(BaseResponse response) {
                // Callbacks may arrive in any order. Only the count of replies, not which request
                // answered, decides when the batch ends.
                mCurrentAddNum++;
                if (mCurrentAddNum == mWaitAddFileList.size()) {
                    // The success toast appears only if the batch's final reply is a success. If
                    // the last reply is a failure, no toast is shown even when earlier requests
                    // succeeded.
                    ToastUtils.showLong("添加成功");
                    if (mDocumentItemClick != null)
                        mDocumentItemClick.notifyDocument();
                    activity.dismissLoadingDialog();
                }
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String msg) {
                // Failures still count toward completion, so the loading dialog closes even when
                // some requests fail. No error is shown here.
                mCurrentAddNum++;
                if (mCurrentAddNum == mWaitAddFileList.size()) {
                    if (mDocumentItemClick != null)
                        mDocumentItemClick.notifyDocument();
                    activity.dismissLoadingDialog();
                }
            }

        });
    }

    /**
     * Called after a batch ends, so the caller can refresh its document list.
     */
    public interface DocumentItemClick {
        void notifyDocument();
    }

    /**
     * Optional. If it is null, the end of a batch only closes the loading dialog.
     */
    public void setDocumentClick(DocumentItemClick documentClick) {
        mDocumentItemClick = documentClick;
    }
}
