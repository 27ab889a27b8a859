// Stand-in for TalkingData analytics (TCAgent): records page starts/ends and events.
package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    /**
     * Events only go into this list; the real agent reports them to its analytics service.
     */
    private static final List<String> sRecords = new ArrayList<>();

    public static void onPageStart(Context context, String pageName) {
        sRecords.add("onPageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        sRecords.add("onPageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        sRecords.add("onEvent:" + eventId + ":" + label);
    }

    public static String getDeviceId(Context context) {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static List<String> getRecords() {
        return sRecords;
    }
}
