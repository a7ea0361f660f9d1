/*
 * Bridges JavaScript calls from a UZModule web view to the Tuya home SDK. Each public jsmethod_
 * method reads named parameters from its UZModuleContext, checks them, calls the SDK and answers
 * with a JsonResult string through resultSuccess, resultError or emptyError. The static flags
 * isInit and isLogin are set by jsmethod_init and by a successful uid login, and most other
 * methods are gated on them through checkLogin, so init and login must come first. Scenes are
 * built across several calls: the create*Condition and create*Task methods park SDK objects in the
 * static cacheMap under a generated id and return a display model, and jsmethod_newScene or
 * jsmethod_updateScene later resolve those ids back into objects. Contexts saved by the listener
 * methods stay open and receive the home, device, scene and pairing events that the SDK pushes to
 * this module.
 */
package cc.easyto.KLPlus.tuya;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import cc.easyto.utils.AESUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IUidLoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.GeofenceManager;
import com.tuya.smart.common.GeofenceManagerImpl;
import com.tuya.smart.common.ServiceLocator;
import com.tuya.smart.common.UserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.DashBoardBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.WeatherBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The module registers itself as the SDK's home-change, device and scene-update listener, and the
 * overrides at the end of the class forward those events to the saved contexts. All state that
 * must outlive a single JavaScript call is held in static fields, so every instance of the module
 * shares it. That includes the login flags, the cached user, the scene-building cache, the
 * listener contexts and the running activator.
 */
public class TuyaModel extends UZModule implements ITuyaHomeChangeListener, IDeviceListener, ISmartUpdateListener {

    /**
     * Set to true only by initAll and never reset anywhere in this class. checkLogin tests this
     * flag before isLogin, so a call made before init is reported as missing init even when a
     * login already happened.
     */
    public static boolean isInit = false;//是否执行了Init
    /**
     * Set to true by a successful uid login. Set to false by a failed login, by a successful
     * logout and by a successful account cancellation. checkLogin rejects gated calls while it is
     * false.
     */
    public static boolean isLogin = false;//是否登陆了
    /**
     * Holds the User from the last successful login. jsmethod_getUser returns it, and
     * jsmethod_reRickName reloads it from the SDK before sending a rename.
     */
    public static User me;
    /**
     * Holds SceneCondition and SceneTask objects, keyed by the id of the TuyaCacheDateModel that
     * the create methods return to JavaScript. The values are typed as Object, so newScene and
     * updateScene check each entry with instanceof before using it. The map is cleared after a
     * scene is created successfully and again when cacheScene finds the requested scene.
     */
    public static Map<String, Object> cacheMap = new HashMap<>();
    /**
     * Saved by jsmethod_homeListener and reused for every later home or device event. Each
     * registration overwrites the previous one, so only the most recent caller receives events.
     */
    public static UZModuleContext homeContext;
    /**
     * Context of the pairing request in progress. stopActivator and stopBleActivator answer it
     * with an empty success and then set it to null. Clearing it before calling them therefore
     * suppresses that empty reply.
     */
    public static UZModuleContext activatorContext;
    /**
     * Receives each successfully paired device while the context is kept open. Pairing successes
     * that arrive while this field is null are dropped.
     */
    public static UZModuleContext deviceContext;
    /**
     * Saved by jsmethod_sceneListener and used by the two scene-update callbacks. Those callbacks
     * do nothing while it is null.
     */
    public static UZModuleContext sceneContext;
    /**
     * The Wi-Fi or gateway activator that is currently running, or null when none is.
     * stopActivator acts only when this field is non-null.
     */
    private static ITuyaActivator mTuyaActivator;

    public TuyaModel(UZWebView uzWebView) {
        super(uzWebView);
    }

