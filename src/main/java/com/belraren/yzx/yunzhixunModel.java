/*
 * Exposes a voice-call SDK to the web layer. Each jsmethod_ entry reads its arguments from a
 * UZModuleContext and answers that context once with a JsonResult string, while call progress goes
 * separately to the context saved by jsmethod_callStateListener. The expected order is init, then
 * connect with a token, then registering the listener before callPhone, since dialling sends no
 * reply of its own. The JS methods and the CallStateListener callbacks share isCall, maxTime and
 * the handler's pending runnable, which together cap an answered call at maxTime seconds.
 */
package com.belraren.yzx;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.yzx.api.CallType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSService;
import com.yzx.listenerInterface.CallStateListener;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;

/**
 * 供JS调用的方法以jsmethod_xxx的方式声明
 */
public class yunzhixunModel extends UZModule implements CallStateListener {

    //通话状态的回调接口
    public static UZModuleContext callStateContext;
    //是否正在通话、呼叫过程的标志
    private boolean isCall = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the module; it only
     * carries the hang-up timer posted in onAnswer.
     */
    private Handler handler = new Handler();
    //接通后最长通话时间
    private int maxTime;
    /**
     * Auto-hang-up timer, posted by onAnswer and cancelled by onHangUp, so it fires only when an
     * answered call outlives maxTime.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecked when the timer fires because the call may already have ended
                    // through jsmethod_hangUp, onHangUp or onDialFailed, all of which clear
                    // isCall.
                    if(isCall)
                        UCSCall.hangUp("");
                }
            });
        }
    };

    public yunzhixunModel(UZWebView webView) {
        super(webView);
    }

    /**
     * @param moduleContext
     * {} <br />
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        // Any exception here or in the two SDK init calls is reported through resultError with
        // code 99999.
        try {
            Application application = (Application) context().getApplicationContext();
            // A null application is answered with code 1, and nothing is initialised.
            if (application == null) {
                moduleContext.success(JsonResult.fail(1, "无效Application").toString(), true, true);
                return;
            } else {
                //云之讯初始化
                UCSService.init(application, true);
                // UCSService is initialised before UCSManager, and success is sent only after both
                // return without throwing.
                UCSManager.init(application);
                resultSuccess(moduleContext, "");
            }
        } catch (Exception e) {
            resultError(moduleContext, e);
        }
    }

    /**
     * @param moduleContext
     * {
     *  "token": "<token>"
     * } <br />
     */
    public void jsmethod_connect(final UZModuleContext moduleContext) {
        // A missing token and an empty one are treated alike and rejected before connecting.
        String token = moduleContext.optString("token", "");
        if (token.isEmpty()) {
            emptyError(moduleContext, "token");
            return;
        }
        try {
            // The login result arrives later in onLogin, which is why moduleContext is final; the
            // catch only covers exceptions thrown while starting the connection.
            UCSManager.connect(token, new ILoginListener() {
                @Override
                public void onLogin(UcsReason ucsReason) {
                    // 300107 is the only reason answered as success; any other reason goes back
                    // with code 1 and the number in the message.
                    if (ucsReason.getReason() == 300107) { //登录成功
                        Log.d("AppService", "yzx connect success");
                        resultSuccess(moduleContext, "yzx connect success");
                    } else { //登录失败
                        Log.d("AppService", "yzx connect failed: " + ucsReason.getReason());
                        resultError(moduleContext, "yzx connect failed: " + ucsReason.getReason());
                    }
                }
            });
        } catch (Exception e) {
            resultError(moduleContext, e);
        }
    }

    /**
     * @param moduleContext
     * {
     *  "phone": "<phone>",
     *  "maxTime": 3
     * } <br />
     */
    public void jsmethod_callPhone(UZModuleContext moduleContext) {
        String phone = moduleContext.optString("phone", "");
        if (phone.isEmpty()) {
            emptyError(moduleContext, "phone");
            return;
        }
        // maxTime is stored on the instance for onAnswer. A missing or non-positive value rejects
        // the call, so a call dialled here gets an auto-hang-up delay of at least one second.
        maxTime = moduleContext.optInt("maxTime", 0);
        if (maxTime <= 0) {
            emptyError(moduleContext, "maxTime");
            return;
        }
        // isCall is raised before dialling. No result goes to moduleContext here; the outcome
        // reaches JS only through the callbacks that write to callStateContext.
        isCall = true;
        UCSCall.dial(CallType.DIRECT, phone, "");
    }

    /**
     * @param moduleContext {} <br />
     */
    public void jsmethod_hangUp(UZModuleContext moduleContext) {
        // Ends the call and answers at once, without waiting for onHangUp.
        UCSCall.hangUp("");
        isCall = false;
        resultSuccess(moduleContext, "");
    }

    /**
     * @param moduleContext {} <br />
     */
    public void jsmethod_checkConnect(UZModuleContext moduleContext) {
        // The SDK's current connection state becomes the data of the success result.
        resultSuccess(moduleContext, UCSManager.isConnect());
    }

