/*
 * Gives subclasses one lazily built loading dialog that cannot be canceled, to show and dismiss
 * around slow work.
 */
package com.solmevel;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 会议页面基类，提供加载框
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog mLoadingDialog;

    public void showLoadingDialog() {
        // The dialog is created on first use and reused afterwards, so repeated calls never stack
        // dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCancelable(false);
        }
        // Showing is skipped while the activity is finishing or when the dialog is already up.
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
