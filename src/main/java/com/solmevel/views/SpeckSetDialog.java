/*
 * Shows a centred 280×300dp dialog that lists WaitTalk entries through SpeakeDialogAdapter. The
 * user selects an entry in the list, then presses one of three buttons. Each button dismisses the
 * dialog and passes the selection and a type code to OnDialogListener. The buttons read the
 * adapter and listener stored by the two-argument setData(). Until a selection exists, they only
 * show a prompt toast.
 */
package com.solmevel.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.adapter.SpeakeDialogAdapter;
import com.solmevel.rhttps.bean.Attendance;
import com.solmevel.rhttps.bean.WaitTalk;
import com.solmevel.units.DimenUtils;
import com.galnevik.tcks.R;

import java.util.List;

public class SpeckSetDialog extends Dialog {
    private RecyclerView mRecycler;
    private SpeakeDialogAdapter adapter;
    List<Attendance> partakes;
    private OnDialogListener listener;

    public SpeckSetDialog(Context context) {
        // Applies the custom_dialog theme before any view is built.
        super(context, R.style.custom_dialog);
        initViews();
    }

    private void initViews() {
        // Must come before setContentView(), because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cjj_speake_set_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Converts the dp sizes to pixels. The window attributes take effect only when written
        // back by setAttributes().
        params.width = DimenUtils.dp2pxInt(280);
        params.height = DimenUtils.dp2pxInt(300);
        window.setGravity(Gravity.CENTER);

        window.setAttributes(params);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecycler = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(layoutManager);
        findViewById(R.id.setProtagonist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold: a listener, an adapter from setData(list,
                // listener), and a selected entry. If any is missing, a toast is shown and the
                // dialog stays open.
                if (listener != null && adapter != null && adapter.getSelectWaitTalk() != null) {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // other UI without this dialog on top.
                    dismiss();
                    listener.onDlgSelectCard(adapter.getSelectWaitTalk(), 1);
                } else {
                    ToastUtils.showLong("请选择设置对象");
                }
            }
        });
        findViewById(R.id.setSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && adapter != null && adapter.getSelectWaitTalk() != null) {
                    dismiss();
                    listener.onDlgSelectCard(adapter.getSelectWaitTalk(), 2);
                } else {
                    ToastUtils.showLong("请选择设置对象");
                }
            }
        });
        findViewById(R.id.ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && adapter != null && adapter.getSelectWaitTalk() != null) {
                    dismiss();
                    listener.onDlgSelectCard(adapter.getSelectWaitTalk(), 3);
                } else {
                    ToastUtils.showLong("请选择设置对象");
                }
            }
        });
    }

    public void setData(List<WaitTalk> entityList) {
        // Replaces only the displayed list. It leaves the adapter and listener fields that the
        // buttons read unchanged.
        SpeakeDialogAdapter speakeDialogAdapter = new SpeakeDialogAdapter(entityList);
        mRecycler.setAdapter(speakeDialogAdapter);
    }

    public void setData(List<WaitTalk> entityList, OnDialogListener listener) {
        this.listener = listener;
        // Stores the adapter so the buttons can ask it for the selected WaitTalk.
        adapter = new SpeakeDialogAdapter(entityList);
        mRecycler.setAdapter(adapter);
    }

    public interface OnDialogListener {
        // type: 1 = setProtagonist, 2 = setSecond, 3 = ignore
        void onDlgSelectCard(WaitTalk waitTalk, int type);
    }
}
