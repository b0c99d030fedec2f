/*
 * Sets up the process-wide Application: it installs multidex, starts loading an app-open ad,
 * rewrites the AdMob application id in the manifest meta-data bundle from a stored preference, and
 * initializes Mobile Ads, a notification channel and OneSignal in onCreate. Activity lifecycle
 * callbacks record the latest started activity in currentActivity. The process lifecycle observer
 * then hands that activity to the ad manager whenever the app returns to the foreground. The order
 * matters: onActivityStarted must have recorded an activity before a foreground event can show an
 * ad on it.
 */
package com.elrizo.arabic.Ads;

import app.handlers.NotificationJobHelper;

import ads.AppOpenAdManager;

import ads.AdMobInitListener;

import ads.EmptyInitListener;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;
import com.elrizo.arabic.R;
import com.elrizo.arabic.utils.SongPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import androidx.multidex.MultiDex;

import callbacks.AdShowCallback;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public AppOpenAdManager appOpenAdManager;
    public Activity currentActivity;
    public static final int NO_VALUE = 0;

    @Override
    public final void attachBaseContext(Context base) {
        // Multidex installation needs the base context attached first, so the super call has to
        // come before it.
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(this);

        // The ad manager's state is reset before loadAd so that loading starts from no cached ad
        // and no in-progress or showing flags; loading begins here so an ad may be ready by the
        // first foreground event.
        appOpenAdManager = new AppOpenAdManager();
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isLoading = false;
        appOpenAdManager.isShowing = false;
        appOpenAdManager.loadTimeMillis = 0L;
        appOpenAdManager.loadAd(this);

        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // When the manifest has no meta-data, ai.metaData is null and this line throws the
            // NullPointerException caught below, skipping the rewrite.
            Log.d("AppController", "Name Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
            ArrayList entries = SongPrefs.songCache;
            // The stored preference wins; if it was never saved, the app_id_googleplaystore string
            // resource is used instead. bundle and ai.metaData are the same object, so the next
            // log shows the new value.
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", PreferenceManager.getDefaultSharedPreferences(this).getString("pref_APPLICATION_ID_Admob", getString(R.string.app_id_googleplaystore)));
            Log.d("AppController", "ReNamed Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppController", "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("AppController", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new EmptyInitListener());

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Context context = getApplicationContext();

        ArrayList entries = SongPrefs.songCache;
        final String pref_APPLICATION_ID = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_APPLICATION_ID_Admob", context.getString(R.string.app_id_googleplaystore));
        // Initialize the Google Mobile Ads SDK with the stored application id.
        MobileAds.initialize(this, new AdMobInitListener(pref_APPLICATION_ID));

        // Notification channels exist only from API 26 (O), so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = NotificationJobHelper.createExampleServiceChannel();
            NotificationJobHelper.disableVibration(serviceChannel);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }

        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        appOpenAdManager.showAdIfAvailable(currentActivity, new AdShowCallback(23));
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Updating the currentActivity only when an ad is not showing.
        if (!appOpenAdManager.isShowing) {
            // While an ad is showing, activities that start are not recorded, so the ad's own
            // screen never replaces the app activity that later foreground events pass to the
            // manager.
            currentActivity = activity;
        }
    }


    /**
     * Default empty override(s)
     */
    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }


}
