/*
 * Keeps process-wide static state for the rest of the app: the application context, the activity
 * that callers register as current, and a flag for whether dialogs may be shown. The context is
 * set in onCreate, so getAppContext returns null until the Application has been created.
 */
package com.obroria.playerxtreme;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class PlayerExtremeApp extends Application {
    private static Context appContext;
    private static AppCompatActivity currentActivity;
    private static boolean dialogCallbacksRegistered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lives as long as the process, so holding it statically keeps no
        // activity alive.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(AppCompatActivity activity) {
        // Holds whatever the caller passes until it is replaced; nothing here clears it.
        currentActivity = activity;
    }

    /** The current activity is in the foreground and can take dialogs. */
    public static void registerDialogCallbacks() {
        dialogCallbacksRegistered = true;
    }

    public static void unRegisterDialogCallBacks() {
        dialogCallbacksRegistered = false;
    }
}