    //通话状态通知
    public void jsmethod_callStateListener(UZModuleContext moduleContext) {
        //添加通话状态监听
        UCSCall.addCallStateListener(yunzhixunModel.this);
        // The context sits in a static field, so a later registration replaces the earlier target
        // for every instance.
        yunzhixunModel.callStateContext = moduleContext;
    }

    //移除通话状态通知
    public void jsmethod_removeCallStateListener(UZModuleContext moduleContext) {
        //移除通话状态监听
        UCSCall.removeCallStateListener(yunzhixunModel.this);
        // With the field cleared, each callback below skips its notification.
        yunzhixunModel.callStateContext = null;
    }

    /**
     * Exceptions map to code 99999 with the exception message, while the string variants below use
     * code 1.
     */
    private void resultError(UZModuleContext moduleContext, Exception e) {
        e.printStackTrace();
        moduleContext.success(JsonResult.fail(99999, e.getMessage()).toString(), true, true);
    }

    private void resultError(UZModuleContext moduleContext, String msg) {
        moduleContext.success(JsonResult.fail(1, msg).toString(), true, true);
    }

    /**
     * The message is the field name followed by a fixed suffix.
     */
    private void emptyError(UZModuleContext moduleContext, String msg) {
        moduleContext.success(JsonResult.fail(1, msg + "不能为空").toString(), true, true);
    }

    private void resultError(UZModuleContext moduleContext, String code, String msg) {
        int codeInt = 1;
        try {
            codeInt = Integer.valueOf(code);
        } catch (Exception e) {
        }
        moduleContext.success(JsonResult.fail(codeInt, "code:" + code + "  " + "msg:" + msg).toString(), true, true);
    }

    private void resultSuccess(UZModuleContext moduleContext, Object o) {
        moduleContext.success(JsonResult.success(o).toString(), true, true);
    }


    private void resultSuccess(UZModuleContext moduleContext, Object o, boolean delete) {
        moduleContext.success(JsonResult.success(o).toString(), true, delete);
    }

    @Override
    public void onDialFailed(String s, UcsReason ucsReason) {
        isCall = false;
        // The field is read into a local once, so the null check and the send use the same
        // reference.
        UZModuleContext callStateContext = yunzhixunModel.callStateContext;
        if (callStateContext != null) {
            // Callbacks pass false in the slot that resultSuccess names delete, unlike the
            // one-shot replies, which pass true.
            callStateContext.success(JsonResult.success(ucsReason).toString(), true, false);
        }
    }

    @Override
    public void onHangUp(String s, UcsReason ucsReason) {
        isCall = false;
        // Cancels any pending auto-hang-up so it cannot fire during a later call.
        handler.removeCallbacks(runnable);
        UZModuleContext callStateContext = yunzhixunModel.callStateContext;
        if (callStateContext != null) {
            callStateContext.success(JsonResult.success(ucsReason).toString(), true, false);
        }
    }

    @Override
    public void onConnecting(String s) {
        UZModuleContext callStateContext = yunzhixunModel.callStateContext;
        if (callStateContext != null) {
            callStateContext.success(JsonResult.success("calling").toString(), true, false);
        }
    }

    @Override
    public void onAnswer(String s, String s1) {
        // Removing first keeps at most one timer pending if an answer is reported again; with
        // maxTime 3 the hang-up is scheduled 3000 ms after the answer.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, maxTime * 1000);
        UZModuleContext callStateContext = yunzhixunModel.callStateContext;
        if (callStateContext != null) {
            callStateContext.success(JsonResult.success("answer").toString(), true, false);
        }
    }

    @Override
    public void initPlayout(int i, int i1, int i2) {

    }

    @Override
    public void initRecording(int i, int i1, int i2) {

    }

    @Override
    public void onAlerting(String s) {

    }

    @Override
    public void onCameraCapture(String s) {

    }

    @Override
    public void onDecryptStream(byte[] bytes, byte[] bytes1, int i, int[] ints) {

    }

    @Override
    public void onDTMF(int tone) {
        // Only tone 11 is forwarded, reported as "#"; other tones are ignored.
        if (tone == 11) {
            UZModuleContext callStateContext = yunzhixunModel.callStateContext;
            if (callStateContext != null) {
                callStateContext.success(JsonResult.success("#").toString(), true, false);
            }
        }
    }

    @Override
    public void onEncryptStream(byte[] bytes, byte[] bytes1, int i, int[] ints) {

    }

    @Override
    public void onIncomingCall(String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onNetWorkState(int i, String s) {

    }

    @Override
    public void onRemoteCameraMode(UCSCameraType ucsCameraType) {

    }

    @Override
    public int readRecordingData(byte[] bytes, int i) {
        return 0;
    }

    @Override
    public void singlePass(int i) {

    }

    @Override
    public void onTransPreviewImg(String s, byte[] bytes, int i) {

    }

    @Override
    public int writePlayoutData(byte[] bytes, int i) {
        return 0;
    }

}
