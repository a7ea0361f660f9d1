/*
 * Robolectric tests that drive HardwareInfoModule through a HostRunner. Each test names a module
 * method and passes its JSON argument as a string, then reads the callbacks that call recorded, in
 * order. Each callback carries either data or an error, plus a delete flag that marks the final
 * answer. The @Before method starts a new host for every test, and the keyboard and cache tests
 * use that host's activity.
 */
package com.bririvo.Modules.hardwareInfo;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HardwareInfoModuleTest {

    /**
     * The fully qualified class name that HostRunner.call resolves the module by; every test
     * passes it.
     */
    static final String MODULE = "com.bririvo.Modules.hardwareInfo.HardwareInfoModule";
    HostRunner host;

    @Before
    public void start() throws Exception {
        host = new HostRunner().start();
    }

    @Test
    public void pingStreamsEachLineThenItsResult() throws Exception {
        // The first streamed callback echoes the command line built from the host argument.
        List<UZModuleContext.Callback> out = host.call(MODULE, "doPingTest", "{\"host\":\"127.0.0.1\"}").callbacks;
        assertEquals("ping -c 4 127.0.0.1", ((JSONObject) out.get(0).data).getString("info"));
        // The whole list is searched as text, so the summary may sit in any streamed entry;
        // passing the list as the message prints it if the check fails.
        assertTrue(out.toString(), out.toString().contains("4 received"));
        UZModuleContext.Callback last = out.get(out.size() - 1);
        assertEquals("success", ((JSONObject) last.data).getString("result"));
        // Only the final callback sets delete; the line just before it leaves the callback open,
        // so the stream continues.
        assertTrue(last.delete);
        assertFalse(out.get(out.size() - 2).delete);

        // A host beginning with "-" would be an option to ping: the echo, then an error.
        out = host.call(MODULE, "doPingTest", "{\"host\":\"-f\"}").callbacks;
        // Only the echo and the error are sent, so ping produced no output lines.
        assertEquals(2, out.size());
        assertEquals("ping fail:invalid host.", out.get(1).error.getString("msg"));
        assertTrue(out.get(1).delete);
    }

    @Test
    public void performanceInfoReadsTheSystem() throws Exception {
        // One callback answers with string values that carry units, for example "12.5%" for cpu
        // and "1800M" for the frequency.
        JSONObject info = (JSONObject) host.call(MODULE, "getPerformanceInfo", "{}").callbacks.get(0).data;
        assertTrue(info.getString("cpu").matches("[0-9.]+%"));
        assertTrue(Integer.parseInt(info.getString("cpuCount")) > 0);
        assertTrue(info.getString("maxCpuFreq").matches("[0-9]+M"));
        // Stripping the "M" leaves a whole number of megabytes, which must be positive.
        assertTrue(Integer.parseInt(info.getString("curAppMemory").replace("M", "")) > 0);
    }

    @Test
    public void ipMacListLeavesOutLoopback() throws Exception {
        UZModuleContext.Callback cb = host.call(MODULE, "getIpMacAddrList", "{}").callbacks.get(0);
        JSONArray list = (JSONArray) cb.data;
        assertTrue(cb.delete);
        assertTrue(list.length() > 0);
        for (int i = 0; i < list.length(); i++) {
            JSONObject iface = list.getJSONObject(i);
            assertFalse(iface.getString("name"), iface.getString("name").equals("lo"));
            // The "AA:BB" default fits the pattern, so an interface without macAddr passes; any
            // MAC that is given must be upper-case hex pairs joined by colons.
            assertTrue(iface.optString("macAddr", "AA:BB").matches("([0-9A-F]{2}:)+[0-9A-F]{2}"));
        }
    }

    @Test
    public void clearDataAndCache() throws Exception {
        // This machine has no "pm": the module logs the failure and answers nothing.
        ShadowLog.clear();
        // A failed clear sends no callback at all; the failure shows only in the log.
        assertTrue(host.call(MODULE, "clearAppData", "{}").callbacks.isEmpty());
        assertEquals("Clear app data packageName:cc.easyto.KLPlus, FAILED !",
                ShadowLog.getLogsForTag("clearAppUserData").get(0).msg);

        // The file sits in a subfolder of the cache directory, and the later check is on that
        // folder, so clearAppCache must remove directories, not only files.
        File cached = new File(new File(host.activity.getCacheDir(), "images"), "a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        host.call(MODULE, "clearAppCache", "{}");
        assertFalse(cached.getParentFile().exists());
    }

    @Test
    public void hideKeyboard() throws Exception {
        EditText edit = new EditText(host.activity);
        host.activity.setContentView(edit);
        // The field is made the focused view and the soft keyboard is shown, so the module has a
        // visible keyboard to hide.
        shadowOf(host.activity).setCurrentFocus(edit);
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
        host.call(MODULE, "hideKeyboard", "{}");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void guidOptions() throws Exception {
        // The default options give lower-case hex in 8-4-4-4-12 groups joined by hyphens.
        String guid = (String) host.call(MODULE, "generateGuid", "{}").callbacks.get(0).data;
        assertTrue(guid, guid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // Turning off both lower and line gives 32 upper-case hex digits with no hyphens.
        guid = (String) host.call(MODULE, "generateGuid", "{\"lower\":false,\"line\":false}").callbacks.get(0).data;
        assertTrue(guid, guid.matches("[0-9A-F]{32}"));
    }

    @Test
    public void delayedTestAnswersAfterFiveSeconds() throws Exception {
        long start = System.currentTimeMillis();
        UZModuleContext.Callback cb = host.call(MODULE, "test", "{}").callbacks.get(0);
        // Wall-clock check: the call blocks the test thread for at least 5000 ms before its
        // callback is recorded, so this test takes five seconds.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals("", cb.data);
        assertTrue(cb.delete);
    }
}
