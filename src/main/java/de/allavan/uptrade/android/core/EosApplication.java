/*
 * Application entry point: onCreate stores the process-wide instance, starts the app.timetable
 * components in a fixed order, installs a default uncaught-exception handler and wipes the saved
 * state preferences. getInstance throws until onCreate has run. The static TransitConfig returned
 * by getSharedState supplies the app key that names the wiped preferences file.
 */
package de.allavan.uptrade.android.core;

import android.app.Application;

import app.timetable.TransitConfig;
import app.timetable.AppHolder;
import app.timetable.ApplicationSetup;
import app.timetable.Clock;
import app.timetable.CrashHandler;
import app.timetable.CrashReporter;
import app.timetable.Defaults;
import app.timetable.ManifestHolder;
import app.timetable.Markers;
import app.timetable.ManifestDownloadStep;
import app.timetable.ResourceManager;
import app.timetable.ServerTypeBase;
import app.timetable.Singleton;
import app.timetable.SettingsListener;
import app.timetable.SettingsStore;

public class EosApplication extends Application {

    @SuppressWarnings("unused")
    private static final String TAG = EosApplication.class.getSimpleName();
    /***
     * The shared {@link TransitConfig} of the application.
     */
    private static final TransitConfig sharedState = new TransitConfig();

    /**
     * {@link android.app.Application} instance that is create on application start by OS.
     */
    private static EosApplication instance;
    /**
     * To be able to do certain stuff only once. Mark if this {@link EosApplication} instance has
     * been initialized already.
     */
    private boolean initialized = false;

    /**
     * Static accessors for the per-instance flag; markInitialized returns true unconditionally so
     * it can sit inside a boolean expression.
     */
    public static boolean isInitialized(EosApplication application) {
        return application.initialized;
    }

    public static boolean markInitialized(EosApplication application) {
        application.initialized = true;
        return true;
    }

    /**
     * Throws IllegalStateException until onCreate has assigned instance.
     */
    public static EosApplication getInstance() {
        if(null == instance) {
            throw new IllegalStateException();
        }
        return instance;
    }

    public static TransitConfig getSharedState() {
        return sharedState;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Preload the AsyncTask class.
        try {
            Class.forName("android.os.AsyncTask");
        } catch(ClassNotFoundException e) {}

        EosApplication.instance = this;
        // An AppHolder.app that is already set is kept rather than replaced.
        if (AppHolder.app == null) {
            AppHolder.app = this;
        }

        // Each init or initialize call comes before the getInstance call on the same class further
        // down (Clock, ResourceManager, SettingsStore), so this order must be kept.
        Clock.init();
        ResourceManager.initialize(this);
        SettingsStore.init();
        ResourceManager.getInstance().setListener(new ManifestDownloadStep(this));
        CrashHandler handler = new CrashHandler();
        handler.setReporter(CrashReporter.getInstance());
        // The reporter is attached before the handler becomes the default for threads that have no
        // handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(handler);

        Clock.getInstance().initCache();
        ApplicationSetup.init(this);
        Singleton.getInstance();
        new Markers();
        Singleton.getInstance();
        new Defaults();
        new ManifestHolder();
        ServerTypeBase.init();
        SettingsStore.getInstance().addListener(new SettingsListener());

        // Clear the stored state on every start.
        getSharedPreferences(sharedState.getAppKey() + ".StateManager", MODE_PRIVATE)
                .edit().clear().apply();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
