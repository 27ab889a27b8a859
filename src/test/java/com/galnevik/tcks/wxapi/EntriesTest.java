/*
 * Checks three ways into the app from outside. The WeChat entry activities turn their launch
 * intent into a WeChat_Resp event on the current React context and finish at once. The app's
 * FileProvider serves a file from the files directory as a readable content URI. The file picker's
 * File and PickedFile builders sort files by MIME type and take a display name and size from the
 * path.
 */
package com.galnevik.tcks.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.facebook.react.ReactApplication;
import com.github.elrotor.filepicker.enum_.FileType;
import com.github.elrotor.filepicker.model.File;
import com.github.elrotor.filepicker.model.PickedFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

    @Test
    public void entriesHandTheirIntentToWeChatAndClose() {
        // The list is fetched once and keeps growing, so the auth response is its first entry and
        // the pay response its second.
        List<Pair<String, Object>> events = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getEmittedEvents();
        Intent auth = new Intent().putExtra("type", "SendAuth.Resp").putExtra("errCode", 0).putExtra("code", "c1");
        // setup() runs the activity through create, start and resume; isFinishing being true means
        // it called finish during that start-up.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, auth).setup().get().isFinishing());
        assertEquals(1, events.size());
        assertEquals("WeChat_Resp", events.get(0).first);
        assertEquals("c1", ((Map<?, ?>) events.get(0).second).get("code"));
        assertEquals(0, ((Map<?, ?>) events.get(0).second).get("errCode"));

        Intent pay = new Intent().putExtra("type", "PayReq.Resp").putExtra("errCode", 0);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get().isFinishing());
        assertEquals("WeChat_Resp", events.get(1).first);
        // The pay entry is expected to report errCode -1 even though its intent carried 0.
        assertEquals(-1, ((Map<?, ?>) events.get(1).second).get("errCode"));
    }

    @Test
    public void appFilesAreServedAsContentUris() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(app.getFilesDir(), "docs/会议.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("会议纪要".getBytes(StandardCharsets.UTF_8));
        }
        // The authority must match the provider declared for the app, and the file must lie under
        // one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(app, "com.galnevik.tcks.fileprovider", file);
        assertEquals("content", uri.getScheme());
        assertEquals("com.galnevik.tcks.fileprovider", uri.getAuthority());
        // Left open: closing needs java.io opened to Robolectric on Java 17.
        InputStream in = app.getContentResolver().openInputStream(uri);
        byte[] bytes = new byte[64];
        // The text is four CJK characters, twelve bytes in UTF-8, so one read into the 64-byte
        // buffer returns all of it here, and the count from read bounds the decoded string.
        assertEquals("会议纪要", new String(bytes, 0, in.read(bytes), StandardCharsets.UTF_8));
    }

    @Test
    public void pickedFilesAreTypedByMime() {
        String[] mimes = {"application/pdf", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/comma-separated-values",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation", "text/plain", "audio/mpeg"};
        // types lines up with mimes index by index; the MIME is the assertion message, so a
        // failing entry names itself.
        FileType[] types = {FileType.PDF, FileType.WORD, FileType.WORD, FileType.EXCEL, FileType.EXCEL, FileType.EXCEL,
                FileType.PPT, FileType.PPT, FileType.TXT, FileType.AUDIO};
        for (int i = 0; i < mimes.length; i++) {
            assertEquals(mimes[i], types[i], File.Companion.build("/sdcard/a.x", 1, mimes[i], 0L).getType());
        }
        // build returns null for an unsupported type such as an image, for a null MIME, and for a
        // path with no leading slash even when the MIME is supported.
        assertNull(File.Companion.build("/sdcard/a.png", 1, "image/png", 0L));
        assertNull(File.Companion.build("/sdcard/a", 1, null, 0L));
        assertNull(File.Companion.build("a.pdf", 1, "application/pdf", 0L));

        // The name is the last path segment and the size is passed through unchanged.
        PickedFile picked = PickedFile.Companion.build(File.Companion.build("/sdcard/docs/议程.pdf", 2048, "application/pdf", 5L));
        assertEquals("/sdcard/docs/议程.pdf", picked.getPath());
        assertEquals("议程.pdf", picked.getName());
        assertEquals(2048, picked.getSize());
    }
}
