/*
 * Robolectric tests of the Tuya geofence manager, the receiver and service that handle geofence
 * events, timestamp sync and SigMesh batch activation. Fences go to the GeofencingClient stub,
 * whose registry is a static map shared across managers and tests. GeofencingClient.fire both
 * checks that a fence is registered and sends the fence's PendingIntent. One listener object and
 * the mesh listener append outcomes to the shared events list, which the assertions compare
 * against. The test that runs the receiver and service starts the Tuya module through HostRunner
 * so the manager is registered with ServiceLocator.
 */
package com.tuya.smart.common;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.uzmap.pkg.uzcore.HostRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TuyaCommonTest {
    /**
     * Class name of the Tuya module for HostRunner; only transitionFromReceiver uses it.
     */
    static final String TUYA = "cc.easyto.KLPlus.tuya.TuyaModel";
    private Application app;
    /**
     * Both listeners write here; the mesh test clears it between its parts.
     */
    private final List<String> events = new ArrayList<>();
    private final OnTuyaGeoFenceStatusListener listener = new OnTuyaGeoFenceStatusListener() {
        @Override
        public void onSuccess() {
            events.add("success");
        }

        @Override
        public void onFail(Exception e) {
            events.add("fail");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TuyaSdk.init(app, "key", "secret");
    }

    private static LocationInfo location(String id) {
        LocationInfo info = new LocationInfo();
        info.setGeoFenceId(id);
        info.setLat(30.25);
        info.setLng(120.5);
        // Only the id matters to these tests, because registration is checked by request id.
        info.setGeoFenceRadius(100);
        return info;
    }

    /** Lets the posted work run, then asks Play services to fire the fence. */
    private boolean registered(String id) throws Exception {
        // Idling the main looper first lets any work the manager posted finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Fires an enter transition with no error; true only when a fence with this id is
        // registered.
        return GeofencingClient.fire(app, 1, 0, id);
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addGeofence() throws Exception {
        GeofenceManagerImpl manager = new GeofenceManagerImpl(app);
        // Without location permission the fence is not registered.
        manager.addGeofence(1, location("a1"), listener);
        assertFalse(registered("a1"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        manager.addGeofence(1, location("a1"), listener);
        assertTrue(registered("a1"));
        // Only the permitted add called the listener; the refused add reported neither success nor
        // fail.
        assertEquals(Arrays.asList("success"), events);
        // A second manager adding an id that is already registered leaves events unchanged.
        new GeofenceManagerImpl(app).addGeofence(1, location("a1"), listener);
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void removeGeofences() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        GeofenceManagerImpl manager = new GeofenceManagerImpl(app);
        // A null listener is accepted.
        manager.addGeofence(1, location("r1"), null);
        manager.addGeofence(2, location("r2"), null);
        assertTrue(registered("r1"));
        manager.removeGeofence("r1", listener);
        // Removing r1 leaves r2 registered.
        assertFalse(registered("r1"));
        assertTrue(registered("r2"));
        manager.addGeofence(1, location("r1"), null);
        assertTrue(registered("r1"));
        manager.removeAllGeofences(listener);
        assertFalse(registered("r1") || registered("r2"));
        // The two successes come from removeGeofence and removeAllGeofences; adds with a null
        // listener add nothing.
        assertEquals(Arrays.asList("success", "success"), events);
        // The manager still adds fences after removeAllGeofences.
        manager.addGeofence(2, location("r2"), listener);
        assertTrue(registered("r2"));
    }

    @Test
    public void syncAndReport() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String centre = "{\"center\":{\"latitude\":30.25,\"longitude\":120.5},\"radius\":80.0}";
        Business.putGeofence("s1", "enter", centre);
        Business.putGeofence("s2", "leave", centre);
        // These four entries have a null id, no JSON, no center or no longitude, and the sync must
        // register none of them.
        Business.putGeofence(null, "enter", centre);
        Business.putGeofence("s3", "enter", null);
        Business.putGeofence("s4", "enter", "{\"radius\":80.0}");
        Business.putGeofence("s5", "enter", "{\"center\":{\"latitude\":30.25}}");
        GeofenceManagerImpl manager = new GeofenceManagerImpl(app);
        manager.syncGeofences();
        assertFalse(registered(null) || registered("s3") || registered("s4") || registered("s5"));
        // The stored "leave" is logged as "exit".
        assertTrue(logged("s1 enter add GeoFence success") && logged("s2 exit add GeoFence success"));

        manager.reportGeofenceEvent("s1", "enter");
        manager.reportGeofenceEvent("x9", "exit");
        // An empty id is neither reported nor logged.
        manager.reportGeofenceEvent("", "enter");
        assertTrue(logged("s1 enter report onSuccess") && logged("x9 exit report onFailure"));
        assertFalse(logged(" enter report onSuccess") || logged(" enter report onFailure"));
    }

    @Test
    public void syncAfterReboot() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Business.putGeofence("b1", "enter", "{\"center\":{\"latitude\":30.25,\"longitude\":120.5},\"radius\":80.0}");
        new GeofenceManagerImpl(app).syncGeofences();
        assertTrue(registered("b1"));
        // A reboot: the device drops its fences, and the stored boot time is a minute older.
        LocationServices.getGeofencingClient(app).removeGeofences(Arrays.asList("b1"));
        PreferencesUtil.set("key_start_time", PreferencesUtil.getLong("key_start_time") - 60000);
        // After the stored start time is moved back a minute, a new sync registers the fence
        // again.
        new GeofenceManagerImpl(app).syncGeofences();
        assertTrue(registered("b1"));
    }

    /** Play services fires the fence; the receiver queues the event and the service handles it. */
    private void deliver(int transition, int errorCode, String id) throws Exception {
        // JobIntentService keeps the JobScheduler of the first application it saw; each test has a new one.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // Clearing the static enqueuer map makes JobIntentService build one for this test's
        // application.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Cancelling all jobs first means the pending-job check sees only this delivery's job.
        scheduler.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GeofencingClient.fire(app, transition, errorCode, id));
        // Idling delivers the broadcast sent by the fence's PendingIntent to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent event = sent.get(sent.size() - 1);
        // Job 111 pending shows the receiver queued the work; the job is not run, so the broadcast
        // intent is handed to onHandleWork directly.
        assertNotNull(scheduler.getPendingJob(111));
        Robolectric.buildService(GeofenceIntentService.class).create().get().onHandleWork(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transitionFromReceiver() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Business.putGeofence("t1", "enter", null);
        // The Tuya module's init registers the manager and the user service; a login and a logout
        // leave nobody logged in, whatever an earlier test left.
        HostRunner host = new HostRunner().start();
        host.call(TUYA, "init", "{}");
        String login = "{\"countryCode\":\"86\",\"uid\":\"geo\",\"passwd\":\"pw\"}";
        host.call(TUYA, "loginOrRegisterWithUid", login);
        host.call(TUYA, "logout", "{}");
        // The manager instance that the module's init registered.
        GeofenceManager manager = ServiceLocator.get(GeofenceManager.class);
        manager.addGeofence(1, location("t1"), null);
        deliver(1, 0, "t1");
        // With nobody logged in, an enter event removes the fence instead of reporting it.
        assertFalse(registered("t1"));
        assertTrue(logged("user is logout,remove t1 enter geofence Success"));

        host.call(TUYA, "loginOrRegisterWithUid", login);
        manager.addGeofence(1, location("t1"), null);
        deliver(4, 0, "t1"); // dwell
        // Error code 1000 is GEOFENCE_NOT_AVAILABLE; like the dwell transition, it is logged and
        // not reported.
        deliver(2, 1000, "t1");
        assertFalse(logged("t1 exit report onSuccess"));
        assertTrue(logged("Geofence transition error: invalid transition type 4")
                && logged("Geofence service is not available now"));
        deliver(2, 0, "t1");
        // A valid exit with no error is reported.
        assertTrue(logged("t1 exit report onSuccess"));
    }

    @Test
    public void timeStampSync() {
        long before = System.currentTimeMillis() / 1000;
        TimeStampSync.syncTimeStamp();
        long synced = TimeStampManager.instance().getTimeStamp();
        // The synced stamp is in seconds and falls within the test's own window.
        assertTrue(synced >= before && synced <= System.currentTimeMillis() / 1000);
    }

    /**
     * Records each group instead of activating devices, and counts cancels, so grouping and
     * listener calls can be checked directly.
     */
    static class Activator extends SigMeshBatchActivator {
        final List<List<SigMeshSearchDeviceBean>> groups = new ArrayList<>();
        int cancels;

        Activator(List<SigMeshSearchDeviceBean> beans) {
            super(beans);
        }

        @Override
        void startGroup(List<SigMeshSearchDeviceBean> activationConfigList) {
            groups.add(activationConfigList);
        }

        @Override
        void cancelCurrent() {
            cancels++;
        }
    }

    private final ITuyaBlueMeshActivatorListener meshListener = new ITuyaBlueMeshActivatorListener() {
        @Override
        public void onSuccess(String mac, DeviceBean deviceBean) {
            events.add("success " + mac + " " + deviceBean.getDevId());
        }

        @Override
        public void onError(String mac, String errorCode, String errorMsg) {
            events.add("error " + mac + " " + errorCode + " " + errorMsg);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Test
    public void sigMeshBatchActivation() {
        List<SigMeshSearchDeviceBean> beans = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            beans.add(new SigMeshSearchDeviceBean());
        }
        Activator activator = new Activator(beans);
        activator.start(meshListener);
        DeviceBean device = new DeviceBean();
        device.setDevId("d1");
        activator.onPerSuccess("u1", device);
        activator.onPerFail("u2", "TIMEOUT", "no answer");
        // Finishing a group starts the next one.
        activator.onGroupFinish();
        // A failed group also moves on to the next and sends no listener event.
        activator.onGroupFail(activator.groups.get(1), "FAIL", "group");
        // Twelve devices split into groups of at most five: 0-5, 5-10 and 10-12.
        assertEquals(Arrays.asList(beans.subList(0, 5), beans.subList(5, 10), beans.subList(10, 12)), activator.groups);
        assertEquals(Arrays.asList("success u1 d1", "error u2 TIMEOUT no answer"), events);
        // Finishing the last group calls onFinish.
        activator.onGroupFinish();
        assertEquals("finish", events.get(2));

        events.clear();
        Activator stopped = new Activator(beans);
        stopped.start(meshListener);
        // stop cancels the current group once, and the later group finish starts no new group.
        stopped.stop();
        stopped.onGroupFinish();
        assertEquals(1, stopped.groups.size());
        assertEquals(1, stopped.cancels);
        Activator empty = new Activator(new ArrayList<SigMeshSearchDeviceBean>());
        empty.start(meshListener);
        // An empty list starts no group.
        assertEquals(0, empty.groups.size());
        // One finish each from the full batch, the stopped batch and the empty one.
        assertEquals(Arrays.asList("finish", "finish", "finish"), events);
    }
}
