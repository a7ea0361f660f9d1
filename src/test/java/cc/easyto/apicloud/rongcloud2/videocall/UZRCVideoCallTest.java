/*
 * Exercises the video call module through a started HostRunner: setUp runs init, most tests then
 * connect with a token, and call() invokes each module method with a JSON argument string. A
 * call's result is the data of its context's newest callback, which data() reads. Listener
 * contexts collect every event in order, and states() turns them into a list of state numbers.
 * Video views are checked in the first child of the host activity's content view, and call-screen
 * launches are checked through the host's next started activity.
 */
package cc.easyto.apicloud.rongcloud2.videocall;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.calllib.RongCallClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UZRCVideoCallTest {

    /**
     * Class name passed to HostRunner for every module call.
     */
    private static final String M = "cc.easyto.apicloud.rongcloud2.videocall.UZRCVideoCall";
    /** Script lines of this class play the other user. */
    private static final String PEER = "io.rong.calllib.RongCallClient";
    private HostRunner host;

    @Before
    public void setUp() throws Exception {
        host = new HostRunner().start();
        // init must answer state 1 before any test body runs.
        assertEquals(1, data(call("init", "{}")).getInt("state"));
    }

    @Test
    public void connectStatusAndLogout() throws Exception {
        // Traced through the test: status 3 before connect; state 2 and status 7 after an empty
        // token; state 1 with the token echoed as msg and status 1 after a real token; then logout
        // answers status 1 and the status returns to 3.
        assertEquals(3, status());
        JSONObject bad = data(call("connect", "{\"token\":\"\"}"));
        assertEquals(2, bad.getInt("state"));
        assertEquals(7, status());
        JSONObject ok = data(call("connect", "{\"token\":\"alice\"}"));
        assertEquals(1, ok.getInt("state"));
        assertEquals("alice", ok.getString("msg"));
        assertEquals(1, status());
        assertEquals(1, data(call("logout", "{}")).getInt("status"));
        assertEquals(3, status());
    }

    @Test
    public void startedCallInsertsViewsUntilHangUp() throws Exception {
        call("connect", "{\"token\":\"alice\"}");
        // showLocalVideo true makes the call insert a local view beside the remote one.
        UZModuleContext listener = call("setcallListener", "{\"showLocalVideo\":true}");
        // Rects set before startCall become the margins and sizes of the inserted views, which
        // assertRect checks.
        call("setVideoRect", "{\"x\":10,\"y\":20,\"w\":300,\"h\":400}");
        call("setLocalVideoRect", "{\"x\":5,\"y\":6,\"w\":70,\"h\":80}");
        JSONObject started = data(call("startCall", "{\"callId\":\"bob\",\"extra\":\"e\"}"));
        assertEquals("bob", started.getString("callId"));
        // Starting a call fires four listener events in this order; the first carries the call's
        // extra and the fourth its media type.
        assertEquals(Arrays.asList(10, 13, 11, 14), states(listener));
        assertEquals("e", data(listener.callbacks.get(0)).getString("extra"));
        assertEquals("VIDEO", data(listener.callbacks.get(3)).getString("mediaType"));
        ViewGroup window = window();
        // Child 0 is the remote view at the setVideoRect rect, and child 1 is the local view at
        // the setLocalVideoRect rect.
        assertEquals(2, window.getChildCount());
        assertRect(window.getChildAt(0), 10, 20, 300, 400);
        assertRect(window.getChildAt(1), 5, 6, 70, 80);

        call("hangUpCall", "{\"callId\":\"bob\"}");
        // Hang-up adds a fifth event, state 12 with resStr HANGUP, and removes both views; delete
        // false keeps the listener alive for the next call.
        JSONObject ended = data(listener.callbacks.get(4));
        assertEquals(12, ended.getInt("state"));
        assertEquals("HANGUP", ended.getString("resStr"));
        assertEquals(0, window.getChildCount());
        assertFalse(listener.callbacks.get(4).delete);
    }

    @Test
    public void peerMessageAndIncomingCallReachMsgListener() throws Exception {
        call("connect", "{\"token\":\"alice\"}");
        UZModuleContext listener = call("setcallListener", "{}");
        UZModuleContext msg = call("setMsgListener", "{}");
        // setMsgListener itself produces three callbacks, so the first peer message lands at index
        // 3.
        assertEquals(3, msg.callbacks.size());
        // A peer line with content reaches the msg listener as type 1, with the sender under
        // usrId.
        host.call(PEER, "peer", "{\"userId\":\"carol\",\"content\":\"hi\",\"extra\":\"x\"}");
        JSONObject text = data(msg.callbacks.get(3));
        assertEquals(1, text.getInt("type"));
        assertEquals("carol", text.getString("usrId"));
        assertEquals("hi", text.getString("content"));
        assertEquals("x", text.getString("extra"));

        // A peer line with mediaType is an incoming call: type 2, activeTime 0, and the call
        // screen is started.
        host.call(PEER, "peer", "{\"userId\":\"carol\",\"mediaType\":\"AUDIO\",\"extra\":\"ring\"}");
        JSONObject ringing = data(msg.callbacks.get(4));
        assertEquals(2, ringing.getInt("type"));
        assertEquals("carol", ringing.getString("usrId"));
        assertEquals("AUDIO", ringing.getString("mediaType"));
        assertEquals(0, ringing.getLong("activeTime"));
        assertCallScreen();

        call("acceptCall", "{\"callId\":\"carol\"}");
        // Accepting yields only 11 and 14, without the 10 and 13 that starting a call produced.
        assertEquals(Arrays.asList(11, 14), states(listener));
        // Without showLocalVideo only the remote view goes in, at full size.
        assertEquals(1, window().getChildCount());
        // -1 is MATCH_PARENT, so the remote view fills the window from offset 0,0.
        assertRect(window().getChildAt(0), 0, 0, -1, -1);
        call("hangUpCall", "{\"callId\":\"carol\"}");
        assertEquals(Arrays.asList(11, 14, 12), states(listener));
    }

    @Test
    public void showActivityWithoutMsgListenerKeepsOneHomeKeyReceiver() throws Exception {
        // The field is static and so outlives a single test; clearing it recreates the case with
        // no msg listener.
        UZRCVideoCall.mCallback_Msg = null; // as in a fresh app, where no test set it before
        call("showActivity", "{}");
        call("showActivity", "{}");
        assertCallScreen();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Two showActivity calls leave exactly one receiver for ACTION_CLOSE_SYSTEM_DIALOGS, the
        // broadcast Android sends when the home key is pressed.
        assertEquals(1, shadowOf(host.activity.getApplication()).getReceiversForIntent(home).size());
    }

    @Test
    public void speakerCameraAndActivity() throws Exception {
        call("setEnableSpeakerphonet", "{\"enabled\":true}");
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        boolean front = RongCallClient.getInstance().isFrontCamera();
        assertEquals(1, data(call("switchCamera", "{}")).getInt("state"));
        // switchCamera answers state 1 and flips the library's front-camera flag.
        assertNotEquals(front, RongCallClient.getInstance().isFrontCamera());

        call("setMsgListener", "{}");
        call("showActivity", "{}");
        assertCallScreen();
        call("hideActivity", "{}");
        // While the keyguard is not in restricted input mode, hideActivity leaves the task in
        // front; once it reports restricted mode, the task is moved to the back.
        assertFalse(shadowOf(host.activity).isTaskMovedToBack());
        KeyguardManager keyguard = (KeyguardManager) host.activity.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        call("hideActivity", "{}");
        assertTrue(shadowOf(host.activity).isTaskMovedToBack());
    }

    /**
     * The call screen is launched by an implicit intent: it has no component, the package manager
     * resolves it to EntranceActivity, and it carries FLAG_ACTIVITY_NEW_TASK and checkPermissions
     * false. Each check consumes the next started activity, so every launch is checked once.
     */
    private void assertCallScreen() {
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertNull(intent.getComponent());
        assertFalse(intent.getBooleanExtra("checkPermissions", true));
        // Masking requires the NEW_TASK bit while leaving any other flags free.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(EntranceActivity.class.getName(), host.activity.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    private UZModuleContext call(String method, String json) throws Exception {
        return host.call(M, method, json);
    }

    private int status() throws Exception {
        return data(call("getCurConnectionStatus", "{}")).getInt("status");
    }

    private ViewGroup window() {
        // The container the tests call window is the first child of android.R.id.content, the root
        // of the activity's own layout.
        return (ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertRect(View view, int x, int y, int w, int h) {
        assertTrue(view instanceof SurfaceView);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Compares leftMargin, topMargin, width and height as one list, so a mismatch shows all
        // four values.
        assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
    }

    private static JSONObject data(UZModuleContext context) {
        // A one-shot call's answer is its newest callback; earlier ones, such as the three from
        // setMsgListener, are skipped.
        return data(context.callbacks.get(context.callbacks.size() - 1));
    }

    private static JSONObject data(UZModuleContext.Callback callback) {
        return (JSONObject) callback.data;
    }

    private static List<Integer> states(UZModuleContext listener) throws Exception {
        List<Integer> states = new ArrayList<>();
        for (UZModuleContext.Callback callback : listener.callbacks) {
            // Every listener callback must carry a state, or getInt throws and the test fails.
            states.add(data(callback).getInt("state"));
        }
        return states;
    }
}
