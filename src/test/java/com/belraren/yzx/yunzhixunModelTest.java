/*
 * Tests the yunzhixunModel module through a started HostRunner: call() invokes methods by name
 * with JSON arguments, answer() reads one-shot answers, and event() reads call progress from a
 * callStateListener context. Tests connect before dialling and call removeCallStateListener once
 * they are done with the listener.
 */
package com.belraren.yzx;

import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class yunzhixunModelTest {

    private static final String MODULE = "com.belraren.yzx.yunzhixunModel";
    private HostRunner host;

    @Before
    public void setUp() throws Exception {
        host = new HostRunner().start();
    }

    private UZModuleContext call(String method, String json) throws Exception {
        return host.call(MODULE, method, json);
    }

    /** The i-th callback's answer; the call's last one must have delete true. */
    private static JSONObject answer(UZModuleContext context, int i) {
        UZModuleContext.Callback callback = context.callbacks.get(i);
        // For a call with one callback, i is 0 and size is 1, so delete must be true; any earlier
        // callback must have delete false.
        assertEquals(i == context.callbacks.size() - 1, callback.delete);
        return (JSONObject) callback.data;
    }

    /** Events keep the listener's callback registered. */
    private static String event(UZModuleContext listener, int i) {
        UZModuleContext.Callback callback = listener.callbacks.get(i);
        assertFalse(callback.delete);
        // opt followed by toString covers both plain string events such as calling and object
        // events, which render as JSON such as {"reason":300221}.
        return ((JSONObject) callback.data).opt("data").toString();
    }

    @Test
    public void initAndConnect() throws Exception {
        assertEquals(0, answer(call("init", "{}"), 0).getInt("code"));
        assertFalse(answer(call("checkConnect", "{}"), 0).getBoolean("data"));

        // An empty token is refused with code 1 and leaves checkConnect false.
        JSONObject refused = answer(call("connect", "{\"token\":\"\"}"), 0);
        assertEquals(1, refused.getInt("code"));
        assertEquals("token不能为空", refused.getString("msg"));
        assertFalse(answer(call("checkConnect", "{}"), 0).getBoolean("data"));
        // Without a login the dial fails, and the listener hears only that.
        UZModuleContext listener = call("callStateListener", "{}");
        call("callPhone", "{\"phone\":\"13800000009\",\"maxTime\":5}");
        // Without a successful connect, the dial gives the listener one event with reason 300222
        // and nothing more.
        assertEquals("{\"reason\":300222}", event(listener, 0));
        assertEquals(1, listener.callbacks.size());
        call("removeCallStateListener", "{}");

        JSONObject connected = answer(call("connect", "{\"token\":\"t1\"}"), 0);
        assertEquals(0, connected.getInt("code"));
        assertEquals("yzx connect success", connected.getString("data"));
        assertEquals(true, answer(call("checkConnect", "{}"), 0).getBoolean("data"));
    }

    @Test
    public void callIsHungUpWhenMaxTimeIsUp() throws Exception {
        call("connect", "{\"token\":\"t1\"}");
        UZModuleContext listener = call("callStateListener", "{}");
        UZModuleContext dial = call("callPhone", "{\"phone\":\"13800000000\",\"maxTime\":1}");
        // The dial answers nothing on its own context; progress arrives only on the listener:
        // calling, then answer, then reason 300221 when maxTime 1 runs out.
        assertEquals(0, dial.callbacks.size());
        assertEquals("calling", event(listener, 0));
        assertEquals("answer", event(listener, 1));
        assertEquals("{\"reason\":300221}", event(listener, 2));
        assertEquals(3, listener.callbacks.size());
        call("removeCallStateListener", "{}");
    }

    @Test
    public void hangUpAndListenerOff() throws Exception {
        call("connect", "{\"token\":\"t1\"}");
        UZModuleContext listener = call("callStateListener", "{}");
        call("callPhone", "{\"phone\":\"13800000001\",\"maxTime\":60}");
        // hangUp answers code 0 and ends the call with the same reason 300221 that a timeout
        // gives.
        assertEquals(0, answer(call("hangUp", "{}"), 0).getInt("code"));
        assertEquals("{\"reason\":300221}", event(listener, 2));

        call("removeCallStateListener", "{}");
        call("callPhone", "{\"phone\":\"13800000002\",\"maxTime\":60}");
        call("hangUp", "{}");
        // Still three events: after removeCallStateListener, the second call's events reach no
        // listener.
        assertEquals(3, listener.callbacks.size());
    }

    @Test
    public void callArgumentsRejected() throws Exception {
        assertEquals("phone不能为空", answer(call("callPhone", "{\"maxTime\":5}"), 0).getString("msg"));
        // maxTime 0 counts as missing and is refused with code 1.
        JSONObject noTime = answer(call("callPhone", "{\"phone\":\"13800000003\",\"maxTime\":0}"), 0);
        assertEquals(1, noTime.getInt("code"));
        assertEquals("maxTime不能为空", noTime.getString("msg"));
    }
}
