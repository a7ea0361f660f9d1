/*
 * Drives the Tuya script module end to end under Robolectric, through a HostRunner that calls its
 * methods by name with JSON argument text. Every answer is read back as the JSON of a JsonResult,
 * where code 0 means success. setUp starts a fresh host and resets the static login flag, then
 * runs init, which all later calls need. Most tests first log in through a uid that registers on
 * first use, then build homes, paired devices, groups or cached scene parts and check what later
 * calls answer. Methods that answer more than once, such as listeners and pairing, are started
 * without waiting so their callbacks can be read as they grow.
 */
package cc.easyto.KLPlus.tuya;

import android.util.Base64;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.uzmap.pkg.uzcore.HostRunner;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric supplies the Android classes the module and this test use on the JVM, such as Base64
 * and the host's Application.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaModelTest {
    /**
     * The class name by which HostRunner finds the module both for host.call and for host.module.
     */
    private static final String MODULE = "cc.easyto.KLPlus.tuya.TuyaModel";
    /**
     * A new host per test. Its activity's Application is what the SDK is expected to receive from
     * init.
     */
    private HostRunner host;

    @Before
    public void setUp() throws Exception {
        host = new HostRunner().start();
        // The module's flags are static and outlive a test; each test starts logged out.
        TuyaModel.isLogin = false;
        // init answers data naming the key and secret it got. Calls such as queryHomeList fail
        // until it has run, as checksBeforeInitAndLogin shows.
        assertEquals("key:k, secret:s", ok("init", "{\"appKey\":\"k\",\"appSecret\":\"s\"}"));
        // init must hand the host's Application to TuyaSdk.
        assertEquals(host.activity.getApplication(), TuyaSdk.getApplication());
    }

    /** The call's last answer, a JsonResult. */
    private JSONObject call(String method, String json) throws Exception {
        // host.call runs the method and returns its context, and only the newest answer in that
        // context is examined.
        return last(host.call(MODULE, method, json));
    }

    private static JSONObject last(UZModuleContext context) {
        // callbacks holds every answer in the order given, so the last index is the newest. A call
        // that never answered would make this index -1 and throw.
        return (JSONObject) context.callbacks.get(context.callbacks.size() - 1).data;
    }

    /**
     * Listener tests search this list for event names such as onHomeAdded, which a listener sends
     * as its data.
     */
    private static List<Object> answers(UZModuleContext context) {
        List<Object> list = new ArrayList<>();
        for (UZModuleContext.Callback callback : context.callbacks) {
            // opt yields null instead of throwing when an answer has no data.
            list.add(((JSONObject) callback.data).opt("data"));
        }
        return list;
    }

    private Object ok(String method, String json) throws Exception {
        JSONObject result = call(method, json);
        // On a nonzero code the assertion message is the whole answer, so a failing test shows the
        // module's msg.
        assertEquals(result.toString(), 0, result.getInt("code"));
        // The data's shape depends on the method: object, array, string or number. okObject and
        // okArray cast it, and a wrong shape throws ClassCastException.
        return result.opt("data");
    }

    private JSONObject okObject(String method, String json) throws Exception {
        return (JSONObject) ok(method, json);
    }

    private JSONArray okArray(String method, String json) throws Exception {
        return (JSONArray) ok(method, json);
    }

    private String fail(String method, String json) throws Exception {
        JSONObject result = call(method, json);
        // Only a nonzero code counts as failure. msg is returned so each test can compare the
        // module's exact wording.
        assertNotEquals(result.toString(), 0, result.getInt("code"));
        return result.getString("msg");
    }

    /** A method that answers later (listeners, pairing): called on the runner's module without waiting. */
    private UZModuleContext start(String method, String json) throws Exception {
        // Its own context rather than host.call, so the test holds a handle whose callbacks keep
        // growing as the module answers later.
        UZModuleContext context = new UZModuleContext(method, json, host.activity);
        UZModule module = host.module(MODULE);
        // Reaches the public jsmethod_ method that the script bridge calls. An unknown name throws
        // NoSuchMethodException, and an exception inside the method arrives wrapped in
        // InvocationTargetException.
        module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        return context;
    }

    private String login() throws Exception {
        // The nanoTime suffix gives a uid no earlier test has registered, since an unknown uid is
        // registered by the login call itself.
        String uid = "user" + System.nanoTime();
        login(uid, "pw");
        return uid;
    }

    private JSONObject login(String uid, String passwd) throws Exception {
        // Answers the user object. After cancelAccount the account test finds its nickName equal
        // to the uid, the value a fresh registration gets.
        return okObject("loginOrRegisterWithUid",
                "{\"countryCode\":\"86\",\"uid\":\"" + uid + "\",\"passwd\":\"" + passwd + "\"}");
    }

    private long home(String rooms) throws Exception {
        // rooms is a comma-separated list of names, kept in that order, and "" makes a home with
        // no rooms. The coordinates 30 and 120 come back later as a weather condition's subtitle
        // "30.0,120.0".
        return okObject("createHome", "{\"name\":\"Home\",\"lat\":30,\"lon\":120,\"rooms\":\"" + rooms + "\"}")
                .getLong("homeId");
    }

    private JSONObject detail(long homeId) throws Exception {
        // Answers homeModel, roomList, deviceList and groupList, which the tests read.
        return okObject("getHomeDetail", "{\"homeId\":" + homeId + "}");
    }

    /** Wi-Fi pairing: a plug joins the home. */
    private String pair(long homeId) throws Exception {
        // The listener must exist before pairing starts. The new device's devId reaches the test
        // through the listener's last answer, not through the pairing call's own context.
        UZModuleContext listener = start("activatorListener", "{}");
        // "password" lets the plug get online. The activators test shows a "short" password makes
        // the call answer an error instead.
        start("startWifiActivator", "{\"homeId\":" + homeId + ",\"ssid\":\"net\",\"password\":\"password\"}");
        return last(listener).getJSONObject("data").getString("devId");
    }

    private String id(String method, String json) throws Exception {
        // For methods whose data is an object carrying an id, such as cached conditions and tasks
        // and new scenes.
        return okObject(method, json).getString("id");
    }

    @Test
    public void account() throws Exception {
        String uid = login();
        JSONObject user = okObject("getUser", "{}");
        assertEquals(uid, user.getString("uid"));
        assertTrue(user.getBoolean("login"));
        // unit 2 reads back below as tempUnit "Fahrenheit". The weather test passes the same 2 as
        // tempUnit.
        ok("setTempUnit", "{\"unit\":2}");
        ok("reRickName", "{\"name\":\"Ann\"}");
        ok("updateTimeZone", "{\"timezoneId\":\"Europe/Berlin\"}");
        // lat and lng go in as strings, and TuyaSdk joins them with a comma as "30.5,114.3".
        ok("setLatAndLong", "{\"lat\":\"30.5\",\"lng\":\"114.3\"}");
        assertEquals("30.5,114.3", TuyaSdk.getLatAndLong());
        user = okObject("getUser", "{}");
        assertEquals("Fahrenheit", user.getString("tempUnit"));
        assertEquals("Ann", user.getString("nickName"));
        assertEquals("Europe/Berlin", user.getString("timezoneId"));

        ok("logout", "{}");
        // Once logged out, a call that needs a user fails with the same message that
        // checksBeforeInitAndLogin expects after init.
        assertEquals("你还没有登录!", fail("getUser", "{}"));
        // The uid is now registered, so another password is rejected rather than registering
        // again.
        assertEquals("wrong password", fail("loginOrRegisterWithUid",
                "{\"countryCode\":\"86\",\"uid\":\"" + uid + "\",\"passwd\":\"other\"}"));
        // The nickname set before logout survives a new login.
        assertEquals("Ann", login(uid, "pw").getString("nickName"));
        ok("cancelAccount", "{}");
        // cancelAccount also ends the session: the next call that needs a user fails.
        assertEquals("你还没有登录!", fail("queryHomeList", "{}"));
        // The account is gone: the uid registers anew with another password.
        assertEquals(uid, login(uid, "other").getString("nickName"));
    }

    @Test
    public void homes() throws Exception {
        login();
        // Rooms are stored in the order named, which puts Study at index 1.
        long id = home("Hall,Study");
        // The new home is the account's only home, so it sits at index 0.
        assertEquals(id, okArray("queryHomeList", "{}").getJSONObject(0).getLong("homeId"));
        JSONObject detail = detail(id);
        assertEquals("Home", detail.getJSONObject("homeModel").getString("name"));
        assertEquals("Study", detail.getJSONArray("roomList").getJSONObject(1).getString("name"));

        // name, coordinates and geoName change in one call. getDouble with tolerance 0 expects
        // 48.1 back unchanged.
        ok("updateHome", "{\"homeId\":" + id + ",\"name\":\"Flat\",\"lat\":48.1,\"lon\":11.6,\"geoName\":\"Munich\"}");
        JSONObject model = detail(id).getJSONObject("homeModel");
        assertEquals("Flat", model.getString("name"));
        assertEquals("Munich", model.getString("geoName"));
        assertEquals(48.1, model.getDouble("lat"), 0);

        ok("dismissHome", "{\"homeId\":" + id + "}");
        assertEquals(0, okArray("queryHomeList", "{}").length());
        // After dismissHome the list is empty, and the detail call fails naming the id.
        assertEquals("home " + id + " not found", fail("getHomeDetail", "{\"homeId\":" + id + "}"));
    }

    @Test
    public void rooms() throws Exception {
        login();
        long id = home("Hall");
        // The id of the room made with the home, needed for the new order given to sortRoom.
        long hall = detail(id).getJSONArray("roomList").getJSONObject(0).getLong("roomId");
        // addRoom answers the new room's roomId.
        long room = okObject("addRoom", "{\"homeId\":" + id + ",\"name\":\"Kitchen\"}").getLong("roomId");
        ok("updateRoom", "{\"homeId\":" + id + ",\"roomId\":" + room + ",\"name\":\"Galley\"}");
        String ids = "{\"homeId\":" + id + ",\"roomId\":" + room + "}";
        // getRome answers the room bean, showing the name given by updateRoom.
        assertEquals("Galley", okObject("getRome", ids).getString("name"));

        // idList gives the complete new order, Kitchen before Hall, and roomList follows it.
        ok("sortRoom", "{\"homeId\":" + id + ",\"idList\":[" + room + "," + hall + "]}");
        assertEquals(room, detail(id).getJSONArray("roomList").getJSONObject(0).getLong("roomId"));

        ok("removeRoom", ids);
        // A removed room id no longer resolves, and only Hall is left in the home.
        assertEquals("无效房间对象", fail("getRome", ids));
        assertEquals(1, detail(id).getJSONArray("roomList").length());
    }

    @Test
    public void membersAndInvitation() throws Exception {
        login();
        long id = home("");
        String guest = "guest" + System.nanoTime();
        JSONObject member = okObject("addMember",
                "{\"homeId\":" + id + ",\"nickName\":\"Bob\",\"account\":\"" + guest + "\",\"autoAccept\":false}");
        // With autoAccept false the member stays pending. The guest below cannot see the home
        // until the invitation is accepted.
        assertEquals(1, member.getInt("memberStatus"));
        long memberId = member.getLong("memberId");
        // Sets a new name and role 1 for that member, which the list below shows.
        ok("updateMember", "{\"memberId\":" + memberId + ",\"name\":\"Bobby\",\"role\":1}");
        // The home is given as mHomeId here, not homeId. The creator comes first with role 2, the
        // added member second.
        JSONArray members = okArray("queryMemberList", "{\"mHomeId\":" + id + "}");
        assertEquals(2, members.length());
        assertEquals(2, members.getJSONObject(0).getInt("role"));
        assertEquals("Bobby", members.getJSONObject(1).getString("nickName"));
        assertEquals(1, members.getJSONObject(1).getInt("role"));

        ok("logout", "{}");
        // The guest's account is registered by this login, under the account name the owner
        // invited.
        login(guest, "pw");
        assertEquals(0, okArray("queryHomeList", "{}").length());
        // action true accepts the invitation, and the home appears in the guest's list. A second
        // call fails because the invitation is used up.
        ok("processInvitation", "{\"homeId\":" + id + ",\"action\":true}");
        assertEquals(id, okArray("queryHomeList", "{}").getJSONObject(0).getLong("homeId"));
        assertEquals("invitation to home " + id + " not found",
                fail("processInvitation", "{\"homeId\":" + id + ",\"action\":true}"));
        // The guest, not being the owner, cannot dismiss the home.
        assertEquals("only the owner may dismiss home " + id, fail("dismissHome", "{\"homeId\":" + id + "}"));
        // The guest, still logged in, removes the membership by memberId, and the home leaves
        // their list.
        ok("removeMember", "{\"memberId\":" + memberId + "}");
        assertEquals(0, okArray("queryHomeList", "{}").length());
    }

    @Test
    public void roomDevicesAndGroups() throws Exception {
        login();
        long id = home("Hall");
        long hall = detail(id).getJSONArray("roomList").getJSONObject(0).getLong("roomId");
        String dev = pair(id);
        // An open JSON prefix: each call appends its last field and the closing brace.
        String room = "{\"homeId\":" + id + ",\"roomId\":" + hall;
        // addDevice moves the paired device into Hall, which deviceList then reports as its
        // roomId.
        ok("addDevice", room + ",\"deviceId\":\"" + dev + "\"}");
        assertEquals(hall, detail(id).getJSONArray("deviceList").getJSONObject(0).getLong("roomId"));
        // productId must match the selected devices' product. The groups test shows an unknown
        // device id fails with a message naming the id and product.
        ok("createNewGroup", "{\"homeId\":" + id + ",\"productId\":\"wifiPlug\",\"name\":\"G\",\"selectDeviceIds\":[\""
                + dev + "\"]}");
        // groupList carries a group's id under "id", not "groupId".
        long group = detail(id).getJSONArray("groupList").getJSONObject(0).getLong("id");
        ok("addGroup", room + ",\"groupId\":" + group + "}");
        // Turns dp 1 on, so the loop below finds it true on both copies of the device.
        ok("sendDeviceCommand", "{\"homeId\":" + id + ",\"devId\":\"" + dev + "\",\"dp\":\"1\",\"value\":true}");
        // The same device and group stand in the home and in its room: each is written out in full.
        JSONObject inRoom = detail(id).getJSONArray("roomList").getJSONObject(0);
        // queryHomeList nests rooms under "rooms", while getHomeDetail uses "roomList".
        JSONObject listed = okArray("queryHomeList", "{}").getJSONObject(0).getJSONArray("rooms").getJSONObject(0);
        for (JSONObject r : new JSONObject[]{inRoom, listed}) {
            assertEquals(dev, r.getJSONArray("deviceList").getJSONObject(0).getString("devId"));
            assertTrue(r.getJSONArray("deviceList").getJSONObject(0).getJSONObject("dps").getBoolean("1"));
        }
        assertEquals(group, inRoom.getJSONArray("groupList").getJSONObject(0).getLong("id"));
        // getRome also answers the room's devices and groups.
        JSONObject bean = okObject("getRome", room + "}");
        assertEquals(dev, bean.getJSONArray("deviceList").getJSONObject(0).getString("devId"));
        assertEquals(group, bean.getJSONArray("groupList").getJSONObject(0).getLong("id"));

        ok("removeDevice", room + ",\"deviceId\":\"" + dev + "\"}");
        ok("removeGroup", room + ",\"groupId\":" + group + "}");
        bean = okObject("getRome", room + "}");
        assertEquals(0, bean.getJSONArray("deviceList").length() + bean.getJSONArray("groupList").length());
        // Taking the device out of its room leaves it in the home with roomId -1, the value for no
        // room.
        assertEquals(-1, detail(id).getJSONArray("deviceList").getJSONObject(0).getLong("roomId"));
        // A second removal fails, naming both the device and the room.
        assertEquals("device " + dev + " in room " + hall + " not found",
                fail("removeDevice", room + ",\"deviceId\":\"" + dev + "\"}"));
    }

    @Test
    public void weather() throws Exception {
        login();
        long id = home("");
        // The sketch answers fixed readings for any home: 15 degrees and "rainy".
        JSONObject sketch = okObject("getHomeWeatherSketch", "{\"homeId\":" + id + "}");
        assertEquals(15, sketch.getInt("temp"));
        assertEquals("rainy", sketch.getString("condition"));
        // limit 2 caps the list at two readings. tempUnit 2, the unit that reads back as
        // Fahrenheit in the account test, gives 59 °F, which is 15 × 9/5 + 32.
        JSONArray readings = okArray("getHomeWeatherDetail", "{\"homeId\":" + id + ",\"limit\":2,\"tempUnit\":2}");
        assertEquals(2, readings.length());
        assertEquals("59", readings.getJSONObject(0).getString("value"));
        assertEquals("°F", readings.getJSONObject(0).getString("unit"));
        assertEquals("77", readings.getJSONObject(1).getString("value"));
    }

    @Test
    public void groups() throws Exception {
        login();
        long id = home("");
        // Two plugs of one product, so both qualify for a group of that product.
        String a = pair(id);
        String b = pair(id);
        ok("createNewGroup", "{\"homeId\":" + id + ",\"productId\":\"wifiPlug\",\"name\":\"Plugs\",\"selectDeviceIds\":[\""
                + a + "\"]}");
        long group = detail(id).getJSONArray("groupList").getJSONObject(0).getLong("id");
        // Lists the home's devices of that product, with checked true for those already in the
        // group.
        JSONArray candidates = okArray("queryDeviceListToAddGroup",
                "{\"homeId\":" + id + ",\"groupId\":" + group + ",\"productId\":\"wifiPlug\"}");
        assertTrue(candidates.getJSONObject(0).getBoolean("checked"));
        assertFalse(candidates.getJSONObject(1).getBoolean("checked"));

        // deviceIds replaces the member list, so the group now holds both plugs.
        ok("updateDeviceList", "{\"groupId\":" + group + ",\"deviceIds\":[\"" + a + "\",\"" + b + "\"]}");
        ok("renameGroup", "{\"groupId\":" + group + ",\"titleName\":\"All plugs\"}");
        JSONObject bean = okObject("getGroupBean", "{\"groupId\":" + group + "}");
        assertEquals("All plugs", bean.getString("name"));
        assertEquals(2, bean.getJSONArray("devIds").length());
        // dps is JSON carried as a string inside the argument JSON, hence the escaped quotes. It
        // sets dp 1 on every member.
        ok("publishDps", "{\"groupId\":" + group + ",\"dps\":\"{\\\"1\\\":true}\"}");
        JSONArray devices = okArray("getGroupDeviceList", "{\"groupId\":" + group + "}");
        assertTrue(devices.getJSONObject(0).getJSONObject("dps").getBoolean("1"));
        assertTrue(devices.getJSONObject(1).getJSONObject("dps").getBoolean("1"));

        // createZigbeeGroup answers the new group's id under groupId.
        long zigbee = okObject("createZigbeeGroup", "{\"homeId\":" + id + ",\"productId\":\"wifiPlug\",\"name\":\"Z\","
                + "\"meshId\":\"m1\",\"selectDeviceIds\":[\"" + a + "\"]}").getLong("groupId");
        candidates = okArray("queryZigbeeDeviceListToAddGroup",
                "{\"homeId\":" + id + ",\"groupId\":" + zigbee + ",\"productId\":\"wifiPlug\"}");
        // Both plugs are candidates here, and the first is unchecked.
        assertEquals(2, candidates.length());
        assertFalse(candidates.getJSONObject(0).getBoolean("checked"));

        ok("dismissGroup", "{\"groupId\":" + group + "}");
        // A dismissed group's id no longer resolves.
        assertEquals("无效群组信息", fail("getGroupBean", "{\"groupId\":" + group + "}"));
        assertEquals("device nope of product wifiPlug not found", fail("createNewGroup",
                "{\"homeId\":" + id + ",\"productId\":\"wifiPlug\",\"name\":\"G\",\"selectDeviceIds\":[\"nope\"]}"));
    }

    @Test
    public void sceneConditionsTasksAndUpdate() throws Exception {
        login();
        long id = home("");
        String dev = pair(id);
        String home = "{\"homeId\":" + id + ",";
        // The title is built from the module's words for the type and the symbol, followed by the
        // value and °C. The subtitle is the home's coordinates as doubles.
        JSONObject weather = okObject("createWeatherCondition",
                home + "\"type\":\"temp\",\"symbol\":\"<\",\"value\":\"20\",\"valueName\":\"20\"}");
        assertEquals("温度 小于 20°C", weather.getString("title"));
        assertEquals("30.0,120.0", weather.getString("subTitle"));
        // week holds one 0/1 flag per day. "0,1,0,1" sets positions 1 and 3, which the subtitle
        // names as two days.
        JSONObject timer = okObject("createTimeCondition", "{\"week\":\"0,1,0,1\",\"time\":\"08:00\"}");
        assertEquals("周一周三", timer.getString("subTitle"));
        String device = id("createDeviceCondition",
                home + "\"devId\":\"" + dev + "\",\"dp\":\"dp1\",\"value\":\"true\",\"valueName\":\"on\"}");
        String task = id("createDeviceTask",
                home + "\"devId\":\"" + dev + "\",\"dp\":\"1\",\"value\":\"true\",\"valueName\":\"on\"}");
        // This second device condition is cached but never named in newScene, so the scene gets
        // three conditions, not four.
        ok("createDeviceCondition", home + "\"devId\":\"" + dev + "\",\"dp\":\"dp2\",\"value\":\"cold\",\"valueName\":\"cold\"}");
        // minute 2 and second 5 come out as the subtitle shown below.
        JSONObject delay = okObject("createDelayTask", "{\"minute\":2,\"second\":5}");
        assertEquals("2分5秒", delay.getString("subTitle"));

        // condition and task are comma-separated cache ids in order. The delay comes before the
        // device task because a scene may not end on a delay, as lastTaskMayNotBeADelay shows.
        JSONObject scene = okObject("newScene", home + "\"condition\":\"" + weather.getString("id") + ","
                + timer.getString("id") + "," + device + "\",\"task\":\"" + delay.getString("id") + "," + task
                + "\",\"name\":\"Morning\",\"color\":\"#ffffff\"}");
        assertEquals(3, scene.getJSONArray("conditions").length());
        // A new scene starts enabled.
        assertTrue(scene.getBoolean("enabled"));
        String sceneId = "\"sceneId\":\"" + scene.getString("id") + "\"";

        // cacheScene turns the saved scene back into cache models with new ids and titles. The
        // weather condition is now titled "temp < 20" and the device condition with its product's
        // name.
        JSONObject cache = okObject("cacheScene", home + sceneId + "}");
        JSONArray conditions = cache.getJSONArray("condition");
        assertEquals("temp < 20", conditions.getJSONObject(0).getString("title"));
        assertEquals("定时:08:00", conditions.getJSONObject(1).getString("title"));
        assertEquals("周一周三", conditions.getJSONObject(1).getString("subTitle"));
        assertEquals("Wi-Fi plug", conditions.getJSONObject(2).getString("title"));
        assertEquals("dp1 == true", conditions.getJSONObject(2).getString("subTitle"));
        JSONArray tasks = cache.getJSONArray("task");
        assertEquals("2分5秒", tasks.getJSONObject(0).getString("subTitle"));
        // A device task's subtitle here is "1 true ", with its trailing space.
        assertEquals("1 true ", tasks.getJSONObject(1).getString("subTitle"));

        // Keep the timer and the device task, and add a new task.
        String off = id("createDeviceTask",
                home + "\"devId\":\"" + dev + "\",\"dp\":\"1\",\"value\":false,\"valueName\":\"off\"}");
        // updateScene keeps only the cache ids it is given: the timer condition and the device
        // task taken from cacheScene's answer, plus the new off task. That leaves one condition
        // and two actions.
        JSONObject updated = okObject("updateScene", home + sceneId + ",\"condition\":\""
                + conditions.getJSONObject(1).getString("id") + "\",\"task\":\"" + tasks.getJSONObject(1).getString("id")
                + "," + off + "\",\"name\":\"Evening\",\"color\":\"#000000\"}");
        assertEquals("Evening", updated.getString("name"));
        // The timer condition's entityId is "timer".
        assertEquals("timer", updated.getJSONArray("conditions").getJSONObject(0).getString("entityId"));
        assertEquals(2, updated.getJSONArray("actions").length());
        // getSceneList shows the updated name.
        assertEquals("Evening", okArray("getSceneList", "{\"homeId\":" + id + "}").getJSONObject(0).getString("name"));
        // The scene still loads when its tasks' device is gone.
        ok("deviceRemove", home + "\"devId\":\"" + dev + "\"}");
        assertEquals(2, okObject("cacheScene", home + sceneId + "}").getJSONArray("task").length());
    }

    @Test
    public void sceneListsAndRuns() throws Exception {
        login();
        long id = home("");
        String dev = pair(id);
        String only = "{\"homeId\":" + id + "}";
        String home = "{\"homeId\":" + id + ",";
        String on = home + "\"devId\":\"" + dev + "\",\"dp\":\"1\",\"value\":true,\"valueName\":\"on\"}";
        // A scene with a task and no condition is listed as one-key, while the one below, having a
        // condition, is listed as automation.
        String oneKey = id("newScene", home + "\"task\":\"" + id("createDeviceTask", on) + "\",\"name\":\"On\",\"color\":\"#1\"}");
        String timer = id("createTimeCondition", "{\"week\":\"1\",\"time\":\"07:00\"}");
        String auto = id("newScene", home + "\"condition\":\"" + timer + "\",\"task\":\"" + id("createDeviceTask", on)
                + "\",\"name\":\"Auto\",\"color\":\"#2\"}");
        assertEquals(oneKey, okArray("getOneKeyScene", only).getJSONObject(0).getString("id"));
        assertEquals(auto, okArray("getAutomationScene", only).getJSONObject(0).getString("id"));
        // oneKey's task uses one device. An unknown scene id answers 0 instead of failing.
        assertEquals(1, ok("getDeviceCount", home + "\"sceneId\":\"" + oneKey + "\"}"));
        assertEquals(0, ok("getDeviceCount", home + "\"sceneId\":\"none\"}"));

        ok("enableScene", home + "\"sceneId\":\"" + auto + "\",\"enable\":false}");
        // getSceneList keeps creation order, which puts auto at index 1.
        assertFalse(okArray("getSceneList", only).getJSONObject(1).getBoolean("enabled"));
        ok("enableScene", home + "\"sceneId\":\"" + auto + "\",\"enable\":true}");
        assertTrue(okArray("getSceneList", only).getJSONObject(1).getBoolean("enabled"));

        ok("executeScene", home + "\"sceneId\":\"" + oneKey + "\"}");
        // Running oneKey applies its task and turns dp 1 of the device on.
        assertTrue(detail(id).getJSONArray("deviceList").getJSONObject(0).getJSONObject("dps").getBoolean("1"));
        ok("deleteScene", home + "\"sceneId\":\"" + oneKey + "\"}");
        assertEquals(1, okArray("getSceneList", only).length());
        // A deleted scene can no longer run, and the error names its id.
        assertEquals("scene " + oneKey + " not found", fail("executeScene", home + "\"sceneId\":\"" + oneKey + "\"}"));
    }

    @Test
    public void devices() throws Exception {
        login();
        long id = home("");
        String dev = pair(id);
        // Started after pairing. The answers collected here are checked once the rename and
        // removal are done.
        UZModuleContext homes = start("homeListener", "{}");
        String device = "{\"homeId\":" + id + ",\"devId\":\"" + dev + "\"";
        ok("sendDeviceCommand", device + ",\"dp\":\"1\",\"value\":true}");
        assertTrue(detail(id).getJSONArray("deviceList").getJSONObject(0).getJSONObject("dps").getBoolean("1"));
        // Each operation gives a dp name and a map from value to label; false maps to "off".
        JSONObject operations = okArray("getDeviceCommandList", device + "}").getJSONObject(0);
        assertEquals("1", operations.getString("name"));
        assertEquals("off", operations.getJSONObject("tasks").getString("false"));

        ok("renameDevice", device + ",\"name\":\"Lamp\"}");
        assertEquals("Lamp", detail(id).getJSONArray("deviceList").getJSONObject(0).getString("name"));
        ok("deviceRemove", device + "}");
        assertEquals(0, detail(id).getJSONArray("deviceList").length());
        assertTrue(answers(homes).contains("onDevInfoUpdate"));
        assertTrue(answers(homes).contains("onRemoved"));
        // Once removed, the device is unknown to commands.
        assertEquals("device " + dev + " not found", fail("sendDeviceCommand", device + ",\"dp\":\"1\",\"value\":true}"));
    }

    @Test
    public void activators() throws Exception {
        login();
        long id = home("");
        String home = "{\"homeId\":" + id;
        UZModuleContext listener = start("activatorListener", "{}");
        start("startWifiActivator", home + ",\"ssid\":\"net\",\"password\":\"password\"}");
        // Wi-Fi pairing adds a wifiPlug, and Zigbee pairing adds a zigbeeGateway.
        assertEquals("wifiPlug", last(listener).getJSONObject("data").getString("productId"));
        start("startZigbeeActivator", home + "}");
        assertEquals("zigbeeGateway", last(listener).getJSONObject("data").getString("productId"));
        // A scan finds a dual-mode and a BLE-only device: without Wi-Fi only the BLE-only one joins.
        assertEquals("双模设备必须要输入WIFI资料才可以配网", fail("startBleActivator", home + "}"));
        // The BLE call fails, yet the BLE-only device found by its scan has already joined, making
        // three devices.
        assertEquals("blePlug", last(listener).getJSONObject("data").getString("productId"));
        assertEquals(3, detail(id).getJSONArray("deviceList").length());
        // With Wi-Fi details both scanned devices join. The listener's last two answers name them
        // in order, for five devices in all.
        UZModuleContext ble = start("startBleActivator", home + ",\"ssid\":\"net\",\"password\":\"password\"}");
        int n = listener.callbacks.size();
        assertEquals(Arrays.asList("blePlug", "bleWifiPlug"), Arrays.asList(
                ((JSONObject) listener.callbacks.get(n - 2).data).getJSONObject("data").getString("productId"),
                last(listener).getJSONObject("data").getString("productId")));
        // The listener context stays open across all the pairings.
        assertFalse(listener.isFinished());
        assertEquals(5, detail(id).getJSONArray("deviceList").length());

        // stopActivator answers empty data and finishes the pending BLE call.
        assertEquals("", ok("stopActivator", "{}"));
        assertTrue(ble.isFinished());
        assertEquals("", ok("removeActivatorListener", "{}"));
        // removeActivatorListener clears the static deviceContext.
        assertEquals(null, TuyaModel.deviceContext);
        // The message is cut up to "msg:" because the failure arrives inside longer text.
        assertEquals("home 999999999 not found", fail("startWifiActivator", "{\"homeId\":999999999,\"ssid\":\"net\"}")
                .replaceAll(".*msg:", ""));
        // A password no Wi-Fi takes: the device never gets online, and the call's first answer is the error.
        for (String method : new String[]{"startWifiActivator", "startBleActivator"}) {
            UZModuleContext call = start(method, home + ",\"ssid\":\"net\",\"password\":\"short\"}");
            // The first callback's text holds the failure for both methods.
            assertTrue(call.callbacks.get(0).toString(), call.callbacks.get(0).toString().contains("did not get online"));
        }
    }

    @Test
    public void homeAndSceneListeners() throws Exception {
        login();
        UZModuleContext homes = start("homeListener", "{}");
        UZModuleContext scenes = start("sceneListener", "{}");
        long id = home("");
        detail(id);
        long other = home("");
        ok("updateHome", "{\"homeId\":" + other + ",\"name\":\"Cabin\"}");
        ok("dismissHome", "{\"homeId\":" + other + "}");
        // containsAll ignores order and any extra events the listener sends.
        assertTrue(answers(homes).containsAll(Arrays.asList("onHomeAdded", "onHomeInfoChanged", "onHomeRemoved")));
        // Home changes send nothing to the scene listener.
        assertTrue(answers(scenes).isEmpty());
        String task = id("createDeviceTask", "{\"homeId\":" + id + ",\"devId\":\"" + pair(id)
                + "\",\"dp\":\"1\",\"value\":true,\"valueName\":\"on\"}");
        ok("newScene", "{\"homeId\":" + id + ",\"task\":\"" + task + "\",\"name\":\"On\",\"color\":\"#3\"}");
        // Saving a scene sends onSmartUpdateListener to the scene listener.
        assertTrue(answers(scenes).contains("onSmartUpdateListener"));
    }

    @Test
    public void password() throws Exception {
        // Encrypts with the same mode and key as AESUtil, so getPassword can decrypt the result.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_128".getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP keeps the Base64 text on one line inside the JSON argument.
        String encrypted = Base64.encodeToString(cipher.doFinal("s3cret".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("s3cret", ok("getPassword", "{\"passwd\":\"" + encrypted + "\"}"));
        // No passwd answers empty data, not an error.
        assertEquals("", ok("getPassword", "{}"));
    }

    @Test
    public void checksBeforeInitAndLogin() throws Exception {
        // Cleared after setUp's init, so the init check is met first. init with no key still
        // succeeds, after which the login check applies.
        TuyaModel.isInit = false;
        assertEquals("还没有执行init方法", fail("queryHomeList", "{}"));
        ok("init", "{}");
        assertEquals("你还没有登录!", fail("queryHomeList", "{}"));
    }

    @Test
    public void emptyArgumentErrors() throws Exception {
        // Each missing or malformed field fails with its own message.
        assertEquals("countryCode不能为空", fail("loginOrRegisterWithUid", "{}"));
        login();
        assertEquals("无效HomeId", fail("getHomeDetail", "{}"));
        // A temperature value must be an integer.
        assertEquals("气温需要是数字!", fail("createWeatherCondition",
                "{\"homeId\":1,\"type\":\"temp\",\"value\":\"warm\",\"valueName\":\"warm\"}"));
    }

    @Test
    public void lastTaskMayNotBeADelay() throws Exception {
        login();
        long id = home("");
        String dev = pair(id);
        String home = "{\"homeId\":" + id + ",";
        String on = home + "\"devId\":\"" + dev + "\",\"dp\":\"1\",\"value\":true,\"valueName\":\"on\"}";
        String task = id("createDeviceTask", on);
        String scene = home + "\"name\":\"S\",\"color\":\"#4\",\"task\":\"";
        // A delay as the last task fails in newScene. Without it the same task saves.
        assertEquals("最后一个任务不能是延时", fail("newScene", scene + task + "," + id("createDelayTask", "{}") + "\"}"));
        String sceneId = id("newScene", scene + task + "\"}");
        // updateScene takes cache ids, so the scene's task is loaded back through cacheScene to
        // get one.
        String kept = okObject("cacheScene", home + "\"sceneId\":\"" + sceneId + "\"}")
                .getJSONArray("task").getJSONObject(0).getString("id");
        // The same last-task rule holds for updateScene.
        assertEquals("最后一个任务不能是延时", fail("updateScene", scene + kept + "," + id("createDelayTask", "{}")
                + "\",\"sceneId\":\"" + sceneId + "\"}"));
    }

    @Test
    public void sdkCommonHelpers() {
        assertTrue(TuyaSdkCommon.isTemp("temp"));
        assertFalse(TuyaSdkCommon.isTemp("humidity"));
        assertEquals("PM2.5", TuyaSdkCommon.getWeatherName("pm25"));
        assertEquals("", TuyaSdkCommon.getWeatherName("wind"));
        assertTrue(TuyaSdkCommon.isInteger("-12"));
        // An empty string counts as an integer.
        assertTrue(TuyaSdkCommon.isInteger(""));
        assertFalse(TuyaSdkCommon.isInteger("1.5"));
        assertEquals("大于", TuyaSdkCommon.getSymbol(">"));
        // A null symbol still yields a word rather than failing.
        assertEquals("等于", TuyaSdkCommon.getSymbol(null));
        // Eight flags with three set give two day names.
        assertEquals("周日周六", TuyaSdkCommon.getWeekName(new String[]{"1", "0", "0", "0", "0", "0", "1", "1"}));
        // 130 minutes and 5 seconds split into 2 hours, 10 minutes and 5 seconds. All zeros give
        // an empty string.
        assertEquals("2小时10分5秒", TuyaSdkCommon.formatShowTimeName(130, 5));
        assertEquals("", TuyaSdkCommon.formatShowTimeName(0, 0));
    }

    @Test
    public void loadFromBeanFindsRoomIds() {
        DeviceBean inRoom = new DeviceBean();
        inRoom.setDevId("a");
        DeviceBean loose = new DeviceBean();
        loose.setDevId("b");
        RoomBean room = new RoomBean();
        room.roomId = 7;
        room.deviceList.add(inRoom);
        HomeBean home = new HomeBean();
        home.homeId = 3;
        home.rooms.add(room);
        // a is listed both in the room and in the home, and b only in the home.
        home.deviceList.add(inRoom);
        home.deviceList.add(loose);
        EasyTuyaHomeBean bean = new EasyTuyaHomeBean();
        bean.loadFromBean(home);
        assertEquals(3, bean.getHomeId());
        // A device's roomId comes from the room whose list holds it: a gets 7, and b, in no room,
        // gets -1.
        assertEquals(7, bean.getDeviceList().get(0).getRoomId());
        assertEquals(-1, bean.getDeviceList().get(1).getRoomId());
        assertEquals(1, bean.getRoomList().size());
    }
}
