/*
 * Robolectric tests of TxBuglyModule, driven through HostRunner by method name with JSON argument
 * strings. The @Before method starts a host and calls init once, so every test runs against an
 * initialised module. Tests read back what CrashReport holds after init, and check user values,
 * the scene tag, exception logging, the SDK version and an inserted test view. The init parameters
 * come from AppInfo.FEATURES under "txBugly", a shared mutable map that one test edits and then
 * restores.
 */
package com.dorrobex.txbugly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TxBuglyModuleTest {

    static final String MODULE = "com.dorrobex.txbugly.TxBuglyModule";
    HostRunner host;

    @Before
    public void start() throws Exception {
        host = new HostRunner().start();
        host.call(MODULE, "init", "{}");
    }

    /**
     * Returns the first callback's data as a JSON object; it throws if the call sent no callback.
     */
    static JSONObject data(UZModuleContext context) {
        return (JSONObject) context.callbacks.get(0).data;
    }

    @Test
    public void initTakesTheConfig() throws Exception {
        // This is the second init for this host, because setup already ran one.
        UZModuleContext.Callback cb = host.call(MODULE, "init", "{}").callbacks.get(0);
        assertTrue(((JSONObject) cb.data).getBoolean("status"));
        // init answers but keeps its callback open.
        assertFalse(cb.delete);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("apicloud", CrashReport.getAppChannel());
        assertEquals("1.0.0", CrashReport.getAppVer());
        assertEquals("klplus-device", CrashReport.getDeviceID(host.activity));
    }

    @Test
    public void initWithAReportDelayThatIsNoNumberFails() throws Exception {
        // put returns the value it replaced, so the finally block can restore the shared map for
        // later tests, even when the assertion fails.
        Map<String, String> params = AppInfo.FEATURES.get("txBugly");
        String delay = params.put("reportDelay", "soon");
        try {
            host.call(MODULE, "init", "{}");
            // Reaching this line would mean init accepted "soon" as a delay.
            fail();
        } catch (InvocationTargetException e) {
            // HostRunner calls module methods by reflection, so the module's own exception arrives
            // wrapped in InvocationTargetException.
            assertTrue(e.getCause() instanceof NumberFormatException);
        } finally {
            params.put("reportDelay", delay);
        }
    }

    @Test
    public void userValuesAndSceneTag() throws Exception {
        // setUserValue sends no callback.
        assertTrue(host.call(MODULE, "setUserValue", "{\"key\":\"level\",\"value\":\"7\"}").callbacks.isEmpty());
        assertEquals("7", data(host.call(MODULE, "allUserValues", "{}")).getString("level"));
        // The tag is sent as a JSON number and currentTag returns it as an int.
        host.call(MODULE, "setTag", "{\"tag\":42}");
        assertEquals(42, data(host.call(MODULE, "currentTag", "{}")).getInt("tag"));
    }

    @Test
    public void reportException() throws Exception {
        ShadowLog.clear();
        host.call(MODULE, "reportException", "{\"reason\":\"disk full\"}");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries with no message are skipped, and |= keeps the flag true once any entry
            // matches.
            logged |= item.msg != null && item.msg.contains("disk full");
        }
        assertTrue(logged);
    }

    @Test
    public void sdkVersionAndDeviceId() throws Exception {
        assertEquals("4.0.4", data(host.call(MODULE, "sdkVersion", "{}")).getString("sdkVersion"));
        // The deviceId answer must equal CrashReport's user id, not its device id.
        assertEquals(CrashReport.getUserId(), data(host.call(MODULE, "deviceId", "{}")).getString("deviceId"));
    }

    @Test
    public void testViewIsInsertedOnce() throws Exception {
        UZModuleContext context = host.call(MODULE, "test", "{}");
        assertTrue(data(context).getBoolean("status"));
        // The first child of the content frame is the container, and it must hold exactly one
        // child, a TextView 100 px wide, even though init has run twice in this test.
        ViewGroup window = (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, window.getChildCount());
        View view = window.getChildAt(0);
        assertTrue(view instanceof TextView);
        assertEquals(100, view.getLayoutParams().width);
    }
}
