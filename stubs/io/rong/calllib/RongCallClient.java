// Stand-in for the RongCloud call SDK's client: calls between this connected user and the other
// users, whom the in-memory server plays (they ring, then join at once). With no listener set,
// no events are sent.
package io.rong.calllib;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;

import cn.rongcloud.rtc.api.RCRTCConfig;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class RongCallClient {

    private static final RongCallClient INSTANCE = new RongCallClient();
    private static IRongReceivedCallListener receivedCallListener;
    private IRongCallListener listener;
    private RCRTCConfig.Builder config;
    /** The current call, outgoing or incoming, and this side's camera view in it. */
    private RongCallSession call;
    private SurfaceView localVideo;
    private boolean frontCamera = true;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    /**
     * The builder is only stored here, while the real client configures its RTC engine with it.
     */
    public void setRTCConfig(RCRTCConfig.Builder config) {
        this.config = config;
    }

    /** Calls targetId: answers the session's call id, or null when not connected. */
    public String startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
                            List<String> observerUserIds, RongCallCommon.CallMediaType mediaType, String extra) {
        if (!connected()) {
            return null;
        }
        begin(targetId, mediaType, extra);
        if (listener != null) {
            listener.onCallOutgoing(call, localVideo);
            for (String userId : userIds) {
                listener.onRemoteUserRinging(userId);
            }
        }
        join(userIds);
        return call.getCallId();
    }

    /** The current call, or null. */
    public RongCallSession getCallSession() {
        return call;
    }

    /** Accepts the incoming call of this session call id, while it rings. */
    public void acceptCall(String callId) {
        if (call != null && call.getCallId().equals(callId) && call.activeTime == 0) {
            join(Collections.singletonList(call.getTargetId()));
        }
    }

    public void hangUpCall(String callId) {
        if (call != null && call.getCallId().equals(callId)) {
            RongCallSession ended = call;
            call = null;
            if (listener != null) {
                listener.onCallDisconnected(ended, RongCallCommon.CallDisconnectedReason.HANGUP);
            }
        }
    }

    public void setEnableLocalAudio(boolean enabled) {
        audio().setMicrophoneMute(!enabled);
    }

    public void setEnableSpeakerphone(boolean enabled) {
        audio().setSpeakerphoneOn(enabled);
    }

    /**
     * This stub only flips the flag; the real client switches the camera that captures local
     * video.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** Read-back for tests: whether the front camera is the one in use. */
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * The other side, played by a script line: user "userId" sends this connected user a text
     * message ("content", "extra"), or with a "mediaType" ("AUDIO" or "VIDEO") calls it, which
     * rings until accepted.
     */
    public static void peer(String json) throws JSONException {
        JSONObject peer = new JSONObject(json);
        String userId = peer.getString("userId");
        String extra = peer.optString("extra", null);
        if (!connected()) {
            return;
        }
        if (!peer.has("mediaType")) {
            if (RongIMClient.receiver != null) {
                RongIMClient.receiver.onReceived(new Message(userId, peer.optString("content", null), extra), 0);
            }
        } else {
            INSTANCE.begin(userId, RongCallCommon.CallMediaType.valueOf(peer.getString("mediaType")), extra);
            if (receivedCallListener != null) {
                receivedCallListener.onReceivedCall(INSTANCE.call);
            }
        }
    }

    private static boolean connected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED;
    }

    private void begin(String targetId, RongCallCommon.CallMediaType mediaType, String extra) {
        call = new RongCallSession(targetId, mediaType, extra);
        localVideo = new SurfaceView(RongIMClient.context);
    }

    /** The call goes live: this side, then each of the users joins with a view of their video. */
    private void join(List<String> userIds) {
        call.activeTime = System.currentTimeMillis();
        if (listener == null) {
            return;
        }
        listener.onCallConnected(call, localVideo);
        for (String userId : userIds) {
            // userType 1: a participant, not an observer.
            listener.onRemoteUserJoined(userId, call.getMediaType(), 1, new SurfaceView(RongIMClient.context));
        }
    }

    private AudioManager audio() {
        return (AudioManager) RongIMClient.context.getSystemService(Context.AUDIO_SERVICE);
    }
}
