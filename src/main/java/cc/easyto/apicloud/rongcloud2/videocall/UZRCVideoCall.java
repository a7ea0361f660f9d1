/*
 * Bridges the RongCloud IM and call libraries to a web-view script through jsmethod_ entry points.
 * Each entry point reads its arguments from a UZModuleContext, calls the library, and most of them
 * answer with a JSON object that carries a numeric state. The expected order is init, then connect
 * with a token, then the two listener setters, then the call methods. Call events go to the
 * context saved by jsmethod_setcallListener, and incoming messages and calls go to the context
 * saved by jsmethod_setMsgListener. The call events hand over video surfaces, which are placed in
 * the window using rectangles stored earlier by the two rect setters and are removed when a call
 * ends or fails.
 */
package cc.easyto.apicloud.rongcloud2.videocall;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.rongcloud.rtc.api.RCRTCConfig;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.rong.calllib.IRongCallListener;
import io.rong.calllib.IRongReceivedCallListener;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host creates the module with the web view it serves. All state below belongs to the instance
 * except the three static fields, which keep their values across instances.
 */
public class UZRCVideoCall extends UZModule {

    /**
     * Every message written by myLog uses this tag.
     */
    private final String catTag = "RongCloudTag";

    /**
     * The close-system-dialogs receiver registered in awaken compares the intent's reason extra
     * against this value, and finishes the current activity only for the home key.
     */
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    /**
     * This flag turns hardware video encoding and decoding on or off together. jsmethod_connect
     * sets it, defaulting to true, and setHardCode applies it before each start or accept.
     */
    static boolean hardCode = true;
    /**
     * This context receives type 1, 2 and 3 events for messages, incoming calls and permission
     * checks. It is assigned before the listeners that read it are registered.
     */
    static UZModuleContext mCallback_Msg;
    /**
     * This context receives call-state events numbered 10 to 19. The listener reads the field when
     * each event fires, so a later setcallListener redirects all events.
     */
    static UZModuleContext mCallback_callListener;

    /**
     * When this is true, onRemoteUserJoined also places the local preview. It is read when the
     * event fires, not when the listener is registered.
     */
    private boolean showLocalVideo = false;

    private ViewFlipper mContentView;

    /**
     * The ringtone player and the vibrator are started by onIncomingCallRinging. stopRing releases
     * both and sets them to null, so a non-null value means ringing is still active.
     */
    private MediaPlayer mMediaPlayer;
    private Vibrator mVibrator;
    /**
     * awaken registers this receiver once and keeps it for every later call.
     */
    private BroadcastReceiver mHomeKeyEventReceiver;
    /**
     * The remote surface is saved by onRemoteUserJoined and the local one by onCallConnected.
     * removeView takes them out of the window but leaves both references in place.
     */
    private SurfaceView remoteVideoView;
    private SurfaceView localVideoView;

    /**
     * setVideoRect fills the remote rectangle. A zero width or height becomes MATCH_PARENT in
     * addView, and x and y become the left and top margins.
     */
    private int mX, mY, mW, mH;
    /**
     * setLocalVideoRect fills the local rectangle, and addLocalView uses it the same way addView
     * uses the remote one.
     */
    private int localX, localY, localW, localH;
    /**
     * These values are passed unchanged to insertViewToCurWindow together with the matching
     * rectangle.
     */
    private String fixedOn;
    private boolean fixed;
    private String localFixedOn;
    private boolean localFixed;

    public UZRCVideoCall(UZWebView webView) {
        super(webView);
    }

