package com.minelio.lvzhoupurse.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.rtc.HRTCEngine;
import com.minelio.lvzhoupurse.hwrtc.util.HrtcPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: keeps its context and a registry of the open activities, so that a flow can close
 * the screens it passed through by their simple class names.
 */
public class MyApplication extends Application {

    private static Context appContext;
    private final List<Activity> activities = new ArrayList<>();
    private HRTCEngine hrtcEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        com.minelio.lvzhoupurse.diagnose.address.db.DatabaseManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                unregisterActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity whose simple class name is the one given; none open is fine. */
    public void finishActivity(String simpleClassName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleClassName)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    /** The video-call engine, made on first use; the same instance serves every call. */
    public HRTCEngine getHrtcEngine() {
        if (hrtcEngine == null) {
            hrtcEngine = HRTCEngine.create(this);
        }
        return hrtcEngine;
    }

    /** Leaves any room and points the engine at the server and app id last stored in HrtcPrefs. */
    public void resetHrtc() {
        SharedPreferences prefs = HrtcPrefs.getPrefs(this);
        getHrtcEngine().leaveRoom();
        hrtcEngine.setServer(prefs.getString("pref_server_addr", null), prefs.getString("pref_app_id", null));
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
