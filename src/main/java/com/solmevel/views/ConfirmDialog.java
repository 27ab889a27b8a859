/*
 * Confirmation dialog that shows a message with OK and cancel buttons and reports the choice
 * through OnDialogLitener. Each constructor runs initViews, which sets the content view and
 * rebinds the view fields and button texts. It then runs initData, which attaches the click
 * handlers and the message text. Chained constructors repeat this pair, so the last pass defines
 * the live views. OK and cancel both dismiss before calling the listener, while the close icon
 * only dismisses.
 */
package com.solmevel.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnevik.tcks.R;

public class ConfirmDialog extends Dialog {

    public interface OnDialogLitener {
        void onClickOk();

        void onClickCancel();
    }

    private TextView tvTxt;
    private Button btnOk;
    private Button btnCancel;
    private View mImageClose;

    private OnDialogLitener onDialogLitener = null;

    private String tvTxtStr;
    private String btnOkStr;
    private String btnCancelStr;
    private boolean isSwipeBtnPosition;


    public ConfirmDialog(Context context, String txtStr, OnDialogLitener onDialogLitener) {
        super(context, R.style.custom_dialog);
        this.tvTxtStr = txtStr;
        this.onDialogLitener = onDialogLitener;
        // The basic form gives OK a fixed label and cancel an empty one. It passes false, so
        // cancel gets no handler and keeps the visibility the layout gives it.
        initViews("确定","");
        initData(false);
    }

    public ConfirmDialog(Context context, String txtStr, String btnCancelStr, String btnOkStr, OnDialogLitener onDialogLitener) {

        this(context, txtStr, onDialogLitener);

        this.btnOkStr = btnOkStr;
        this.btnCancelStr = btnCancelStr;
        this.onDialogLitener = onDialogLitener;

        // This second pass replaces the content view built by the chained constructor, so the
        // custom labels and the visible, wired cancel button set here are the ones shown.
        initViews(btnOkStr,btnCancelStr);
        initData(true);
    }


    /**
     * After the five-argument chain, the layout is inflated a third time and bound again with the
     * cancel button shown.
     */
    public ConfirmDialog(Context context,boolean isSwipeBtnPosition, String txtStr, String btnCancelStr, String btnOkStr, OnDialogLitener onDialogLitener) {
        this(context,txtStr,btnCancelStr,btnOkStr,onDialogLitener);
        this.isSwipeBtnPosition = isSwipeBtnPosition;
        initViews(btnOkStr,btnCancelStr);
        initData(true);
    }



    private void initViews(String btnOkStr,String btnCancelStr) {
        // Each call inflates a fresh layout and drops any listeners set on the previous one, so
        // initData must follow every call.
        setContentView(R.layout.dialog_confirm);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) ((getContext().getResources().getDisplayMetrics().widthPixels) * 0.78F);    //宽为屏幕宽度的78%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);

        tvTxt = findViewById(R.id.tv_txt);
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancle);
        mImageClose = findViewById(R.id.iv_close);
        btnOk.setText(btnOkStr);
        btnCancel.setText(btnCancelStr);


    }

    private void initData(boolean showCancel) {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != onDialogLitener) {
                    onDialogLitener.onClickOk();
                }
            }
        });

        if (showCancel) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (null != onDialogLitener) {
                        onDialogLitener.onClickCancel();
                    }
                }
            });

        }

        // The message comes from the field set in the first constructor, so every pass shows the
        // same text.
        tvTxt.setText(tvTxtStr);

        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here reports nothing, so the listener hears neither onClickOk nor
                // onClickCancel.
                dismiss();
            }
        });

    }


}