    /**
     * 初始化
     * @param moduleContext
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        // The reply is state 1 when RongIMClient.init returns normally. If init throws, the reply
        // is state 2 with msg "init error".
        JSONObject jsonObject = new JSONObject();

        try {
            myLog("init0");
            RongIMClient.init(getContext(), "YOUR_RONGCLOUD_APP_KEY", false);
            myLog("init1");
            jsonObject.put("state", 1);
        } catch (Exception e) {
            try {
                jsonObject.put("state", 2);
                jsonObject.put("msg", "init error");
            } catch (Exception e1) {
                e1.printStackTrace();
                myLog(e1.getMessage());
            }
            // The error reply goes out first, and the return below stops the state-1 reply from
            // also being sent.
            moduleContext.success(jsonObject, true);
            myLog(e.getMessage());
            e.printStackTrace();
            return;
        }
        moduleContext.success(jsonObject, true);
    }

    /**
     * 连接融云服务器
     */
    public void jsmethod_connect(final UZModuleContext moduleContext) {

        String token = moduleContext.optString("token");
        // setHardCode reads this value later, so it only affects calls started or accepted after
        // this connect.
        hardCode = moduleContext.optBoolean("hardCode",true);
        myLog("jsmethod_connect");
        // The connect result arrives asynchronously. The reply is state 1 with the user id, state
        // 2 for an incorrect token, or state 3 with the error code for any other failure.
        // onDatabaseOpened sends nothing.
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                myLog("connect Success " + userId);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 1);
                    jsonObject.put("msg", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(jsonObject, true);

            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    myLog("connect onTokenIncorrect ");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("state", 2);
                        jsonObject.put("msg", "onTokenIncorrect");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject, true);
                } else {
                    myLog("connect onError " + errorCode);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("state", 3);
                        // msg joins the text "onError" with the code's string form. The error key
                        // carries the code object itself.
                        jsonObject.put("msg", "onError" + errorCode);
                        jsonObject.put("error", errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject, true);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
            }
        });
    }

    /**
     * 状态通知
     */
    public void jsmethod_setcallListener(UZModuleContext moduleContext) {
        // The local-preview switch must be set here, before a remote user joins, for the preview
        // to appear.
        showLocalVideo = moduleContext.optBoolean("showLocalVideo", false);
        myLog("jsmethod_setcallListener showLocalVideo:" + showLocalVideo);
        myLog("RongCallClient.getInstance() : " + RongCallClient.getInstance());
        mCallback_callListener = moduleContext;
        // Each callback answers with success(obj, false), which keeps the script callback
        // registered so that every later event reaches it. The one-shot methods pass true instead.
        RongCallClient.getInstance().setVoIPCallListener(new IRongCallListener() {
            @Override
            public void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo) {
                myLog("电话已拨出" + localVideo);
                JSONObject jsonObject = new JSONObject();
                try {
                    // State 10 marks an outgoing call. callId carries the session's target id, not
                    // the library's call id, and hangUp and accept translate it back through
                    // sessionCallId.
                    jsonObject.put("state", 10);
                    jsonObject.put("callId", callSession.getTargetId());
                    jsonObject.put("msg", "电话已拨出");
                    jsonObject.put("extra", callSession.getExtra());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onCallConnected(RongCallSession callSession, SurfaceView localVideo) {
                myLog("已建立通话" + localVideo);
                JSONObject jsonObject = new JSONObject();
                // On connect, this callback enables local audio, stops any ringing and saves the
                // local surface. addLocalView only places that surface once a remote user joins,
                // so the preview needs both events.
                RongCallClient.getInstance().setEnableLocalAudio(true);
                stopRing();
                localVideoView = localVideo;
                try {
                    jsonObject.put("state", 11);
                    jsonObject.put("callId", callSession.getTargetId());
                    jsonObject.put("msg", "已建立通话");
                    jsonObject.put("extra", callSession.getExtra());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onCallDisconnected(RongCallSession callSession,
                                           RongCallCommon.CallDisconnectedReason reason) {
                myLog("通话结束" + reason.name());
                // The surfaces are removed before the script sees state 12. res carries the
                // reason's numeric value and resStr its name.
                removeView();
                stopRing();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 12);
                    jsonObject.put("callId", callSession.getTargetId());
                    jsonObject.put("msg", "通话结束" + reason.name());
                    jsonObject.put("res", reason.getValue());
                    jsonObject.put("resStr", reason.name());
                    jsonObject.put("extra", callSession.getExtra());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onRemoteUserRinging(String userId) {
                myLog("被叫端正在振铃" + userId);
                // Ringing stops once the callee side is ringing, so any local ring ends as soon as
                // the remote rings.
                stopRing();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 13);
                    jsonObject.put("callId", userId);
                    jsonObject.put("msg", "被叫端正在振铃");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType,
                                           int userType, SurfaceView remoteVideo) {
                myLog("被叫端加入通话" + remoteVideo);
                // The remote surface is saved and placed with the setVideoRect rectangle first.
                // The local overlay follows only when showLocalVideo is set, and only if
                // onCallConnected has already saved a local surface.
                remoteVideoView = remoteVideo;
                addView();
                stopRing();
                if (showLocalVideo)
                    addLocalView();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 14);
                    jsonObject.put("callId", userId);
                    // The media type enum object is put directly under the mediaType key.
                    jsonObject.put("mediaType", mediaType);
                    jsonObject.put("msg", "被叫端加入通话");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onRemoteUserInvited(String userId, RongCallCommon.CallMediaType mediaType) {
                myLog("邀请好友加入通话" + userId);
                // Inviting a user also silences any ringing.
                stopRing();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 15);
                    jsonObject.put("callId", userId);
                    jsonObject.put("msg", "邀请好友加入通话");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onRemoteUserLeft(String userId, RongCallCommon.CallDisconnectedReason reason) {
                myLog("通话中的远端参与者离开" + userId);
                // A single remote participant leaving only reports state 16. The surfaces stay in
                // the window until the whole call disconnects.
                stopRing();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 16);
                    jsonObject.put("callId", userId);
                    jsonObject.put("msg", "通话中的远端参与者离开");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType,
                                           SurfaceView video) {
                // A media type change reports state 17 and leaves the placed surfaces as they are.
                // The new surface passed in is not used.
                myLog("切换通话类型" + userId);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 17);
                    jsonObject.put("callId", userId);
                    jsonObject.put("msg", "切换通话类型");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onError(RongCallCommon.CallErrorCode error) {
                myLog("通话过程中，发生异常" + error);
                // An error tears down the surfaces and ringing just as a disconnect does. callId
                // is empty because no single user applies.
                removeView();
                stopRing();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 18);
                    jsonObject.put("callId", "");
                    jsonObject.put("msg", "通话过程中，发生异常");
                    jsonObject.put("error", error);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }

            @Override
            public void onRemoteCameraDisabled(String userId, boolean disabled) {//远端参与者 camera 状态
                // The disabled flag only reaches the log. The script gets state 19 without it.
                myLog("远端参与者 camera 状态发生变化" + userId + "," + disabled);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("state", 19);
                    jsonObject.put("callId", userId);
                    jsonObject.put("msg", "远端参与者 camera 状态发生变化");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_callListener.success(jsonObject, false);
            }
            // The callbacks from here to the end of the listener exist to complete the interface
            // and send nothing to the script.
            @Override
            public void onRemoteMicrophoneDisabled(String userId, boolean disabled) {//远端参与者 mic 状态
            }
            @Override
            public void onNetworkSendLost(int lossRate, int delay){//网络质量发生变化（发送消息）
            }
            @Override
            public void onNetworkReceiveLost(String userId, int lossRate){//网络质量发生变化（接收消息）
            }
            @Override
            public void onFirstRemoteVideoFrame(String userId, int height, int width){//首帧视频渲染回调
            }
            @Override
            public void onAudioLevelSend(String level){//自己的音频流信息
            }

            @Override
            public void onAudioLevelReceive(HashMap<String, String> levels){//远端参与者的音频流信息
            }
            @Override
            public void onRemoteUserPublishVideoStream(String userId, String streamId, String tag, SurfaceView surfaceView) {
            }

            @Override
            public void onRemoteUserUnpublishVideoStream(String userId, String streamId, String tag) {
            }
        });
    }

    /**
     * 接受到数据的监听
     * @param moduleContext
     */
    public void jsmethod_setMsgListener(UZModuleContext moduleContext) {
        // The context is saved first, because the listeners below read it. The three interim
        // string replies use false so the callback stays registered for the events that follow.
        mCallback_Msg = moduleContext;
        moduleContext.success("jsmethod_setMsgListener",false,false);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            /**
             * 接收到的消息
             *
             * @param message 接收到的消息的实体信息
             *
             * @param left            还剩余的未接收的消息数，为 -1 的时候表示需要同步拉取。
             *
             * @return 如果 App 想自己处理这条消息则返回 true, 否则返回 false
             */
            public boolean onReceived(Message message, int left) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Type 1 marks a received text or content message. Both msg and content hold
                    // the same content object.
                    jsonObject.put("type", 1);
                    jsonObject.put("usrId", message.getSenderUserId());
                    jsonObject.put("msg", message.getContent());
                    jsonObject.put("content", message.getContent());
                    jsonObject.put("extra", message.getExtra());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                myLog("收到消息： usrId:" + message.getSenderUserId() + ",TargetId:" + message.getTargetId() + ",msg:" + message.getContent());
                mCallback_Msg.success(jsonObject, false);
                return false;
            }

        });

        moduleContext.success("setReceivedCallListener",false,false);
        RongCallClient.setReceivedCallListener(new IRongReceivedCallListener() {

            public void onReceivedCall(RongCallSession callSession) {
                myLog("call is comming !"+callSession.getTargetId());

                // An incoming call brings the app's activity forward and wakes the screen before
                // type 2 is sent. It uses the context taken from the saved message callback.
                startVoIPActivity(mCallback_Msg.getContext(), false);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", 2);
                    jsonObject.put("usrId", callSession.getTargetId());
                    jsonObject.put("mediaType", callSession.getMediaType());
                    jsonObject.put("activeTime", callSession.getActiveTime());
                    jsonObject.put("extra", callSession.getExtra());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_Msg.success(jsonObject, false);
            }

            public void onCheckPermission(RongCallSession callSession) {
                myLog("call is comming ! but need onCheckPermission  "+callSession.getTargetId());
                JSONObject jsonObject = new JSONObject();
                try {
                    // Type 3 is sent when the library asks for a permission check first. No
                    // activity is started and the screen is not woken.
                    jsonObject.put("type", 3);
                    jsonObject.put("usrId", callSession.getTargetId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCallback_Msg.success(jsonObject, false);
            }

        });
        moduleContext.success("setReceivedCallListener end",false,false);
    }

    /**
     * 获取当前连接状态
     *
     * @param moduleContext
     */
    public void jsmethod_getCurConnectionStatus(UZModuleContext moduleContext) {
        myLog("jsmethod_getCurConnectionStatus RongIMClient.getInstance() : " + RongIMClient.getInstance());
        // The connection status enum is mapped to the codes 1 to 7, and any other status becomes
        // 0. For example, NETWORK_UNAVAILABLE gives 5 and CONN_USER_BLOCKED gives 6.
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        myLog("ConnectionStatus : " + status);
        int statusCode = 0;
        switch (status) {
            case CONNECTED:
                statusCode = 1;
                break;
            case CONNECTING:
                statusCode = 2;
                break;
            case UNCONNECTED:
                statusCode = 3;
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                statusCode = 4;
                break;
            case NETWORK_UNAVAILABLE:
                statusCode = 5;
                break;
            case CONN_USER_BLOCKED:
                statusCode = 6;
                break;
            case TOKEN_INCORRECT:
                statusCode = 7;
                break;
            default:
                statusCode = 0;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", statusCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    /**
     * 注销
     *
     * @param moduleContext
     */
    public void jsmethod_logout(UZModuleContext moduleContext) {
        // The reply is status 1 whatever logout does, because nothing from it is checked.
        RongIMClient.getInstance().logout();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    /**
     * 开始通话
     * @param moduleContext
     */
    public void jsmethod_startCall(UZModuleContext moduleContext){
        String callId = moduleContext.optString("callId");
        List<String> userIds = new ArrayList<String>();
        // This is a one-to-one call, so the callId is both the private conversation's target and
        // the only invited user.
        userIds.add(callId);
        int _type = moduleContext.optInt("type",0);
        String extra = moduleContext.optString("extra","");
        // The RTC config is built before startCall so the hardware codec choice applies to this
        // call.
        setHardCode();
        RongCallCommon.CallMediaType type = RongCallCommon.CallMediaType.VIDEO;
        // Type 1 selects audio. Any other value, including the default 0, keeps video.
        if(_type==1){
            type = RongCallCommon.CallMediaType.AUDIO;
        }
        // The startCall result only reaches the log, and the reply is state 1 regardless.
        myLog("startCall " + callId + ",ret=" + RongCallClient.getInstance().startCall(Conversation.ConversationType.PRIVATE, callId, userIds, null, type, extra));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
            jsonObject.put("callId",callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject,true);
    }

    /**
     * 挂断通话
     * @param moduleContext
     */
    public void jsmethod_hangUpCall(UZModuleContext moduleContext){
        String callId = moduleContext.optString("callId");
        myLog("hangUpCall " + callId);
        // The script's target id is turned into the session's call id before hanging up, and
        // ringing is stopped afterwards.
        RongCallClient.getInstance().hangUpCall(sessionCallId(callId));
        stopRing();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
            jsonObject.put("callId",callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject,true);
    }

    /**
     * 接受通话
     * @param moduleContext
     */
    public void jsmethod_acceptCall(UZModuleContext moduleContext){
        String callId = moduleContext.optString("callId");
        myLog("acceptCall " + callId);
        // The RTC config is applied before accepting, just as in startCall.
        setHardCode();
        RongCallClient.getInstance().acceptCall(sessionCallId(callId));
        stopRing();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
            jsonObject.put("callId",callId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject,true);
    }

    /**
     * 设置远端视频的显示区域
     * @param moduleContext
     */
    public void jsmethod_setVideoRect(UZModuleContext moduleContext) {
        // These values are only stored and take effect at the next addView, which happens when a
        // remote user joins. A surface already placed does not move. A missing value reads as 0,
        // which later means full size.
        mX = moduleContext.optInt("x");
        mY = moduleContext.optInt("y");
        mW = moduleContext.optInt("w");
        mH = moduleContext.optInt("h");
        fixedOn = moduleContext.optString("fixedOn");
        fixed = moduleContext.optBoolean("fixed");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    public void jsmethod_setLocalVideoRect(UZModuleContext moduleContext) {
        // The local rectangle is used only when showLocalVideo was set in setcallListener.
        localX = moduleContext.optInt("x");
        localY = moduleContext.optInt("y");
        localW = moduleContext.optInt("w");
        localH = moduleContext.optInt("h");
        localFixedOn = moduleContext.optString("fixedOn");
        localFixed = moduleContext.optBoolean("fixed");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    public void jsmethod_setEnableSpeakerphonet(UZModuleContext moduleContext){
        boolean enabled = moduleContext.optBoolean("enabled");
        // This setting goes straight to the call client, and the reply is state 1 whatever the
        // call state is.
        RongCallClient.getInstance().setEnableSpeakerphone(enabled);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    public void jsmethod_switchCamera(UZModuleContext moduleContext){
        // This switches between cameras and replies state 1 without checking the result.
        RongCallClient.getInstance().switchCamera();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, true);
    }

    public void jsmethod_showActivity(final UZModuleContext moduleContext){
        // The activity is started on the UI thread, and no reply is sent to the script.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startVoIPActivity(moduleContext.getContext(), false);
            }
        });
    }

    public void jsmethod_hideActivity(UZModuleContext moduleContext){
        final UZAppActivity activity = getContext();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The task moves to the back only while the keyguard restricts input, which covers
                // a call screen shown over the lock screen. Otherwise nothing happens, and no
                // reply is sent.
                KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager.inKeyguardRestrictedInputMode()) {
                    activity.moveTaskToBack(true);
                }
            }
        });
    }

    void addView() {
        // A zero width or height becomes MATCH_PARENT, which is -1, and is written back to the
        // field. For example, w=0, h=300, x=0, y=100 gives a full-width, 300-pixel view placed 100
        // down.
        if (mW == 0) {
            mW = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (mH == 0) {
            mH = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mW, mH);
        lp.leftMargin = mX;
        lp.topMargin = mY;
        if (remoteVideoView != null) {
            // The remote surface is kept out of the top Z order, unlike the local one, so the
            // local overlay can sit above it.
            remoteVideoView.setZOrderOnTop(false);
            insertViewToCurWindow(remoteVideoView, lp, fixedOn, fixed);
        }
    }

    public void addLocalView() {
        if (localW == 0) {
            localW = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (localH == 0) {
            localH = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(localW, localH);
        lp2.leftMargin = localX;
        lp2.topMargin = localY;
        if (localVideoView != null) {
            // Putting the local surface on top as a media overlay draws it above the remote video
            // surface.
            localVideoView.setZOrderOnTop(true);
            localVideoView.setZOrderMediaOverlay(true);
            insertViewToCurWindow(localVideoView, lp2, localFixedOn, localFixed);
        }
    }

    public void removeView() {
        // Each surface is removed only if one was saved. The references remain, so a later join
        // replaces them.
        if (remoteVideoView != null)
            removeViewFromCurWindow(remoteVideoView);
        if (localVideoView != null)
            removeViewFromCurWindow(localVideoView);
    }

    public static String getCurProcessName(Context context) {
        // The running processes are scanned for this process's pid. If no entry matches, the
        // result is null.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    void myLog(String msg) {
        Log.i(catTag, msg);
    }

    private void startVoIPActivity(Context context, boolean checkPermissions) {
        final Intent intent = new Intent();
        // The checkPermissions extra is always written, as true or false.
        if (checkPermissions) {
            intent.putExtra("checkPermissions", true);
        } else {
            intent.putExtra("checkPermissions", false);
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity. The
        // screen is woken after the start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        awaken();
    }

    /**
     * 来电响铃
     */
    public void onIncomingCallRinging() {

        // The default ringtone loops while the vibrator repeats its pattern. Both run until
        // stopRing.
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mMediaPlayer = new MediaPlayer();

        try {
            mVibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // In the pattern, 500 is the initial wait and 1000 the vibration time in milliseconds.
            // Repeat index 0 restarts the pattern from the beginning until the vibrator is
            // cancelled.
            mVibrator.vibrate(new long[]{500, 1000}, 0);

            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.setLooping(true);

            // prepare runs synchronously before start. Only IOException is caught, so other
            // exceptions from the player propagate.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRing() {
        // This does nothing when nothing is ringing, which is why every call event can call it
        // unconditionally.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            // reset puts the player back to idle and release frees it; setting the field to null
            // drops this module's reference to it.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mVibrator != null) {
            mVibrator.cancel();
            mVibrator = null;
        }
    }

    public void setContentView(View view) {
        // The added view fills the container with a layout weight of 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mContentView.addView(view, params);
    }

    protected void awaken() {
        // These window flags keep the screen on, turn it on, and show the window over the lock
        // screen.
        getContext().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getContext().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // If the screen is off, a wake lock with ACQUIRE_CAUSES_WAKEUP turns it on and is released
        // at once. After that, the window flags keep the screen on.
        if (!pm.isScreenOn()) {
            //后面的参数|表示同时传入两个值，最后的是调试用的Tag
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "rongCloud2:bright");
            wl.acquire();
            wl.release();
        }
        // When the home key is pressed, the current activity is closed. One receiver does this for
        // every later call, so it is registered only the first time.
        if (mHomeKeyEventReceiver != null) {
            return;
        }
        mHomeKeyEventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the close-system-dialogs action with the home-key reason finishes the
                // current activity, and only when one exists.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) && getContext().getCurrentActivity() != null) {
                        getContext().getCurrentActivity().finish();
                    }
                }
            }
        };
        IntentFilter mHomeKeyIntentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            // Registration failures are only printed.
            getContext().registerReceiver(mHomeKeyEventReceiver, mHomeKeyIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The script names a call by its target, as the call events do; the library names it by the
     * session's call id. Any other value is passed on as it is.
     */
    private String sessionCallId(String callId) {
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        return session != null && callId.equals(session.getTargetId()) ? session.getCallId() : callId;
    }

    private void setHardCode() {
        // Hardware encoding and decoding both follow hardCode, while the high-profile hardware
        // encoder is always off. The builder is handed to the call client, which uses it for the
        // next start or accept.
        RCRTCConfig.Builder builder = RCRTCConfig.Builder.create();
        builder.enableHardwareEncoder(hardCode);
        builder.enableHardwareDecoder(hardCode);
        builder.enableHardwareEncoderHighProfile(false);
        RongCallClient.getInstance().setRTCConfig(builder);
    }
}
