/*
 * Drives the WeChat entry activities the way the WeChat app would. Each test packs an SDK request
 * or response into a bundle and sends it through MMessageActV2, so Robolectric records the started
 * intent, then builds the target activity from that intent. Responses are checked through the
 * package-scoped broadcast that the activity sends before finishing, which sent() reads. Requests
 * are checked through the EntranceActivity intent the activity starts and, for app-extend
 * messages, through the callbacks of a miniToApp call made on a started HostRunner. sent() reads
 * the newest broadcast, so it must follow the respond or request call it checks.
 */
package cc.easyto.KLPlus.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Shared by every helper: MMessageActV2 sends through it, and its shadow records the started
     * activities and the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends the bundle to the activity as the WeChat app does, and creates the activity with it. */
    private Activity fromWeChat(Class<? extends Activity> activity, Bundle bundle) {
        // Set before sending, so the started intent carries this token key beside the fields that
        // toBundle wrote.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = activity.getName();
        args.content = "weixin";
        args.bundle = bundle;
        // send returns false when it cannot start the target; asserting here stops that failure
        // from showing up later as a missing intent on the next line.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // create() runs onCreate with this intent, so the checks that follow see whatever the
        // activity did on creation.
        return Robolectric.buildActivity(activity, intent).create().get();
    }

    private Activity respond(Class<? extends Activity> activity, BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, errCode and errStr among them, into the bundle
        // that fromWeChat sends on.
        resp.toBundle(bundle);
        return fromWeChat(activity, bundle);
    }

    private Activity request(BaseReq req) {
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return fromWeChat(WXEntryActivity.class, bundle);
    }

    /** The activity's broadcast: finished, to this package only, with the errCode. */
    private Intent sent(Activity activity, String action, int errCode) {
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is taken because one test can send several; in
        // miniProgramAndSubscribeResponses the subscribe result is the second.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("cc.easyto.KLPlus." + action, broadcast.getAction());
        assertEquals("cc.easyto.KLPlus", broadcast.getPackage());
        // The default 99 makes a missing errCode extra fail the check, unless 99 is itself the
        // expected code.
        assertEquals(errCode, broadcast.getIntExtra("errCode", 99));
        return broadcast;
    }

    @Test
    public void loginResponse() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = -2;
        resp.errStr = "cancelled";
        resp.code = "auth-code";
        // The login response is expected on the weixinshare action with errCode -2, errStr under
        // msg and the auth code under code.
        Intent sent = sent(respond(WXEntryActivity.class, resp), "weixinshare", -2);
        assertEquals(1, sent.getIntExtra("type", 0));
        assertEquals("cancelled", sent.getStringExtra("msg"));
        assertEquals("auth-code", sent.getStringExtra("code"));
    }

    @Test
    public void miniProgramAndSubscribeResponses() {
        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.extMsg = "from-mini";
        // The launch response keeps errCode 0, and its extMsg is forwarded under the same key.
        Intent sent = sent(respond(WXEntryActivity.class, launch), "weixinshare", 0);
        assertEquals(19, sent.getIntExtra("type", 0));
        assertEquals("from-mini", sent.getStringExtra("extMsg"));

        // WeChat sends the subscribe result as a message whose messageExt the SDK reads.
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage();
        show.message.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage&ret=-1"
                + "&openid=open-1&template_id=tpl&scene=7&action=confirm&reserved=r";
        // Traced from messageExt: ret=-1 becomes errCode -1 and scene=7 the int extra 7, while
        // template_id, action, openid and reserved map to templateId, action, openId and reserved.
        sent = sent(request(show), "weixinshare", -1);
        assertEquals(18, sent.getIntExtra("type", 0));
        assertEquals("tpl", sent.getStringExtra("templateId"));
        assertEquals("confirm", sent.getStringExtra("action"));
        assertEquals("open-1", sent.getStringExtra("openId"));
        assertEquals("r", sent.getStringExtra("reserved"));
        assertEquals(7, sent.getIntExtra("scene", 0));
    }

    @Test
    public void payResponse() {
        PayResp resp = new PayResp();
        resp.errCode = -1;
        resp.errStr = "failed";
        Intent sent = sent(respond(WXPayEntryActivity.class, resp), "weixinpay", -1);
        // Unlike the login broadcast, the pay broadcast carries no msg extra even though errStr is
        // set.
        assertNull(sent.getStringExtra("msg"));
    }

    @Test
    public void requestsFromWeChat() throws Exception {
        // Started first so that the miniToApp context exists before any request arrives; its
        // callbacks list records what the module's callback receives.
        HostRunner host = new HostRunner().start();
        UZModuleContext miniToApp = host.call("com.uzmap.pkg.uzmodules.uzWx.UzWx", "miniToApp", "{}");

        // Type 3: EntranceActivity gets the request's extras.
        GetMessageFromWX.Req get = new GetMessageFromWX.Req();
        get.lang = "zh_CN";
        Activity activity = request(get);
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // Equal key sets show that every extra of the incoming intent is passed on under the same
        // name.
        assertEquals(activity.getIntent().getExtras().keySet(), started.getExtras().keySet());
        assertEquals("zh_CN", new GetMessageFromWX.Req(started.getExtras()).lang);
        // A get-message request does not reach the miniToApp callback.
        assertTrue(miniToApp.callbacks.isEmpty());

        // An app-extend message: its extInfo to the miniToApp callback and to EntranceActivity.
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "page=2";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(extend);
        activity = request(show);
        assertTrue(activity.isFinishing());
        assertEquals(1, miniToApp.callbacks.size());
        assertEquals("page=2", ((JSONObject) miniToApp.callbacks.get(0).data).getString("app_params"));
        // delete false keeps the callback registered, so later app-extend messages can still reach
        // it.
        assertFalse(miniToApp.callbacks.get(0).delete);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), started.getComponent().getClassName());
        // The same extInfo also goes to EntranceActivity, wrapped as JSON under app_params in the
        // wx_arguments extra.
        assertEquals("page=2", new JSONObject(started.getStringExtra("wx_arguments")).getString("app_params"));

        // Any other message: the activity finishes and nothing is sent.
        show.message = new WXMediaMessage(new WXTextObject("hello"));
        activity = request(show);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Still one callback: a text message is not forwarded to miniToApp.
        assertEquals(1, miniToApp.callbacks.size());
        // The empty list also shows that none of the three requests in this test sent a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