    public void jsmethod_testSdk(UZModuleContext context) {
        new JsonResult();
        try {
            resultSuccess(context, "");
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 设置APPkey与Secret
     *
     * @param context
     */
    public void jsmethod_init(UZModuleContext context) {
        try {
            String key = context.optString("appKey", "YOUR_APP_KEY");
            String secret = context.optString("appSecret", "YOUR_APP_SECRET");
            // context() returns the module's Android context. Its application context is cast to
            // Application because initAll hands an Application to each SDK init call.
            Application application = (Application) context().getApplicationContext();
            if (application == null) {
                // This early failure writes a code 1 reply directly, which has the same shape that
                // resultError(context, String) would produce.
                context.success(JsonResult.fail(1, "无效Application").toString(), true, true);
                return;
            }
            initAll(application, key, secret);
            resultSuccess(context, "key:" + key + ", secret:" + secret);
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * Both SDK entry points are initialised with the same key and secret. The geofence and user
     * services are then registered in ServiceLocator and native libraries are loaded through
     * SoLoader. SDK debug logging is switched on, and jsmethod_setDebugMode can change that later.
     * isInit is set last, so an exception in any earlier step leaves it false and jsmethod_init
     * reports the exception with code 99999.
     */
    private void initAll(Application application, String key, String secret) {
        TuyaSdk.init(application, key, secret);
        TuyaHomeSdk.init(application, key, secret);
        ServiceLocator.register(GeofenceManager.class, new GeofenceManagerImpl(application));
        ServiceLocator.register(UserService.class, new UserService());
        SoLoader.init(application, false);
        TuyaHomeSdk.setDebugMode(true);
        isInit = true;
    }

    /**
     * 是否启动日志
     *
     * @param context
     */
    public void jsmethod_setDebugMode(UZModuleContext context) {
        try {
            // When debugMode is absent it defaults to false, so calling this method without
            // arguments turns SDK logging off.
            boolean debugMode = context.optBoolean("debugMode", false);
            TuyaHomeSdk.setDebugMode(debugMode);
            resultSuccess(context, "");
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 根据Uid登录或注册
     *
     * @param context
     */
    public void jsmethod_loginOrRegisterWithUid(final UZModuleContext context) {
        // countryCode, uid and passwd are all required. The first empty one is reported by name,
        // and the call stops before the SDK is touched.
        String countryCode = context.optString("countryCode", "");
        if (countryCode.isEmpty()) {
            emptyError(context, "countryCode");
            return;
        }
        String uid = context.optString("uid", "");
        if (uid.isEmpty()) {
            emptyError(context, "uid");
            return;
        }
        String passwd = context.optString("passwd", "");
        if (passwd.isEmpty()) {
            emptyError(context, "passwd");
            return;
        }
        try {
            // The try block only catches errors thrown while the request is started. The login
            // result itself arrives later on one of the two callbacks.
            TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, passwd, false, new IUidLoginCallback() {
                @Override
                public void onSuccess(User user, long l) {
                    // Both static fields are updated before the reply is sent, so a JavaScript
                    // call made in reaction to this success already passes checkLogin.
                    isLogin = true;
                    me = user;
                    resultSuccess(context, user);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // A failed attempt also drops any earlier login state. After it, gated methods
                    // fail until a new login succeeds.
                    isLogin = false;
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取用户信息
     *
     * @param context
     */
    public void jsmethod_getUser(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // Covers the case where the login flag is set but no User object was stored.
        if (me == null) {
            resultError(context, "无效用户资料");
            return;
        }
        resultSuccess(context, me);
    }

    /**
     * 设置温度单位
     *
     * @param context
     */
    public void jsmethod_setTempUnit(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // Only a unit of exactly 1 selects Celsius. Any other number, such as 0 or 2, selects
        // Fahrenheit. A missing value defaults to 1, which means Celsius.
        Integer unit = context.optInt("unit", 1);
        try {
            TuyaHomeSdk.getUserInstance().setTempUnit(unit == 1 ? TempUnitEnum.Celsius : TempUnitEnum.Fahrenheit, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 修订用户昵称
     *
     * @param context
     */
    public void jsmethod_reRickName(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            resultError(context, "name不能为空");
            return;
        }
        try {
            // The cached user is reloaded from the SDK before the rename request is sent. As a
            // result, me reflects the state from before the new nickname is applied.
            me = TuyaHomeSdk.getUserInstance().getUser();
            TuyaHomeSdk.getUserInstance().updateNickName(name, new IReNickNameCallback() {
                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 更新时区
     *
     * @param context
     */
    public void jsmethod_updateTimeZone(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        String timezoneId = context.optString("timezoneId", "");
        if (timezoneId.isEmpty()) {
            resultError(context, "timezoneId不能为空");
            return;
        }
        try {
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 更新经纬度
     *
     * @param context
     */
    public void jsmethod_setLatAndLong(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // Both coordinates default to the string "0" and are passed to TuyaSdk as strings, without
        // any numeric check.
        String lat = context.optString("lat", "0");
        String lng = context.optString("lng", "0");
        try {
            TuyaSdk.setLatAndLong(lat, lng);
            resultSuccess(context, "");
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 退出帐号,退出成功后需要重新登录。
     *
     * @param context
     */
    public void jsmethod_logout(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        try {
            TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    // Only the success path clears isLogin. A failed logout leaves the module
                    // logged in, so gated calls keep working.
                    isLogin = false;
                    resultSuccess(context, "");
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 注销帐号
     */
    public void jsmethod_cancelAccount(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        try {
            TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
                @Override
                public void onSuccess() {
                    // As with logout, isLogin is cleared only once the SDK confirms that the
                    // account was cancelled.
                    isLogin = false;
                    resultSuccess(context, "");
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 查询家庭列表
     *
     * @param context
     */
    public void jsmethod_queryHomeList(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        try {
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> list) {
                    resultSuccess(context, list);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 创建家庭
     *
     * @param context
     */
    public void jsmethod_createHome(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        String geoName = context.optString("geoName", "");
        // Latitude and longitude default to 0.0 when they are absent. A home created without them
        // is therefore placed at 0, 0.
        double lat = context.optDouble("lat", 0.0);
        double lon = context.optDouble("lon", 0.0);
        // Room names arrive as one comma-separated string, and empty pieces are dropped. For
        // example, "Living,,Bed," gives [Living, Bed], and an absent value gives an empty list.
        String temps = context.optString("rooms", "");
        String[] array = temps.split(",");
        List<String> rooms = new ArrayList<String>();
        for (String s : array) {
            if (!s.isEmpty()) {
                rooms.add(s);
            }
        }
        try {
            // createHome takes longitude before latitude, so lon is passed before lat here even
            // though the parameters were read in the opposite order.
            TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, geoName, rooms, new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(context, bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 根据HomeId获取家庭对象
     *
     * @param context
     */
    public void jsmethod_getHomeDetail(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // -1 marks a missing homeId. Only negative values are rejected, so 0 passes this check.
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            context.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        mTuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The SDK bean is converted to EasyTuyaHomeBean before it is serialised for the
                // reply.
                EasyTuyaHomeBean home = fixHomeBean(bean);
                resultSuccess(context, home);
                // Each listener is unregistered before it is registered again, so fetching the
                // detail repeatedly does not add this module twice. This is the only place where
                // the home-change and scene-update listeners are attached. Until a home detail has
                // been loaded, homeContext and sceneContext receive no home or scene events.
                TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(TuyaModel.this);
                TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(TuyaModel.this);
                TuyaHomeSdk.getSceneManagerInstance().unRegisterSmartUpdateListener(TuyaModel.this);
                TuyaHomeSdk.getSceneManagerInstance().registerSmartUpdateListener(TuyaModel.this);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(context, errorMsg);
            }
        });
    }

    /**
     * Builds a fresh EasyTuyaHomeBean and fills it from the SDK bean with loadFromBean.
     */
    private EasyTuyaHomeBean fixHomeBean(HomeBean bean) {
        EasyTuyaHomeBean rs = new EasyTuyaHomeBean();
        rs.loadFromBean(bean);
        return rs;
    }


    /**
     * 修改家庭信息
     *
     * @param context
     */
    public void jsmethod_updateHome(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        // lat and lon default to 0. An update that omits them therefore sends 0, 0 rather than
        // keeping the home's stored position.
        double lat = context.optDouble("lat", 0);
        double lon = context.optDouble("lon", 0);
        String geoName = context.optString("geoName", "");
        try {
            // As in createHome, updateHome takes longitude before latitude.
            TuyaHomeSdk.newHomeInstance(homeId).updateHome(name, lon, lat, geoName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 家庭的所有者才能删除
     *
     * @param context
     */
    public void jsmethod_dismissHome(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        try {
            TuyaHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 添加房间
     *
     * @param context
     */
    public void jsmethod_addRoom(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        try {
            // On success the new RoomBean is returned as the result, so the caller gets the room
            // id without querying again.
            TuyaHomeSdk.newHomeInstance(homeId).addRoom(name, new ITuyaRoomResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess(RoomBean bean) {
                    resultSuccess(context, bean);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 删除房间
     *
     * @param context
     */
    public void jsmethod_removeRoom(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        // The room id is validated like the home id: only negative values are rejected.
        Long roomId = context.optLong("roomId", -1);
        if (roomId < 0) {
            emptyError(context, "roomId");
            return;
        }
        try {
            TuyaHomeSdk.newHomeInstance(homeId).removeRoom(roomId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 房间排序
     *
     * @param context
     */
    public void jsmethod_sortRoom(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        // The elements of idList are forwarded to sortRoom unchanged. Only a missing or empty list
        // is rejected here.
        List idList = context.optArray("idList");
        if (idList == null || idList.isEmpty()) {
            emptyError(context, "idList");
            return;
        }
        try {
            TuyaHomeSdk.newHomeInstance(homeId).sortRoom(idList, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 添加成员
     *
     * @param context
     */
    public void jsmethod_addMember(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        String nickName = context.optString("nickName", "");
        if (nickName.isEmpty()) {
            emptyError(context, "nickName");
            return;
        }
        String account = context.optString("account", "");
        if (account.isEmpty()) {
            emptyError(context, "account");
            return;
        }
        // countryCode defaults to "86", so the empty check below fires only when an empty string
        // is sent explicitly.
        String country = context.optString("countryCode", "86");
        if (country.isEmpty()) {
            emptyError(context, "countryCode");
            return;
        }
        // role defaults to 0 and autoAccept defaults to true. Both are set on the builder without
        // any range check.
        int role = context.optInt("role", 0);
        boolean autoAccept = context.optBoolean("autoAccept", true);
        try {
            MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
            builder.setAccount(account);
            builder.setAutoAccept(autoAccept);
            builder.setRole(role);
            builder.setCountryCode(country);
            builder.setNickName(nickName);
            builder.setHomeId(homeId);
            MemberWrapperBean bean = builder.build();
            // The SDK answers with the created MemberBean, which is returned as it is.
            TuyaHomeSdk.getMemberInstance().addMember(bean, new ITuyaDataCallback<MemberBean>() {
                @Override
                public void onSuccess(MemberBean rs) {
                    resultSuccess(context, rs);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);

                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 移除成员
     *
     * @param context
     */
    public void jsmethod_removeMember(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // 0 is both the default and a rejected value, so memberId must be positive.
        long memberId = context.optLong("memberId", 0);
        if (memberId <= 0) {
            emptyError(context, "memberId");
            return;
        }
        try {
            TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取成员列表
     *
     * @param context
     */
    public void jsmethod_queryMemberList(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        // This method reads the home id from the key mHomeId, not from homeId like the other home
        // methods.
        Long homeId = context.optLong("mHomeId", -1);
        if (homeId < 0) {
            emptyError(context, "mHomeId");
            return;
        }
        try {
            TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
                @Override
                public void onSuccess(List<MemberBean> rs) {
                    // Each MemberBean is copied into a TuyaMemberBean through loadFromMemberBean.
                    // A null list from the SDK produces an empty array rather than null.
                    List<TuyaMemberBean> list = new ArrayList<TuyaMemberBean>();
                    if (rs != null) {
                        for (MemberBean memberBean : rs) {
                            TuyaMemberBean r = new TuyaMemberBean();
                            r.loadFromMemberBean(memberBean);
                            list.add(r);
                        }
                    }
                    resultSuccess(context, list);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 处理邀请
     *
     * @param context
     */
    public void jsmethod_processInvitation(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            emptyError(context, "homeId");
            return;
        }
        // action defaults to true when it is absent. The value is passed to processInvitation
        // unchanged.
        boolean action = context.optBoolean("action", true);
        try {
            TuyaHomeSdk.getMemberInstance().processInvitation(homeId, action, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 更新房间信息
     *
     * @param context
     */
    public void jsmethod_updateRoom(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        // This check uses <= 0, so 0 is rejected here, unlike the < 0 checks in the home methods
        // above.
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        try {
            // homeId is validated, but only roomId is used to build the room instance for the SDK
            // call.
            TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 更新成员信息
     *
     * @param context
     */
    public void jsmethod_updateMember(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        long memberId = context.optLong("memberId", 0);
        if (memberId <= 0) {
            emptyError(context, "memberId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        int role = context.optInt("role", 0);
        try {
            // Only memberId, nickname and role are set on the wrapper. The role default of 0 is
            // sent when role is absent.
            MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
            builder.setMemberId(memberId);
            builder.setNickName(name);
            builder.setRole(role);
            MemberWrapperBean bean = builder.build();
            TuyaHomeSdk.getMemberInstance().updateMember(bean, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    public void jsmethod_addDevice(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        String devId = context.optString("deviceId", "");
        if (devId.isEmpty()) {
            emptyError(context, "deviceId");
            return;
        }
        try {
            // The device is attached to the room built from roomId. homeId and roomId are checked
            // only for being positive.
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 删除设备
     *
     * @param context
     */
    public void jsmethod_removeDevice(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        String devId = context.optString("deviceId", "");
        if (devId.isEmpty()) {
            emptyError(context, "deviceId");
            return;
        }
        try {
            TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 添加分组
     *
     * @param context
     */
    public void jsmethod_addGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        // groupId uses a < 0 check, so a groupId of 0 is accepted here.
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 移除分组
     *
     * @param context
     */
    public void jsmethod_removeGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取当前家庭天气信息
     *
     * @param context
     */
    public void jsmethod_getHomeWeatherSketch(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        try {
            // The home detail is fetched first to obtain the stored longitude and latitude that
            // the sketch request needs. Both error paths include the SDK error code in the message
            // text.
            ITuyaHome homeModel = TuyaHomeSdk.newHomeInstance(homeId);
            homeModel.getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    homeModel.getHomeWeatherSketch(bean.getLon(), bean.getLat(), new IIGetHomeWetherSketchCallBack() {
                        @Override
                        public void onSuccess(WeatherBean weatherBean) {
                            resultSuccess(context, weatherBean);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            resultError(context, "errorCode:" + errorCode + " errorMsg:" + errorMessage);
                        }
                    });
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, "errorCode:" + errorCode + " errorMsg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取家庭天气详情
     *
     * @param context
     */
    public void jsmethod_getHomeWeatherDetail(final UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        // limit and tempUnit both default to 1. The unit travels to the SDK inside the options map
        // under the key tempUnit.
        int limit = context.optInt("limit", 1);
        int unit = context.optInt("tempUnit", 1);
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("tempUnit", unit);
            TuyaHomeSdk.newHomeInstance(homeId).getHomeWeatherDetail(limit, map, new IGetHomeWetherCallBack() {
                @Override
                public void onSuccess(ArrayList<DashBoardBean> arrayList) {
                    resultSuccess(context, arrayList);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });

        } catch (Exception e) {
            resultError(context, e);
        }

    }

    /**
     * 查询当前家庭可以添加至分组的设备列表
     *
     * @param context
     */
    public void jsmethod_queryDeviceListToAddGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId <= 0) {
            emptyError(context, "groupId");
            return;
        }
        String productId = context.optString("productId", "");
        if (productId.isEmpty()) {
            emptyError(context, "productId");
            return;
        }
        try {
            // The matching devices are returned as GroupDeviceBean objects, without conversion.
            TuyaHomeSdk.newHomeInstance(homeId).queryDeviceListToAddGroup(groupId, productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
                @Override
                public void onSuccess(List<GroupDeviceBean> result) {
                    resultSuccess(context, result);

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }

    }

    /**
     * 创建分组&群组
     *
     * @param context
     */
    public void jsmethod_createNewGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String productId = context.optString("productId", "");
        if (productId.isEmpty()) {
            emptyError(context, "productId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        // The device id list is passed to createGroup as given. On success the new group id, a
        // Long, is returned.
        List selectDeviceIds = context.optArray("selectDeviceIds");
        if (selectDeviceIds == null || selectDeviceIds.isEmpty()) {
            emptyError(context, "selectDeviceIds");
            return;
        }
        try {
            TuyaHomeSdk.newHomeInstance(homeId).createGroup(productId, name, selectDeviceIds, new ITuyaResultCallback<Long>() {
                @Override
                public void onSuccess(Long result) {
                    resultSuccess(context, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 更新分组设备列表
     *
     * @param context
     */
    public void jsmethod_updateDeviceList(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        List deviceIds = context.optArray("deviceIds");
        if (deviceIds == null || deviceIds.isEmpty()) {
            emptyError(context, "deviceIds");
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(deviceIds, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 查询ZigBee分组内可添加设备列表
     *
     * @param context
     */
    public void jsmethod_queryZigbeeDeviceListToAddGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId <= 0) {
            emptyError(context, "groupId");
            return;
        }
        String productId = context.optString("productId", "");
        if (productId.isEmpty()) {
            emptyError(context, "productId");
            return;
        }
        try {
            // An empty string is passed as the third argument of the zigbee device query.
            TuyaHomeSdk.newHomeInstance(homeId).queryZigbeeDeviceListToAddGroup(groupId, productId, "", new ITuyaResultCallback<List<GroupDeviceBean>>() {
                @Override
                public void onSuccess(List<GroupDeviceBean> result) {
                    resultSuccess(context, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 创建ZigBee分组
     *
     * @param context
     */
    public void jsmethod_createZigbeeGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String productId = context.optString("productId", "");
        if (productId.isEmpty()) {
            emptyError(context, "productId");
            return;
        }
        String name = context.optString("name", "");
        if (name.isEmpty()) {
            emptyError(context, "name");
            return;
        }
        String meshId = context.optString("meshId", "");
        if (meshId.isEmpty()) {
            emptyError(context, "meshId");
            return;
        }
        List selectDeviceIds = context.optArray("selectDeviceIds");
        if (selectDeviceIds == null || selectDeviceIds.isEmpty()) {
            emptyError(context, "selectDeviceIds");
            return;
        }
        try {
            // The SDK result is returned as a CloudZigbeeGroupCreateBean, without conversion.
            TuyaHomeSdk.newHomeInstance(homeId).createZigbeeGroup(productId, meshId, name, new ITuyaResultCallback<CloudZigbeeGroupCreateBean>() {
                @Override
                public void onSuccess(CloudZigbeeGroupCreateBean result) {
                    resultSuccess(context, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 重命名分组
     *
     * @param context
     */
    public void jsmethod_renameGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId <= 0) {
            emptyError(context, "groupId");
            return;
        }
        String titleName = context.optString("titleName", "");
        if (titleName.isEmpty()) {
            emptyError(context, "titleName");
            return;
        }
        try {
            TuyaHomeSdk.newGroupInstance(groupId).renameGroup(titleName, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 解散分组
     *
     * @param context
     */
    public void jsmethod_dismissGroup(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId <= 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 控制群组
     *
     * @param context
     */
    public void jsmethod_publishDps(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        // The dps string is forwarded unchanged as the group's data-point payload.
        // sendDeviceCommand builds a string of the same kind from a single dp and value.
        String dps = context.optString("dps");
        if (dps.isEmpty()) {
            emptyError(context, "dps");
            return;
        }
        try {
            TuyaHomeSdk.newGroupInstance(groupId).publishDps(dps, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(context, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取分组Bean
     *
     * @param context
     */
    public void jsmethod_getGroupBean(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            // The group is read synchronously from the SDK's local data instance, so no request
            // callback is involved. A null result means the cache holds no such group.
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (group == null) {
                resultError(context, "无效群组信息");
                return;
            }
            resultSuccess(context, group);
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取分组设备列表
     *
     * @param context
     */
    public void jsmethod_getGroupDeviceList(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long groupId = context.optLong("groupId", -1);
        if (groupId < 0) {
            emptyError(context, "groupId");
            return;
        }
        try {
            // This is also a synchronous cache read. A null list is treated as an unknown group,
            // while an empty list is returned as a success.
            List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
            if (list == null) {
                resultError(context, "无效群组信息");
                return;
            }
            resultSuccess(context, list);
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取场景列表
     *
     * @param context
     */
    public void jsmethod_getSceneList(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        try {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> result) {
                    resultSuccess(context, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_sortDevInHome(UZModuleContext context) {
        resultError(context, "此方法未实现");
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_moveDevGroupListFromRoom(UZModuleContext context) {
        resultError(context, "此方法未实现");
    }

    /**
     * 获取房间信息
     *
     * @param context
     */
    public void jsmethod_getRome(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Long roomId = context.optLong("roomId", -1);
        if (roomId <= 0) {
            emptyError(context, "roomId");
            return;
        }
        try {
            // The room is looked up in the SDK data cache by roomId alone. homeId is only
            // validated.
            RoomBean room = TuyaHomeSdk.getDataInstance().getRoomBean(roomId);
            if (room == null) {
                resultError(context, "无效房间对象");
                return;
            }
            resultSuccess(context, room);
        } catch (Exception e) {
            resultError(context, e);
        }
    }


    /**
     * 删除场景
     *
     * @param context
     */
    public void jsmethod_deleteScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String sceneId = context.optString("sceneId", "");
        if (sceneId.isEmpty()) {
            emptyError(context, "sceneId");
            return;
        }
        try {
            // The scene instance is created from sceneId alone. homeId only has to be positive to
            // reach this point.
            TuyaHomeSdk.newSceneInstance(sceneId).deleteScene(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(context, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 直接向设备发送数据。
     *
     * @param context
     */
    public void jsmethod_sendDeviceCommand(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String devId = context.optString("devId", "");
        if (devId.isEmpty()) {
            emptyError(context, "devId");
            return;
        }
        // dp must be non-blank, and value may be any non-null value that JavaScript sent, such as
        // a Boolean, number or string.
        String dpid = context.optString("dp", "");
        Object val = context.opt("value");
        if (StringUtils.isBlank(dpid)) {
            emptyError(context, "dp");
            return;
        }
        if (val == null) {
            emptyError(context, "value");
            return;
        }
        // The single data point is wrapped in a map and serialised with fastjson. For example, dp
        // "1" with value true becomes {"1":true}.
        Map<String, Object> map = new HashMap<>();
        map.put(dpid, val);
        String value = JSON.toJSONString(map);
        try {
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
            // Registering this module as the device's listener routes later removal and
            // info-update events for the device to homeContext. A new ITuyaDevice instance is
            // created on each call.
            device.registerDeviceListener(this);
            device.publishDps(value, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(context, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取手动场景列表
     *
     * @param context
     */
    public void jsmethod_getOneKeyScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        try {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> result) {
                    // Keeps the scenes that isAuto rejects: scenes without conditions and scenes
                    // with a condition whose condType is 99. The list order follows the SDK
                    // result.
                    List<SceneBean> list = new ArrayList<>();
                    for (SceneBean scene : result) {
                        if (!isAuto(scene)) {
                            list.add(scene);
                        }
                    }
                    resultSuccess(context, list);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });

        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取自动化场景列表
     *
     * @param context
     */
    public void jsmethod_getAutomationScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        try {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> result) {
                    // This is the complement of the manual-scene filter, so the two methods
                    // together return every scene in the list.
                    List<SceneBean> list = new ArrayList<>();
                    for (SceneBean scene : result) {
                        if (isAuto(scene)) {
                            list.add(scene);
                        }
                    }
                    resultSuccess(context, list);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(context, errorMessage);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 获取场景涉及的设备几数量
     *
     * @param context
     */
    public void jsmethod_getDeviceCount(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        final Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        final String sceneId = context.optString("sceneId", "");
        if (sceneId.isEmpty()) {
            emptyError(context, "sceneId");
            return;
        }
        try {
            // Two requests are chained. The home detail supplies the device list, and the scene
            // list supplies the actions of the requested scene.
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(final HomeBean bean) {
                    TuyaHomeSdk.getSceneManagerInstance().getSceneList(bean.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
                        @Override
                        public void onSuccess(List<SceneBean> result) {
                            // Counts the distinct device ids among the scene's actions that belong
                            // to this home. For example, actions on A, A and B, with only A and C
                            // in the home, give 1. An unknown sceneId returns 0 rather than an
                            // error.
                            for (SceneBean scene : result) {
                                if (scene.getId().equals(sceneId)) {
                                    List<String> devIdsTemp = new ArrayList<>();
                                    List<SceneTask> tasks = scene.getActions();
                                    List<DeviceBean> devices = bean.getDeviceList();
                                    for (SceneTask task : tasks) {
                                        for (DeviceBean device : devices) {
                                            if (device.getDevId().equals(task.getEntityId())) {
                                                if (devIdsTemp.indexOf(task.getEntityId()) < 0) {
                                                    devIdsTemp.add(task.getEntityId());
                                                }
                                            }
                                        }
                                    }
                                    resultSuccess(context, devIdsTemp.size());
                                    return;
                                }
                            }
                            resultSuccess(context, 0);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            resultError(context, errorMessage);
                        }
                    });

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(context, errorMsg);
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 启动或关闭场景
     *
     * @param context
     */
    public void jsmethod_enableScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String sceneId = context.optString("sceneId", "");
        if (sceneId.isEmpty()) {
            emptyError(context, "sceneId");
            return;
        }
        // enable defaults to false, so omitting it disables the scene. The scene id is given both
        // to newSceneInstance and to the enable or disable call.
        boolean enable = context.optBoolean("enable", false);
        try {
            if (enable) {
                TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(context, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(context, "");
                    }
                });
            } else {
                TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(context, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(context, "");
                    }
                });
            }
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 执行场景
     *
     * @param context
     */
    public void jsmethod_executeScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        final String sceneId = context.optString("sceneId", "");
        if (sceneId.isEmpty()) {
            emptyError(context, "sceneId");
            return;
        }
        try {
            // homeId is only validated. The scene is executed through an instance built from
            // sceneId.
            TuyaHomeSdk.newSceneInstance(sceneId).executeScene(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    //执行出错
                    resultError(context, error);

                }

                @Override
                public void onSuccess() {
                    //执行成功
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 删除设备
     *
     * @param context
     */
    public void jsmethod_deviceRemove(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String devId = context.optString("devId", "");
        if (devId.isEmpty()) {
            emptyError(context, "devId");
            return;
        }
        try {
            // The module is registered as listener before removal, so the device's onRemoved event
            // can reach homeContext.
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
            device.registerDeviceListener(this);
            device.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(context, error);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(context, "");
                }
            });
        } catch (Exception e) {
            resultError(context, e);
        }
    }

    /**
     * 注册家庭变更监听
     *
     * @param moduleContext
     */
    public void jsmethod_homeListener(UZModuleContext moduleContext) {
        // The stored context overwrites any earlier one. It keeps receiving home and device events
        // until another call replaces it.
        TuyaModel.homeContext = moduleContext;
    }

    /**
     * 注册场景变更监听
     *
     * @param moduleContext
     */
    public void jsmethod_sceneListener(UZModuleContext moduleContext) {
        // The stored context overwrites any earlier one. It receives the two scene-update events
        // once a home detail has attached the listener.
        TuyaModel.sceneContext = moduleContext;
    }

    /**
     * 配网动作监听
     *
     * @param moduleContext
     */
    public void jsmethod_activatorListener(UZModuleContext moduleContext) {
        // Paired devices from the Wi-Fi, gateway and Bluetooth flows are reported here.
        // jsmethod_removeActivatorListener sets it back to null.
        TuyaModel.deviceContext = moduleContext;
    }

    /**
     * stop activator and listener
     *
     * @param moduleContext
     */

    public void jsmethod_removeActivatorListener(UZModuleContext moduleContext) {
        // deviceContext is cleared first, so a late pairing success is dropped. Both stop calls
        // then answer any pending activatorContext with an empty success.
        deviceContext = null;
        stopActivator();
        stopBleActivator();
        resultSuccess(moduleContext, "");
    }

    /**
     * 启动WIFI配网
     *
     * @param context
     */
    public void jsmethod_startWifiActivator(final UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        final Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        // An Activity is required because the activator builder is given it as its context.
        final Activity activity = activity();
        if (activity == null) {
            context.success(JsonResult.fail(1, "无效的activity参数").toString(), true, true);
            return;
        }
        // ssid must be non-blank. password may be empty and is passed on as it is.
        String ssid = context.optString("ssid", "");
        if (StringUtils.isBlank(ssid)) {
            emptyError(context, "ssid");
            return;
        }
        final String password = context.optString("password", "");
        // An activator token is fetched for the home first. Pairing begins only inside its success
        // callback, so a token failure ends the request without starting an activator.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // The previous activator is stopped before activatorContext is replaced. That way
                // the earlier request receives its empty success reply instead of this one.
                stopActivator();
                activatorContext = context;
                // Uses EZ mode with a 60 second timeout. The builder is stored in the static
                // builder field and then passed to startActivator.
                builder = new ActivatorBuilder().setSsid(ssid).setContext(activity)
                        .setPassword(password)
                        .setActivatorModel(ActivatorModelEnum.TY_EZ)
                        .setToken(token)
                        .setTimeOut(60)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                // activatorContext is cleared before stopActivator runs. Otherwise
                                // stopActivator would send an empty success to this same context
                                // just before the error reply.
                                activatorContext = null;
                                stopActivator();
                                resultError(context, errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                // Pairing successes go to deviceContext rather than to the request
                                // context. With no listener registered, a success is only logged.
                                if (devResp == null || deviceContext == null) {
                                    Log.e("getActivatorInstance", "onActiveSuccess error object null");
                                    return;
                                }
                                // The last flag is false here, unlike resultSuccess(context, val),
                                // so deviceContext stays usable when several devices pair in one
                                // session.
                                deviceContext.success(JsonResult.success(devResp).toString(), true, false);
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                Log.i("getActivatorInstance", "onStep: " + step);
                            }
                        });
                startActivator(builder);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(context, errorCode, errorMsg);
            }
        });
    }

    /**
     * Zigbee分组配置
     *
     * @param context
     */
    public void jsmethod_startZigbeeActivator(final UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        final Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        final Activity activity = activity();
        if (activity == null) {
            context.success(JsonResult.fail(1, "无效的activity参数").toString(), true, true);
            return;
        }
        // A gateway searcher is registered, and every gateway it reports starts its own token
        // request and gateway activator. This flow never sets activatorContext, so its start call
        // gets no immediate reply and only failures answer the context.
        TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher().registerGwSearchListener(new IGwSearchListener() {
            @Override
            public void onDevFind(final HgwBean gwBean) {
                TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                    @Override
                    public void onSuccess(String token) {
                        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                                .setToken(token)
                                .setContext(activity)
                                .setHgwBean(gwBean)
                                .setTimeOut(60)
                                .setListener(new ITuyaSmartActivatorListener() {
                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        // activatorContext is not cleared before this stop, so a
                                        // pending context from another pairing request still
                                        // receives its empty success.
                                        stopActivator();
                                        resultError(context, errorCode, errorMsg);
                                    }

                                    @Override
                                    public void onActiveSuccess(DeviceBean devResp) {
                                        if (devResp == null || deviceContext == null) {
                                            return;
                                        }
                                        // The keep-open variant of resultSuccess lets
                                        // deviceContext receive several paired devices.
                                        resultSuccess(deviceContext, devResp, false);
                                    }

                                    @Override
                                    public void onStep(String step, Object data) {
                                        Log.i("getGwActivatorInstance", "onStep: " + step);
                                    }
                                });
                        // Stopping before starting keeps at most one activator in mTuyaActivator.
                        // An activator started for an earlier gateway is replaced by this one.
                        stopActivator();
                        startGwActivator(builder);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        resultError(context, errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * 停止启动配网
     *
     * @param moduleContext
     */
    public void jsmethod_stopActivator(UZModuleContext moduleContext) {
        // Both the activator and any Bluetooth scan are stopped. Each stop may answer a pending
        // activatorContext before this call replies with its own empty success.
        stopActivator();
        stopBleActivator();
        resultSuccess(moduleContext, "");
    }

    /**
     * 蓝牙配网
     *
     * @param context
     */
    public void jsmethod_startBleActivator(final UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        final Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        Activity activity = activity();
        if (activity == null) {
            context.success(JsonResult.fail(1, "无效的activity参数").toString(), true, true);
            return;
        }
        final String ssid = context.optString("ssid", "");
        final String password = context.optString("password", "");
        // Scans for 60 * 1000 ms, which is 60 seconds, in single mode. Each scan result with a
        // config type starts pairing for that device by its uuid.
        TuyaHomeSdk.getBleOperator().startLeScan(60 * 1000, ScanType.SINGLE, new TyBleScanResponse() {
            @Override
            public void onResult(final ScanDeviceBean bean) {
                if (bean != null && bean.getConfigType() != null) {
                    // Devices reporting config_type_wifi need Wi-Fi credentials and an activator
                    // token. All other config types are paired over Bluetooth alone, with a null
                    // options map.
                    if (bean.getConfigType().equals("config_type_wifi")) {
                        //双模设备配网
                        if (StringUtils.isBlank(ssid)) {
                            // A blank ssid rejects this scan result with a message that Wi-Fi
                            // details are required, and no token is requested.
                            resultError(context, "双模设备必须要输入WIFI资料才可以配网");
                            return;
                        }
                        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
                            @Override
                            public void onSuccess(String token) {
                                // The options map carries ssid, password and token under exactly
                                // those keys for startBleConfig.
                                Map<String, Object> map = new HashMap<>();
                                map.put("ssid", ssid);
                                map.put("password", password);
                                map.put("token", token);
                                TuyaHomeSdk.getBleManager().startBleConfig(homeId, bean.getUuid(), map, new ITuyaBleConfigListener() {
                                    @Override
                                    public void onSuccess(DeviceBean deviceBean) {
                                        if (deviceBean == null || deviceContext == null) {
                                            return;
                                        }
                                        resultSuccess(deviceContext, deviceBean, false);
                                    }

                                    @Override
                                    public void onFail(String code, String msg, Object handle) {
                                        // activatorContext is cleared before the scan is stopped,
                                        // so stopBleActivator does not also send an empty success
                                        // ahead of this error.
                                        activatorContext = null;
                                        stopBleActivator();
                                        resultError(context, code, msg);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                resultError(context, errorCode, errorMsg);
                            }
                        });
                        // activatorContext is set right away, before the asynchronous token
                        // request finishes, so a stop call made in the meantime answers this
                        // context.
                        activatorContext = context;
                    } else { //单模蓝牙配网
                        TuyaHomeSdk.getBleManager().startBleConfig(homeId, bean.getUuid(), null, new ITuyaBleConfigListener() {
                            @Override
                            public void onSuccess(DeviceBean deviceBean) {
                                if (deviceBean == null || deviceContext == null) {
                                    return;
                                }
                                resultSuccess(deviceContext, deviceBean, false);
                            }

                            @Override
                            public void onFail(String code, String msg, Object handle) {
                                activatorContext = null;
                                stopBleActivator();
                                resultError(context, code, msg);
                            }
                        });
                        activatorContext = context;
                    }
                }
            }
        });
    }


    /**
     * A non-blank passwd is passed through AESUtil.decrypt, and a blank one is returned unchanged.
     * This method is not gated on init or login.
     */
    public void jsmethod_getPassword(UZModuleContext context) {
        String passwd = context.optString("passwd", "");
        if (!StringUtils.isBlank(passwd)) {
            passwd = AESUtil.decrypt(passwd);
        }
        resultSuccess(context, passwd);
    }


    /**
     * Holds the last Wi-Fi activator builder. It is static, so it is shared by every module
     * instance.
     */
    private static ActivatorBuilder builder;

    /**
     * The multi activator is stored in mTuyaActivator before it is started, so stopActivator can
     * find and stop it later.
     */
    private void startActivator(ActivatorBuilder builder) {
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newMultiActivator(builder);
        mTuyaActivator.start();
    }

    /**
     * Like startActivator, but builds a gateway activator from the gateway builder. It reuses the
     * same field, so only one activator of either kind is tracked.
     */
    private void startGwActivator(TuyaGwActivatorBuilder builder) {
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
        mTuyaActivator.start();
    }

    /**
     * Does nothing when no activator is stored, and in that case a pending activatorContext is
     * left unanswered. Otherwise it calls stop and then onDestroy, drops the reference, and
     * answers the pending context with an empty success.
     */
    private void stopActivator() {
        if (mTuyaActivator != null) {
            mTuyaActivator.stop();
            mTuyaActivator.onDestroy();
            mTuyaActivator = null;
            if (activatorContext != null) {
                resultSuccess(activatorContext, "");
                activatorContext = null;
            }
        }
    }

    /**
     * Whenever the SDK returns a BLE operator, any LE scan is stopped, even if no scan is running.
     * The pending activatorContext, if there is one, is then answered with an empty success and
     * cleared.
     */
    private void stopBleActivator() {
        ITuyaBleOperator bleOperator = TuyaHomeSdk.getBleOperator();
        if (bleOperator != null) {
            bleOperator.stopLeScan();
            if (activatorContext != null) {
                resultSuccess(activatorContext, "");
                activatorContext = null;
            }
        }
    }

    /**
     * 获取设备可执行的操作列表
     *
     * @param moduleContext
     */
    public void jsmethod_getDeviceCommandList(UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        Activity mContext = activity();
        if (mContext == null) {
            moduleContext.success(JsonResult.fail(1, "无效的activity参数").toString(), true, true);
            return;
        }
        String devId = moduleContext.optString("devId", "");
        if (StringUtils.isBlank(devId)) {
            emptyError(moduleContext, "devId");
            return;
        }
        // Fetches the condition operations available for one device. homeId is not read; only
        // devId, the activity and login are checked.
        TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                //dpId 与value 转换
                for (TaskListBean bean : result) {
                    // Boolean keys are turned into the strings "true" and "false", and all other
                    // keys are kept as they are. LinkedHashMap preserves the original order, so
                    // {true:"on", false:"off"} becomes {"true":"on","false":"off"}.
                    LinkedHashMap<Object, String> newTask = new LinkedHashMap<>();
                    LinkedHashMap<Object, String> tasks = bean.getTasks();
                    for (Object key : tasks.keySet()) {
                        String name = tasks.get(key);
                        if (key instanceof Boolean) {
                            newTask.put(((Boolean) key) ? "true" : "false", name);
                        } else {
                            newTask.put(key, name);
                        }
                    }
                    // Each bean's tasks field is replaced in place, so the list the SDK returned
                    // is itself what gets sent back.
                    bean.tasks = newTask;
                }
                resultSuccess(moduleContext, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, errorCode, errorMsg);
            }
        });

    }

    /**
     * 创建天气条件
     *
     * @param moduleContext
     */
    public void jsmethod_createWeatherCondition(final UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        // Only a negative homeId is rejected, and that rejection uses a direct code 1 reply.
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        final String type = moduleContext.optString("type", "");
        if (StringUtils.isBlank(type)) {
            emptyError(moduleContext, "type");
            return;
        }
        final String value = moduleContext.optString("value", "");
        if (StringUtils.isBlank(value)) {
            emptyError(moduleContext, "value");
            return;
        }
        final String valueName = moduleContext.optString("valueName", "");
        if (StringUtils.isBlank(valueName)) {
            emptyError(moduleContext, "valueName");
            return;
        }
        final String userData = moduleContext.optString("userData", "");
        // Types that TuyaSdkCommon.isTemp accepts need an integer value, and this is checked
        // before any request is made. Other weather types accept any non-blank value.
        if (TuyaSdkCommon.isTemp(type)) {
            if (!TuyaSdkCommon.isInteger(value)) {
                resultError(moduleContext, "气温需要是数字!");
                return;
            }
        }
        // symbol defaults to "==". It is used only for temperature conditions, both in the rule
        // and, through getSymbol, in the title.
        final String symbol = moduleContext.optString("symbol", "==");
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // The home's stored longitude and then latitude are passed as strings to resolve
                // the city that the weather condition needs.
                TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(
                        String.valueOf(bean.getLon()),
                        String.valueOf(bean.getLat()),
                        new ITuyaResultCallback<PlaceFacadeBean>() {
                            @Override
                            public void onSuccess(PlaceFacadeBean placeFacadeBean) {
                                if (placeFacadeBean == null || placeFacadeBean.getCity() == null) {
                                    resultError(moduleContext, "无效城市资料");
                                    return;
                                }
                                //生成名字
                                String subTitle = placeFacadeBean.getProvince() + placeFacadeBean.getCity();
                                String title = "";
                                Rule rule;
                                if (TuyaSdkCommon.isTemp(type)) {
                                    // For a temperature with value 25, the title is the weather
                                    // name, then the symbol text, then 25°C. The rule compares the
                                    // parsed integer 25 using the raw symbol.
                                    title = TuyaSdkCommon.getWeatherName(type) + " " + TuyaSdkCommon.getSymbol(symbol) + " " + value + "°C";
                                    rule = ValueRule.newInstance(type, symbol, Integer.valueOf(value));
                                } else {
                                    title = TuyaSdkCommon.getWeatherName(type) + " " + valueName;
                                    rule = EnumRule.newInstance(type, value);
                                }
                                //生成condition
                                SceneCondition condition = SceneCondition.createWeatherCondition(placeFacadeBean, type, rule);
                                // Type 0 marks the model as a condition, and entity type "3" is
                                // set for weather. The model id is the cacheMap key that newScene
                                // and updateScene expect to receive back.
                                TuyaCacheDateModel model = new TuyaCacheDateModel();
                                model.setSubTitle(subTitle);
                                model.setTitle(title);
                                model.setType(0);
                                model.setUserData(userData);
                                model.setEntityType("3");
                                cacheMap.put(model.getId(), condition);
                                resultSuccess(moduleContext, model);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {

                                // Any city lookup failure is replaced by a fixed message, and the
                                // SDK code is dropped.
                                resultError(moduleContext, "无效城市资料");
                            }
                        }
                );
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, "无效家庭资料");
            }
        });
    }

    /**
     * 创建时间条件
     *
     * @param moduleContext
     */
    public void jsmethod_createTimeCondition(UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        String weekTemp = moduleContext.optString("week", "");
        if (StringUtils.isBlank(weekTemp)) {
            emptyError(moduleContext, "week");
            return;
        }
        // Builds a 7-character mask in which position i is 1 only when the i-th entry is exactly
        // "1". Missing positions become 0 and entries past the seventh are ignored, so "1,0,1"
        // gives "1010000".
        String[] weeks = weekTemp.split(",");
        String newWeeks = "";
        //标准化星期
        for (int i = 0; i < 7; i++) {
            if (i < weeks.length) {
                if (weeks[i].equals("1")) {
                    newWeeks += "1";
                } else {
                    newWeeks += "0";
                }
            } else {
                newWeeks += "0";
            }
        }
        String time = moduleContext.optString("time", "");
        if (StringUtils.isBlank(time)) {
            emptyError(moduleContext, "time");
            return;
        }
        String userData = moduleContext.optString("userData", "");
        // The rule uses the device's default time zone and today's date formatted as yyyyMMdd,
        // together with the normalised week mask and the time exactly as sent.
        TimerRule rule = TimerRule.newInstance(TimeZone.getDefault().getID(), newWeeks, time,
                new SimpleDateFormat("yyyyMMdd").format(new Date()));
        String title = "定时 " + time;
        // The subtitle is computed from the raw split entries rather than from the normalised
        // mask, so both should be given in the same 7-day order.
        String subTitle = TuyaSdkCommon.getWeekName(weeks);
        SceneCondition condition = SceneCondition.createTimerCondition(subTitle, title, "timer", rule);
        TuyaCacheDateModel model = new TuyaCacheDateModel();
        model.setTitle(title);
        model.setSubTitle(subTitle);
        model.setType(0);
        // Entity type "6" and type 0 mark this as a timer condition model. The condition is cached
        // under the model id.
        model.setEntityType("6");
        model.setUserData(userData);
        cacheMap.put(model.getId(), condition);
        resultSuccess(moduleContext, model);
    }

    /**
     * 创建设备条件
     *
     * @param moduleContext
     */
    public void jsmethod_createDeviceCondition(final UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        final String devId = moduleContext.optString("devId", "");
        if (StringUtils.isBlank(devId)) {
            emptyError(moduleContext, "devId");
            return;
        }
        final String dp = moduleContext.optString("dp", "");
        if (StringUtils.isBlank(dp)) {
            emptyError(moduleContext, "dp");
            return;
        }
        final String value = moduleContext.optString("value", "");
        if (StringUtils.isBlank(value)) {
            emptyError(moduleContext, "value");
            return;
        }
        final String valueName = moduleContext.optString("valueName", "");
        if (StringUtils.isBlank(valueName)) {
            emptyError(moduleContext, "valueName");
            return;
        }
        final String symbol = moduleContext.optString("symbol", "==");
        final String userData = moduleContext.optString("userData", "");
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(HomeBean bean) {
                // A missing or empty device list gets the same message as an unknown devId.
                if (bean == null || bean.getDeviceList() == null || bean.getDeviceList().isEmpty()) {
                    resultError(moduleContext, "没有找到任何设备资料");
                    return;
                }
                // findFail stays true until some device id matches, so the error below is sent
                // only when no device matched.
                boolean findFail = true;
                List<DeviceBean> devices = bean.getDeviceList();
                for (DeviceBean device : devices) {
                    if (device.getDevId().equals(devId)) {
                        //生成名字
                        String title = device.getName();
                        String subTitle = valueName;
                        Rule rule = null;
                        // The rule type follows the value text. true or false gives a BoolRule, an
                        // integer string gives a ValueRule compared using symbol, and anything
                        // else gives an EnumRule. For example, "30" with symbol ">" becomes a
                        // value rule.
                        if ("true".equals(value) || "false".equals(value)) {
                            rule = BoolRule.newInstance(dp, "true".equals(value));
                        } else if (TuyaSdkCommon.isInteger(value)) {
                            rule = ValueRule.newInstance(dp, symbol, Integer.valueOf(value));
                        } else {
                            rule = EnumRule.newInstance(dp, value);
                        }
                        //生成condition
                        SceneCondition condition = SceneCondition.createDevCondition(device, dp, rule);
                        // Removes every "dp" substring to form the entity sub id. For example,
                        // "dp1" becomes "1", while "1" stays "1".
                        condition.setEntitySubIds(dp.replace("dp", ""));
                        TuyaCacheDateModel model = new TuyaCacheDateModel();
                        model.setType(0);
                        model.setSubTitle(subTitle);
                        model.setTitle(title);
                        model.setIconUrl(device.getIconUrl());
                        model.setUserData(userData);
                        model.setEntityType("1");
                        cacheMap.put(model.getId(), condition);
                        resultSuccess(moduleContext, model);
                        findFail = false;
                    }
                }
                if (findFail) {
                    resultError(moduleContext, "没有找到任何设备资料");
                }

            }
        });
    }

    /**
     * 创建设备任务
     *
     * @param moduleContext
     */
    public void jsmethod_createDeviceTask(UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        final String devId = moduleContext.optString("devId", "");
        if (StringUtils.isBlank(devId)) {
            emptyError(moduleContext, "devId");
            return;
        }
        final String dp = moduleContext.optString("dp", "");
        if (StringUtils.isBlank(dp)) {
            emptyError(moduleContext, "dp");
            return;
        }
        final Object val = moduleContext.opt("value");
        if (val == null) {
            emptyError(moduleContext, "value");
            return;
        }
        final String valueName = moduleContext.optString("valueName", "");
        if (StringUtils.isBlank(valueName)) {
            emptyError(moduleContext, "valueName");
            return;
        }
        final String userData = moduleContext.optString("userData", "");
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(HomeBean bean) {
                if (bean == null || bean.getDeviceList() == null || bean.getDeviceList().isEmpty()) {
                    resultError(moduleContext, "没有找到任何设备资料");
                    return;
                }
                List<DeviceBean> devices = bean.getDeviceList();
                for (DeviceBean device : devices) {
                    if (device.getDevId().equals(devId)) {
                        //生成map
                        Map<String, Object> map = new HashMap<>();
                        // The strings "true" and "false" become Booleans in the task map. Any
                        // other value, including a real Boolean, is stored as it was received.
                        if(val.equals("true")||val.equals("false")){
                            map.put(dp, val.equals("true"));
                        }else{
                            map.put(dp, val);
                        }
                        // A data-point task is created for the device from this single entry. Type
                        // 1 below marks the model as a task.
                        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map);
                        TuyaCacheDateModel model = new TuyaCacheDateModel();
                        model.setTitle(device.getName());
                        model.setSubTitle(valueName);
                        model.setType(1);
                        model.setIconUrl(device.getIconUrl());
                        model.setEntityType("1");
                        model.setUserData(userData);
                        cacheMap.put(model.getId(), task);
                        resultSuccess(moduleContext, model);
                        // Returns after the first matching device, so only one task is cached for
                        // each call.
                        return;
                    }
                }
                resultError(moduleContext, "没有找到任何设备资料");
            }
        });
    }

    /**
     * 创建延时任务
     *
     * @param moduleContext
     */
    public void jsmethod_createDelayTask(UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        // minute defaults to 0 and second to 1. For example, minute 2 and second 30 are formatted
        // by formatShowTimeName for the subtitle and passed unchanged to createDelayTask.
        int minute = moduleContext.optInt("minute", 0);
        int second = moduleContext.optInt("second", 1);
        String userData = moduleContext.optString("userData", "");
        String timeName = TuyaSdkCommon.formatShowTimeName(minute, second);
        TuyaCacheDateModel model = new TuyaCacheDateModel();
        model.setType(1);
        model.setTitle("延时");
        model.setSubTitle(timeName);
        model.setUserData(userData);
        // The delay task model uses entity type "6", the same value used by timer conditions, with
        // type 1 marking a task.
        model.setEntityType("6");
        SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDelayTask(minute, second);
        cacheMap.put(model.getId(), task);
        resultSuccess(moduleContext, model);
    }

    /**
     * 创建场景
     *
     * @param moduleContext
     */
    public void jsmethod_newScene(final UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        // Conditions are optional. An empty string splits into one empty id that matches nothing,
        // so the scene is created with no conditions.
        String conditionIdTemp = moduleContext.optString("condition", "");
        String[] conditionIds = conditionIdTemp.split(",");
        String taskIdTemp = moduleContext.optString("task", "");
        if (StringUtils.isBlank(taskIdTemp)) {
            emptyError(moduleContext, "task");
            return;
        }
        String[] taskId = taskIdTemp.split(",");
        final String name = moduleContext.optString("name", "");
        if (StringUtils.isBlank(name)) {
            emptyError(moduleContext, "name");
            return;
        }
        final String displayColor = moduleContext.optString("color", "");
        if (StringUtils.isBlank(displayColor)) {
            emptyError(moduleContext, "color");
            return;
        }
        final int matchType = moduleContext.optInt("matchType", 1);
        //获取需要的子对象
        final List<SceneCondition> conditions = new ArrayList<>();
        // Ids that are missing from cacheMap or hold the wrong type are skipped silently. The
        // resolved order follows the order of the id list.
        for (String id : conditionIds) {
            Object temp = cacheMap.get(id);
            if (temp != null && temp instanceof SceneCondition) {
                conditions.add(((SceneCondition) temp));
            }
        }
        final List<SceneTask> tasks = new ArrayList<>();
        SceneTask lastTask = null;
        for (String id : taskId) {
            Object temp = cacheMap.get(id);
            if (temp != null && temp instanceof SceneTask) {
                tasks.add(((SceneTask) temp));
                lastTask = ((SceneTask) temp);
            }
        }
        //组合数据
        if (lastTask != null && "delay".equals(lastTask.getEntityId())) {
            resultError(moduleContext, "最后一个任务不能是延时");
            return;
        }
        final List newActions = new ArrayList();
        // Passes true after the name, empty strings around displayColor, the resolved conditions
        // and tasks, an empty action list, and matchType, which defaults to 1.
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, true, "", displayColor, "", conditions, tasks, newActions, matchType, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(final SceneBean bean) {
                // cacheMap is emptied only on success, so ids from earlier create calls cannot be
                // reused afterwards. On failure the cached objects remain and a retry can send the
                // same ids.
                cacheMap.clear();
                // Scenes with at least one condition are enabled right after they are created. The
                // created bean is returned whether enabling succeeds or fails.
                if (conditions.size() > 0) {
                    TuyaHomeSdk.newSceneInstance(bean.getId()).enableScene(bean.getId(), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            resultSuccess(moduleContext, bean);
                        }

                        @Override
                        public void onSuccess() {
                            resultSuccess(moduleContext, bean);
                        }
                    });
                } else {
                    resultSuccess(moduleContext, bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(moduleContext, errorCode, errorMessage);
            }
        });

    }

    /**
     * 缓存场景
     *
     * @param moduleContext
     */
    public void jsmethod_cacheScene(final UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        final String sceneId = moduleContext.optString("sceneId", "");
        if (StringUtils.isBlank(sceneId)) {
            emptyError(moduleContext, "sceneId");
            return;
        }
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        homeBean.getDeviceList();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(moduleContext, "无效家放资料");
                    }
                }
        );
        // Loads the home's device list, so each condition and task can be matched to a device for
        // its title and icon.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(final HomeBean homeBean) {
                        final List<DeviceBean> deviceBeanList = homeBean.getDeviceList();
                        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                            @Override
                            public void onSuccess(List<SceneBean> result) {
                                if (!result.isEmpty()) {
                                    for (SceneBean scene : result) {
                                        if (scene.getId().equals(sceneId)) {
                                            // The cache is cleared once the scene is found. The
                                            // returned models carry the scene's own condition and
                                            // task ids, which updateScene resolves against the
                                            // scene when they are not in cacheMap.
                                            cacheMap.clear();
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("scene", scene);
                                            List<TuyaCacheDateModel> condition = new ArrayList<>();
                                            //parse condition
                                            if (scene.getConditions() != null) {
                                                for (SceneCondition sceneCondition : scene.getConditions()) {
                                                    TuyaCacheDateModel dateModel = toDataModel(sceneCondition, deviceBeanList);
                                                    condition.add(dateModel);
                                                }
                                            }
                                            map.put("condition", condition);
                                            //parse task
                                            List<TuyaCacheDateModel> task = new ArrayList<>();
                                            if (scene.getActions() != null) {
                                                for (SceneTask sceneTask : scene.getActions()) {
                                                    TuyaCacheDateModel dateModel = toDataModel(sceneTask, deviceBeanList);
                                                    task.add(dateModel);
                                                }
                                            }
                                            map.put("task", task);
                                            resultSuccess(moduleContext, map);
                                            return;
                                        }
                                    }
                                }
                                // Reached both when the scene list is empty and when no scene has
                                // the requested id.
                                resultError(moduleContext, "找不到场景信息");
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                resultError(moduleContext, errorMessage);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(moduleContext, "无效家放资料");
                    }
                }
        );


    }


    /**
     * 更新场景
     *
     * @param moduleContext
     */
    public void jsmethod_updateScene(final UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final Long homeId = moduleContext.optLong("homeId", -1L);
        if (homeId < 0) {
            moduleContext.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        final String sceneId = moduleContext.optString("sceneId", "");
        if (StringUtils.isBlank(sceneId)) {
            emptyError(moduleContext, "sceneId");
            return;
        }
        // As in newScene, the condition list may be empty, but the task list must not be.
        String conditionIdTemp = moduleContext.optString("condition", "");
        String[] conditionIds = conditionIdTemp.split(",");
        String taskIdTemp = moduleContext.optString("task", "");
        if (StringUtils.isBlank(taskIdTemp)) {
            emptyError(moduleContext, "task");
            return;
        }
        String[] taskId = taskIdTemp.split(",");
        final String name = moduleContext.optString("name", "");
        if (StringUtils.isBlank(name)) {
            emptyError(moduleContext, "name");
            return;
        }
        final String displayColor = moduleContext.optString("color", "");
        if (StringUtils.isBlank(displayColor)) {
            emptyError(moduleContext, "color");
            return;
        }
        final int matchType = moduleContext.optInt("matchType", 1);
        //获取需要的子对象
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                    @Override
                    public void onSuccess(final List<SceneBean> result) {
                        boolean notFind = true;
                        if (!result.isEmpty()) {
                            for (SceneBean scene : result) {
                                if (scene.getId().equals(sceneId)) {
                                    notFind = false;
                                    //更新Scene
                                    final List<SceneCondition> conditions = new ArrayList<>();
                                    // Each id is looked up in cacheMap first and then among the
                                    // scene's existing conditions. Blank ids are skipped and
                                    // unknown ids are dropped, so leaving an id out removes that
                                    // condition from the scene.
                                    for (String id : conditionIds) {
                                        if (id == null || id.isEmpty()) {
                                            continue;
                                        }
                                        Object temp = cacheMap.get(id);
                                        if (temp != null && temp instanceof SceneCondition) {
                                            conditions.add(((SceneCondition) temp));
                                        } else if (scene.getConditions() != null) {
                                            for (SceneCondition condition : scene.getConditions()) {
                                                if (condition.getId().equals(id)) {
                                                    conditions.add(condition);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    SceneTask lastTask = null;
                                    final List<SceneTask> tasks = new ArrayList<>();
                                    // Tasks are resolved the same way as conditions, and lastTask
                                    // tracks the last resolved one for the delay check below.
                                    for (String id : taskId) {
                                        if (id == null || id.isEmpty()) {
                                            continue;
                                        }
                                        Object temp = cacheMap.get(id);
                                        if (temp != null && temp instanceof SceneTask) {
                                            tasks.add(((SceneTask) temp));
                                            lastTask = (SceneTask) temp;
                                        } else if (scene.getActions() != null) {
                                            for (SceneTask task : scene.getActions()) {
                                                if (task.getId().equals(id)) {
                                                    tasks.add(task);
                                                    lastTask = task;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    //组合数据
                                    if (lastTask != null && "delay".equals(lastTask.getEntityId())) {
                                        resultError(moduleContext, "最后一个任务不能是延时");
                                        return;
                                    }
                                    // The scene bean from the list is changed in place and sent to
                                    // modifyScene. cacheMap is not cleared here.
                                    scene.setActions(tasks);
                                    scene.setConditions(conditions);
                                    scene.setName(name);
                                    scene.setDisplayColor(displayColor);
                                    scene.setMatchType(matchType);
                                    TuyaHomeSdk.newSceneInstance(sceneId).modifyScene(scene, new ITuyaResultCallback<SceneBean>() {
                                        @Override
                                        public void onSuccess(SceneBean bean) {
                                            resultSuccess(moduleContext, bean);
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMessage) {
                                            resultError(moduleContext, errorMessage);
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        // Reported when the list is empty or no scene id matched. A matched scene
                        // returns earlier.
                        if (notFind) {
                            resultError(moduleContext, "找不到场景信息");
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(moduleContext, errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, errorCode, errorMsg);
            }
        });

    }

    /**
     * 设备改名
     *
     * @param moduleContext
     */
    public void jsmethod_renameDevice(UZModuleContext moduleContext) {
        if (!checkLogin(moduleContext)) {
            return;
        }
        final String devId = moduleContext.optString("devId", "");
        if (StringUtils.isBlank(devId)) {
            emptyError(moduleContext, "devId");
            return;
        }
        String name = moduleContext.optString("name", "");
        if (StringUtils.isBlank(name)) {
            emptyError(moduleContext, "name");
            return;
        }
        // The device instance is built from devId alone, and the new name is sent as received once
        // it is non-blank.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(moduleContext, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(moduleContext, "");
            }
        });
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_startDeviceActiveAction(UZModuleContext context) {
        Activity activity = activity();
        if (activity == null) {
            context.success(JsonResult.fail(1, "无效的activity参数").toString(), true, true);
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId < 0) {
            context.success(JsonResult.fail(1, "无效HomeId").toString(), true, true);
            return;
        }
        resultError(context, "配网界面未实现");
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_addScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", 0);
        if (homeId <= 0) {
            context.success(JsonResult.fail(1, "无效HOMEID").toString(), true, true);
            return;
        }
        if (activity() == null) {
            context.success(JsonResult.fail(1, "无效Activity").toString(), true, true);
            return;
        }
        resultError(context, "添加场景未实现");
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_editScene(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String sceneId = context.optString("sceneId", "");
        if (sceneId.isEmpty()) {
            emptyError(context, "sceneId");
            return;
        }
        if (activity() == null) {
            context.success(JsonResult.fail(1, "无效Activity").toString(), true, true);
            return;
        }
        resultError(context, "编辑场景未实现");
    }

    /**
     * 未实现
     *
     * @param context
     */
    public void jsmethod_gotoPanelViewControllerWithDevice(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        Long homeId = context.optLong("homeId", -1);
        if (homeId <= 0) {
            emptyError(context, "homeId");
            return;
        }
        String devId = context.optString("devId", "");
        if (devId.isEmpty()) {
            context.success(JsonResult.fail(1, "无效设备ID").toString(), true, true);
            return;
        }
        resultError(context, "面板界面未实现");
    }

    public void jsmethod_clearPanelCache(UZModuleContext context) {
        if (!checkLogin(context)) {
            return;
        }
        resultSuccess(context, "");
    }

    /**
     * Exceptions are reported with code 99999 and the exception's message, after the stack trace
     * is printed.
     */
    private void resultError(UZModuleContext context, Exception e) {
        e.printStackTrace();
        context.success(JsonResult.fail(99999, e.getMessage()).toString(), true, true);
    }

    /**
     * Plain message failures use code 1.
     */
    private void resultError(UZModuleContext context, String val) {
        context.success(JsonResult.fail(1, val).toString(), true, true);
    }

    /**
     * A numeric code is used as the result code, otherwise 1. For example, "1004" gives 1004 with
     * the text "code:1004  msg:…", while "TIMEOUT" fails to parse, so the code stays 1 and the
     * text still shows TIMEOUT.
     */
    private void resultError(UZModuleContext context, String code, String val) {
        int c = 1;
        try {
            c = Integer.valueOf(code);
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append("code:").append(code).append("  ").append("msg:").append(val);
        context.success(JsonResult.fail(c, sb.toString()).toString(), true, true);
    }

    /**
     * One-shot reply with the last flag true. resultSuccess(context, val, false) is used where a
     * listener context must keep receiving results.
     */
    private void resultSuccess(UZModuleContext context, Object val) {
        context.success(JsonResult.success(val).toString(), true, true);
    }

    private void resultSuccess(UZModuleContext context, Object val, boolean del) {
        context.success(JsonResult.success(val).toString(), true, del);
    }

    /**
     * Appends a fixed suffix to the parameter name and replies with code 1.
     */
    private void emptyError(UZModuleContext context, String val) {
        context.success(JsonResult.fail(1, val + "不能为空").toString(), true, true);
    }

    /**
     * Sends the failure reply itself, so callers only need to return when it gives false. init is
     * checked before login.
     */
    private boolean checkLogin(UZModuleContext context) {
        if (!isInit) {
            resultError(context, "还没有执行init方法");
            return false;
        }
        if (!isLogin) {
            resultError(context, "你还没有登录!");
            return false;
        }
        return true;
    }

    /**
     * 判断是否为自动场景
     *
     * @param scene
     * @return
     */
    private boolean isAuto(SceneBean scene) {
        // A null scene counts as automatic, and a scene with no conditions counts as manual. Any
        // condition whose condType equals 99 makes the scene manual; otherwise it is automatic.
        if (scene == null)
            return true;
        if (scene.getConditions() == null || scene.getConditions().isEmpty()) {
            return false;
        }
        for (SceneCondition condition : scene.getConditions()) {
            if (Integer.valueOf(99).equals(condition.getCondType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 将task 转换成 model
     *
     * @param task
     * @param devices
     * @return
     */
    private TuyaCacheDateModel toDataModel(SceneTask task, List<DeviceBean> devices) {
        // A task whose entity id matches no home device is shown as a delay. Its minutes and
        // seconds are read as strings from the executor properties, with absent values counting as
        // 0. A matched task takes the device's name and icon, and only the first data point's
        // display texts are used, each followed by a space, so ["on"] gives "on ".
        TuyaCacheDateModel temp = new TuyaCacheDateModel();
        temp.setId(task.getId());
        temp.setType(1);
        DeviceBean findDeviceBean = findDevice(task.getEntityId(), devices);
        if (findDeviceBean == null) {
            temp.setTitle("延时");
            Map<String, Object> property = task.getExecutorProperty();
            String minute = (String) property.get("minutes");
            String second = (String) property.get("seconds");
            temp.setSubTitle(TuyaSdkCommon.formatShowTimeName(
                    minute == null ? 0 : Integer.valueOf(minute),
                    second == null ? 0 : Integer.valueOf(second)
            ));
            temp.setEntityType("6");
        } else {
            temp.setTitle(findDeviceBean.getName());
            temp.setIconUrl(findDeviceBean.getIconUrl());
            Iterator iterator = task.getActionDisplayNew().keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                List<String> actions = (List<String>) task.getActionDisplayNew().get(key);//key 为dp
                StringBuilder sb = new StringBuilder();
                for (String item : actions) {
                    sb.append(item).append(" ");
                }
                temp.setSubTitle(sb.toString());
                break;
            }
            temp.setEntityType("1");
        }
        return temp;
    }

    /**
     * 将Condition 转换成 model
     *
     * @param condition
     * @param devices
     * @return
     */
    private TuyaCacheDateModel toDataModel(SceneCondition condition, List<DeviceBean> devices) {
        // Timer conditions read time and loops from the first expression entry. Each loops
        // character becomes one weekday entry, so "1010000" is passed to getWeekName as seven
        // one-character strings. Other conditions take entity name and display text, with title
        // and subtitle swapped when no home device matches. An icon is set only when a device
        // matches.
        TuyaCacheDateModel temp = new TuyaCacheDateModel();
        temp.setId(condition.getId());
        temp.setIconUrl("");
        temp.setType(0);
        if ("timer".equals(condition.getEntityId())) {
            JSONObject property = (JSONObject) condition.getExpr().get(0);
            temp.setTitle("定时:" + (String) property.get("time"));
            char[] weeks = ((String) property.get("loops")).toCharArray();
            List<String> weekday = new ArrayList<>();
            for (char itemWeek : weeks) {
                weekday.add(String.valueOf(itemWeek));
            }
            temp.setSubTitle(TuyaSdkCommon.getWeekName(weekday.toArray(new String[weekday.size()])));
            temp.setEntityType(String.valueOf(condition.getEntityType()));
        } else {
            DeviceBean findDeviceBean = findDevice(condition.getEntityId(), devices);
            if (findDeviceBean == null) {
                temp.setTitle(condition.getExprDisplay());
                temp.setSubTitle(condition.getEntityName());
            } else {
                temp.setTitle(condition.getEntityName());
                temp.setSubTitle(condition.getExprDisplay());
                temp.setIconUrl(findDeviceBean.getIconUrl());
            }
            temp.setEntityType(String.valueOf(condition.getEntityType()));
        }
        return temp;
    }

    /**
     * A linear search that returns the first device whose id equals entityId, or null when none
     * matches. devices must not be null.
     */
    private DeviceBean findDevice(String entityId, List<DeviceBean> devices) {
        for (DeviceBean temp : devices) {
            if (temp.getDevId().equals(entityId)) return temp;
        }
        return null;

    }

    /**
     * Home events forward only the event name. The home id the SDK passes is not sent on, so
     * JavaScript must reload to see what changed.
     */
    @Override
    public void onHomeAdded(long l) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onHomeAdded").toString(), true, false);
    }

    @Override
    public void onHomeInvite(long l, String s) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onHomeInvite").toString(), true, false);
    }

    @Override
    public void onHomeRemoved(long l) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onHomeRemoved").toString(), true, false);
    }

    @Override
    public void onHomeInfoChanged(long l) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onHomeInfoChanged").toString(), true, false);
    }

    @Override
    public void onDpUpdate(String s, Map<String, Object> map) {

    }

    /**
     * Reached for devices registered in sendDeviceCommand or jsmethod_deviceRemove. The event goes
     * to homeContext with only its name.
     */
    @Override
    public void onRemoved(String s) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onRemoved").toString(), true, false);
    }

    @Override
    public void onStatusChanged(String s, boolean b) {

    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {

    }

    @Override
    public void onDevInfoUpdate(String s) {
        if (homeContext == null)
            return;
        homeContext.success(JsonResult.success("onDevInfoUpdate").toString(), true, false);
    }

    @Override
    public void onSmartUpdateListener() {
        if (sceneContext == null)
            return;
        sceneContext.success(JsonResult.success("onSmartUpdateListener").toString(), true, false);
    }

    @Override
    public void onCollectionsUpdateListener() {
        if (sceneContext == null)
            return;
        sceneContext.success(JsonResult.success("onCollectionsUpdateListener").toString(), true, false);
    }

    @Override
    public void onServerConnectSuccess() {

    }

    @Override
    public void onSharedDeviceList(List<DeviceBean> list) {

    }

    @Override
    public void onSharedGroupList(List<GroupBean> list) {

    }
}
