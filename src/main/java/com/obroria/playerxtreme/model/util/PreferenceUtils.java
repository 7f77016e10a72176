/*
 * Keeps playback and review-prompt counters in the same preferences file as PreferenceBL, through
 * its shared preferences(). The seen-video count grows with each call to increaseSeenVideoCount
 * until resetSeenVideoCount clears it, and showFriendlyReviewDialog compares it with the
 * threshold.
 */
package com.obroria.playerxtreme.model.util;

import android.content.Context;
import android.content.SharedPreferences;

import static com.obroria.playerxtreme.model.bl.PreferenceBL.preferences;

public class PreferenceUtils {
    /** Seen videos after which the friendly review prompt is due. */
    private static final int REVIEW_THRESHOLD = 5;
    private static final PreferenceUtils instance = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return instance;
    }

    /** The URI that the player is playing, "" when none. */
    public String getCurrentUri(Context context) {
        return preferences(context).getString("current_uri", "");
    }

    public void setCurrentUri(Context context, String uri) {
        preferences(context).edit().putString("current_uri", uri).apply();
    }

    public void increaseSeenVideoCount(Context context) {
        SharedPreferences preferences = preferences(context);
        // Reads and writes the count in two steps, so two calls racing on different threads can
        // lose one increment.
        preferences.edit().putInt("seen_video_count", preferences.getInt("seen_video_count", 0) + 1).apply();
    }

    public void resetSeenVideoCount(Context context) {
        preferences(context).edit().putInt("seen_video_count", 0).apply();
    }

    public boolean showFriendlyReviewDialog(Context context) {
        // Becomes true once the count reaches the threshold. For example, after five increases 5
        // >= 5 holds, and it stays true until the count is reset.
        return preferences(context).getInt("seen_video_count", 0) >= REVIEW_THRESHOLD;
    }
}
