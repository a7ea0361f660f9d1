// Stand-in for the APICloud engine's host, its part only: it starts the app in a Robolectric
// sandbox, calls the start hooks, then runs script calls "<module class> <method> <json>", one a
// line, from a file or standard input, and prints every callback. A line whose class is not a
// module plays another side of a stand-in: "<class> <static method> <json>".
package com.uzmap.pkg.uzcore;

import android.app.Application;
import android.os.Looper;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HostRunner {

    /** The modules' start hooks, as their module declarations name them. */
    static final String[] DELEGATES = {
            "cc.easyto.KLPlus.tuya.TuyaDelegate",
            "com.dorrobex.txbugly.TxBuglyAppListener",
    };
    static final long QUIET_MS = 1500, MAX_MS = 8000;

    public UZAppActivity activity;
    public UZWebView webView;
    private final Map<String, UZModule> modules = new HashMap<>();
    private final List<UZModuleContext> calls = new ArrayList<>();
    private final Map<UZModuleContext, Integer> printed = new HashMap<>();
    private boolean print;

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("host.script", args[0]);
        }
        Result result = JUnitCore.runClasses(HostRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("host.script");
        start();
        print = true;
        try (BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                System.out.println("> " + line);
                try {
                    call(parts[0], parts[1], parts.length > 2 ? parts[2] : "{}");
                } catch (Exception e) {
                    System.out.println("  ! " + e);
                }
            }
        }
    }

    /** Starts the app as the engine does: the activity, its web view, then the start hooks. */
    public HostRunner start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An install sets the folder of the app's native libraries; Robolectric leaves it null.
        File lib = new File(app.getDataDir(), "lib");
        lib.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        webView = new UZWebView(activity);
        for (String name : DELEGATES) {
            ((ApplicationDelegate) Class.forName(name).newInstance()).onApplicationCreate(app, new AppInfo());
        }
        return this;
    }

    /** The page's instance of a module, made on its first call. */
    public UZModule module(String className) throws Exception {
        UZModule module = modules.get(className);
        if (module == null) {
            module = (UZModule) Class.forName(className).getConstructor(UZWebView.class).newInstance(webView);
            modules.put(className, module);
        }
        return module;
    }

    /**
     * Calls jsmethod_<method> of a module, or the static method of a stand-in class with the JSON
     * text, then lets its work run until the module's last callback or a quiet spell.
     */
    public UZModuleContext call(String className, String method, String json) throws Exception {
        UZModuleContext context = new UZModuleContext(method, json, activity);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Class<?> type = Class.forName(className);
        if (UZModule.class.isAssignableFrom(type)) {
            calls.add(context);
            UZModule module = module(className);
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        } else {
            type.getMethod(method, String.class).invoke(null, json);
        }
        await(context, before);
        return context;
    }

    /** Lets posted and background work run until the call's last callback or a quiet spell. */
    public void await(UZModuleContext context, Set<Thread> before) throws InterruptedException {
        long start = System.currentTimeMillis(), quietSince = start, clock = start;
        while (!context.isFinished() && System.currentTimeMillis() - start < MAX_MS) {
            // The device's clock runs while the host waits, so posted delays come due.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            boolean busy = flush();
            Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
            started.removeAll(before);
            for (Thread t : started) {
                // A plain thread the call started keeps the wait going.
                busy |= t.getName().startsWith("Thread-");
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                break;
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        flush();
    }

    /** Prints the callbacks not printed yet, of every call so far; true if there were any. */
    private boolean flush() {
        boolean any = false;
        for (UZModuleContext context : calls) {
            Integer done = printed.get(context);
            int from = done == null ? 0 : done;
            List<UZModuleContext.Callback> list;
            synchronized (context.callbacks) {
                list = new ArrayList<>(context.callbacks.subList(from, context.callbacks.size()));
            }
            for (UZModuleContext.Callback callback : list) {
                if (print) {
                    System.out.println("  " + context.method + ": " + callback);
                }
            }
            printed.put(context, from + list.size());
            any |= !list.isEmpty();
        }
        return any;
    }
}
