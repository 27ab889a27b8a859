/*
 * Dialog that adds a user to the current meeting by mobile number. Tapping OK reads the phone
 * field and checks it with validateMobilePhone. Only a number that passes is sent through
 * ApiRetrofit.addUserByPhone, together with the meeting's config id. On success the dialog shows
 * any server message, closes and then calls onClickOk. On failure it only toasts the error and
 * stays open so the number can be corrected.
 */
package com.solmevel.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.solmevel.MeetingManager;
import com.solmevel.rhttps.ApiRetrofit;
import com.solmevel.rhttps.listener.ApiCallBack;
import com.solmevel.rhttps.response.base.BaseResponse;
import com.galnevik.tcks.R;

import java.util.regex.Pattern;

public class AddUserDialog extends Dialog {

    public interface OnDialogLitener {
        void onClickOk();

        void onClickCancel();
    }

    private OnDialogLitener onDialogLitener = null;




    public AddUserDialog(Context context, OnDialogLitener onDialogLitener) {
        super(context, R.style.custom_dialog);
        this.onDialogLitener = onDialogLitener;
        initViews();
    }


    private void initViews() {
        setContentView(R.layout.dialog_add_user);
        //获取当前Activity所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide screen gives 1080 × 0.78 = 842.4, which the int cast
        // truncates to 842 pixels.
        lp.width = (int) ((getContext().getResources().getDisplayMetrics().widthPixels) * 0.78F);    //宽为屏幕宽度的78%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addUser();
            }
        });

    }

    private void addUser() {
        // The field's text may be empty; an empty string fails the pattern below, so nothing is
        // sent.
        String phone=((EditText)findViewById(R.id.edit_phone)).getText().toString();
        if(!validateMobilePhone(phone)){
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // Needs a current meeting with a loaded config, since its id names the meeting the phone
        // number is added to.
        ApiRetrofit.getInstance().addUserByPhone(MeetingManager.getInstance().getMeeting().config.id, phone, new ApiCallBack<BaseResponse>() {
            @Override
            public void onSucceed(BaseResponse data) {
                // Code 11 succeeds with no reply, so there is no message to show.
                if (data != null) {
                    ToastUtils.showShort(data.getMessage());
                }
                // The listener is told only after a successful request, and only once the dialog
                // has closed.
                dismiss();
                if (onDialogLitener != null) {
                    onDialogLitener.onClickOk();
                }
            }

            @Override
            public void onFail(Throwable e, boolean isNetError, String message) {
                ToastUtils.showShort(message);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 手机号正则
     */
    public static boolean validateMobilePhone(String phone) {
        // Exactly eleven digits starting with 1. "13800000000" passes, while a ten-digit number, a
        // leading "+86" or any space fails. A null phone would throw from matcher.
        String regex = "^[1]\\d{10}$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(phone).matches();
    }
}
