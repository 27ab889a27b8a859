/*
 * Bottom popup that lists meeting documents in a RecyclerView backed by MeetingDocumentAdapter.
 * The constructor builds everything at once, so setRes and addRes can be called straight away and
 * pass their data to the adapter. An add-file button appears only when MeetingManager reports the
 * current user as host at construction. That button dismisses the popup and hands control to the
 * DocumentItemClick set through setDocumentClick. Tapping the background closes the popup.
 */
package com.solmevel.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.BaseActivity;
import com.solmevel.MeetingManager;
import com.solmevel.adapter.MeetingDocumentAdapter;
import com.solmevel.rhttps.bean.Res;
import com.solmevel.units.DimenUtils;
import com.galnevik.tcks.R;

import java.util.List;

public class DocumentPopupWindow extends PopupWindow {
    private View mContentView;
    private MeetingDocumentAdapter mAdapter;
    RecyclerView mRvDocumentList;

    public DocumentPopupWindow(BaseActivity context) {
        init(context);
    }

    public void setRes(List<Res> list) {
        mAdapter.setResList(list);
    }

    public void addRes(Res res) {
        mAdapter.addRes(res);
    }

    private void init(BaseActivity context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.zmeet_document_list, null, false);
        setHeight(DimenUtils.dp2pxInt(450));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mContentView);
        setOutsideTouchable(true);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mContentView.findViewById(R.id.btn_add_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first so the add-file flow starts with the popup gone; with no
                // DocumentItemClick set, the tap only closes it.
                dismiss();
                if (mDocumentItemClick != null) {
                    mDocumentItemClick.toAddFile();
                }
            }
        });
        mRvDocumentList = mContentView.findViewById(R.id.rv_document_list);

        mAdapter = new MeetingDocumentAdapter(context, new MeetingDocumentAdapter.OnItemClickListener() {
            @Override
            public void onSelect(List<Res> selectResList) {
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRvDocumentList.getContext());
        mRvDocumentList.setLayoutManager(layoutManager);
        mRvDocumentList.setAdapter(mAdapter);
        // Vertical dividers separate the rows, and items use the default add, remove and move
        // animations.
        mRvDocumentList.addItemDecoration(new DividerItemDecoration(mRvDocumentList.getContext(), DividerItemDecoration.VERTICAL));
        mRvDocumentList.setItemAnimator(new DefaultItemAnimator());
        // Checked only once here, so a later change of host does not show or hide the button while
        // this window lives.
        if (MeetingManager.getInstance().isHost()) {
            mContentView.findViewById(R.id.btn_add_file).setVisibility(View.VISIBLE);
        }else{
            mContentView.findViewById(R.id.btn_add_file).setVisibility(View.GONE);
        }
    }

    public void show(View view) {

        // Anchored to the bottom of the window that holds view, with no offset; the width stays
        // full as set in init.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);


    }

    public interface DocumentItemClick {
        public void toAddFile();
    }

    private DocumentItemClick mDocumentItemClick;

    public void setDocumentClick(DocumentItemClick documentItemClick) {
        mDocumentItemClick = documentItemClick;
    }

}
