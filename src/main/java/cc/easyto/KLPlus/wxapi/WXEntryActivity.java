/*
 * Entry activity the WeChat SDK opens with requests and responses. Each intent, at creation or on
 * re-delivery, goes to IWXAPI.handleIntent, which calls back onReq or onResp. Requests are
 * forwarded to EntranceActivity, either with their extras or as a JSON wx_arguments extra after
 * UzWx.miniToApp is notified. Responses become a broadcast limited to this package under the
 * ".weixinshare" action. The activity finishes itself after handling, except when onReq receives
 * null.
 */
package cc.easyto.KLPlus.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Robin", "=========onCreate============");
        api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Robin", "=========onNewIntent============");
        // Replacing the stored intent matters because goToGetMsg copies extras from getIntent();
        // without this step the first launch's extras would be forwarded instead.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("Robin", "=========onReq============");
        if (baseReq != null) {
            try {
                // Get-message requests are forwarded with their original extras to
                // EntranceActivity. Every other type is treated as ShowMessageFromWX carrying a
                // WXAppExtendObject.
                if (baseReq.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    goToGetMsg();
                    return;
                } else {
                    Log.e("Robin", "=========req is not null ============");
                    // A request of any other type fails this cast; the activity then finishes with
                    // nothing forwarded.
                    ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                    if (req != null) {
                        Log.e("Robin", "=========showReq is not null ============");
                        // A null message, or a mediaObject that is not a WXAppExtendObject, also
                        // throws here and lands in the catch below.
                        WXAppExtendObject obj = (WXAppExtendObject) req.message.mediaObject;
                        String extInfo = obj.extInfo;
                        JSONObject json = new JSONObject();
                        json.put("app_params", extInfo);
                        // The registered callback, when set, receives the data before
                        // EntranceActivity is started with the same JSON.
                        if (UzWx.miniToApp != null) {
                            UzWx.miniToApp.success(json, false);
                        }
                        startMyActivity(json);
                        finish();
                    }
                }
            } catch (Exception e) {
                // Any failure while unpacking, including a JSONException from put, ends the
                // activity without starting anything.
                finish();
            }
        }
    }

    /**
     * SINGLE_TOP lets an EntranceActivity already at the top of its task receive this intent
     * through onNewIntent instead of as a new instance. putExtras copies every extra of the
     * current intent.
     */
    private void goToGetMsg() {
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * Carries the JSON as a string extra named wx_arguments. It does not finish the activity, so
     * onReq calls finish after it.
     */
    private void startMyActivity(JSONObject json) {
        Intent intent = new Intent(this, EntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("wx_arguments", json.toString());
        startActivity(intent);
    }

    /**
     * Every response is broadcast with errCode, type, and errStr under "msg", plus the
     * type-specific extras added below. setPackage limits delivery to receivers in this app.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.e("Robin", "=========onResp============");
        Intent intent = new Intent();
        intent.putExtra("errCode", resp.errCode);
        intent.putExtra("type", resp.getType());
        intent.putExtra("msg", resp.errStr);
        // An auth response carries the code, a mini program launch its extMsg, and a subscribe
        // message its fields. The casts rely on these type values matching their response classes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
        } else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchResp = (WXLaunchMiniProgram.Resp) resp;
            intent.putExtra("extMsg", launchResp.extMsg);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            intent.putExtra("templateId", subscribeMsgResp.templateID);
            intent.putExtra("action", subscribeMsgResp.action);
            intent.putExtra("openId", subscribeMsgResp.openId);
            intent.putExtra("reserved", subscribeMsgResp.reserved);
            intent.putExtra("scene", subscribeMsgResp.scene);
        }
        // All response types share this one action, so receivers must tell them apart by the
        // "type" extra.
        intent.setAction(getPackageName() + ".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // The switch only logs; the broadcast has already gone out with the raw errCode.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //发送被拒绝
                Log.v(TAG, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK://发送成功
                Log.v(TAG, "发送成功");
                break;
            default://发送返回
                Log.v(TAG, "发送返回");
                break;
        }
        finish();
    }
}
