/*
 * Does the same as WXEntryActivity for the payment entry point, passing the intent to WeChatModule
 * and finishing immediately.
 */
package com.galnevik.tcks.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WeChatModule.handleIntent(getIntent());
        finish();
    }
}
