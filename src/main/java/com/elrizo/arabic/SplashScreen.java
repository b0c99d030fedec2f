/*
 * Startup activity that prepares state, starts a settings request and then opens the menu after a
 * fixed delay. onCreate sets window flags, deletes a stale "AllSongs" default preference once,
 * queues the request to RequestQueue with a SplashCallback, starts two animations, schedules
 * goToMenu after 6.5 seconds and bumps a stored session counter. goToMenu writes "version" into
 * the package-named preferences and replaces this activity with menuActivity. onDestroy cancels
 * the scheduled call so the menu does not open after the splash is gone.
 */
package com.elrizo.arabic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import executors.ExecutorPools;
import app.lyrics.LrcViewHolder;
import splash.SplashCallback;
import queue.RequestQueue;
import queue.RequestTask;
import requests.RequestParams;

public class SplashScreen extends Activity {


    /**
     * Starting value of sessionCount before the stored counter is read.
     */
    public static final int initialValue = 0;

    /**
     * Derived from the package name in onCreate; goToMenu depends on it being set first, which
     * holds because the delayed call is posted after it is assigned.
     */
    public String prefsName;
    public String sessionPrefsName;
    public SplashScreen instance;
    /**
     * After onCreate this holds the counter value just stored, already incremented.
     */
    public int sessionCount = initialValue;
    /** Holds the delayed opening of the menu, so leaving the splash before it can cancel it. */
    public Handler handler;


    public final void goToMenu() {

        // Mode 0 is private to the app.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(prefsName, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("version", "online");
        editor.commit();

        editor.apply();


        // finish() after starting the menu keeps Back from returning to the splash.
        Intent i = new Intent(SplashScreen.this, menuActivity.class);
        startActivity(i);

        overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
        finish();


    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);

        // Clear the translucent status flag and lay the content out behind the system bars
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Clears only the translucent-status bit and keeps the other window flags.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs at most once: the marker flag set below stops it on later launches; if "AllSongs"
        // was never present, the marker is not set and the check repeats on the next launch.
        if (!defaultPrefs.getBoolean("cleared_old_songs", false)
                && defaultPrefs.contains("AllSongs")) {
            defaultPrefs.edit().remove("AllSongs").apply();
            defaultPrefs.edit().putBoolean("cleared_old_songs", true).apply();
            Log.d("SplashScreen", "Old AllSongs removed once to prevent Gson crash");
        }

        // Build the startup request and hand it to the request queue
        String requestUrl = getString(R.string.settings_url);
        // These maps stay empty, so the request goes out with no headers, query or path
        // parameters.
        HashMap headers = new HashMap<>();
        HashMap queryParams = new HashMap<>();
        HashMap pathParams = new HashMap<>();
        RequestParams requestParams = new RequestParams();
        requestParams.headers = new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        requestParams.queryParams = new HashMap<>();
        requestParams.pathParams = new HashMap<>();
        new HashMap<>();
        // Priority 3 is not 4, so the request is dispatched on the network executor below.
        requestParams.priority = 3;
        requestParams.url = requestUrl;
        requestParams.headers = headers;
        requestParams.queryParams = queryParams;
        requestParams.pathParams = pathParams;
        SplashCallback listener = new SplashCallback(this);
        requestParams.requestType = 2;
        requestParams.splashCallback = listener;
        RequestQueue requestQueue = RequestQueue.getInstance();
        // A failure to register the request is only logged, and dispatch still goes ahead.
        try {
            ((Set) requestQueue.currentRequests).add(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // incrementAndGet gives each queued request its own increasing number.
            requestParams.sequenceNumber = ((AtomicInteger) requestQueue.sequenceGenerator).incrementAndGet();
            // Priority 4 goes to the immediate executor; every other priority goes to the network
            // executor.
            if (requestParams.priority == 4) {
                ((ExecutorPools) LrcViewHolder.getInstance().executorPools).immediateExecutor
                        .submit(new RequestTask(requestParams));
            } else {
                ((ExecutorPools) LrcViewHolder.getInstance().executorPools).networkExecutor
                        .submit(new RequestTask(requestParams));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView splashLogo = (ImageView) findViewById(R.id.splashLogo);

        // For example, package "com.elrizo.arabic" gives "com.elrizo.arabicPF" here and
        // "com.elrizo.arabicPFR" for the session file.
        prefsName = SplashScreen.this.getApplicationContext().getPackageName() + "PF";
        sessionPrefsName = SplashScreen.this.getApplicationContext().getPackageName() + "PFR";

        Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.splash_text_fade_in);
        fadeIn.reset();

        LinearLayout textWrapper = (LinearLayout) findViewById(R.id.layoutText);

        textWrapper.clearAnimation();
        textWrapper.startAnimation(fadeIn);


        Animation fadeContentIn = AnimationUtils.loadAnimation(this,
                R.anim.splash_logo_zoom_in);
        fadeContentIn.reset();

        ImageView logo = (ImageView) findViewById(R.id.splashLogo);

        logo.clearAnimation();
        logo.startAnimation(fadeContentIn);

        // A Handler built on the UI thread runs the posted goToMenu on that same thread.
        handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                goToMenu();
            }
        };
        // Opens the menu 6500 ms after onCreate unless onDestroy removes the callback first.
        handler.postDelayed(r, 6500);

        // Increment the stored session counter

        SharedPreferences pref = getApplicationContext().getSharedPreferences(sessionPrefsName, 0);

        SharedPreferences.Editor editor12 = pref.edit();
        // With no stored count the default is 1, so the first launch reads 1 and stores 2.
        int countVar = pref.getInt("session", 1);
        sessionCount = countVar;
        // This commit has no pending edits and changes nothing stored.
        editor12.commit();

        countVar = countVar + 1;
        sessionCount += 1;
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences(sessionPrefsName, 0);
        SharedPreferences.Editor editor = pref1.edit();
        editor.putInt("session", countVar);
        editor.commit();
        editor.apply();


        // Reads back the value just committed, so sessionCount ends equal to countVar, for example
        // 2 on the first launch.
        int countVare = pref1.getInt("session", 0);
        sessionCount = countVare;
        editor.commit();

        // Set last, so it is only non-null once onCreate has finished.
        instance = this;


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Left before the delay (Back): the menu does not open for a splash that is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
