// Stand-in for the WeChat SDK's React Native bridge: passes WeChat's callback result on to JS; a payment is never reported as paid.
package com.theweflex.react;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class WeChatModule extends ReactContextBaseJavaModule {

    private static WeChatModule sModule;

    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
        sModule = this;
    }

    @Override
    public String getName() {
        return "RCTWeChat";
    }

    public static void handleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        Map<String, Object> resp = new HashMap<>();
        resp.put("type", type);
        // A payment response always carries errCode -1, whatever the intent holds, unlike the real
        // module, which passes WeChat's code on.
        if ("PayReq.Resp".equals(type)) {
            resp.put("errCode", -1);
            resp.put("errStr", "未支付");
        } else {
            resp.put("errCode", intent.getIntExtra("errCode", -1));
            resp.put("errStr", intent.getStringExtra("errStr"));
        }
        if ("SendAuth.Resp".equals(type)) {
            resp.put("code", intent.getStringExtra("code"));
        }
        if (sModule != null) {
            sModule.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("WeChat_Resp", resp);
        }
    }
}
