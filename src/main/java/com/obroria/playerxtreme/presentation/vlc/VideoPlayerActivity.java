package com.obroria.playerxtreme.presentation.vlc;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.playerxtreme.data.DBHandler;
import com.obroria.playerxtreme.model.bl.PreferenceBL;
import com.obroria.playerxtreme.model.util.PreferenceUtils;

/**
 * Plays the Uri of its intent's data, or, started without data, the stored current URI. Android's own
 * VideoView plays it: libvlc's native engine cannot load on the JVM that hosts the app here.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance();
        Uri uri = getIntent().getData();
        if (uri == null) {
            uri = Uri.parse(preferenceUtils.getCurrentUri(this));
        } else {
            String title = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : uri.toString();
            long id = DBHandler.getInstance().insertMedia(title, uri.toString());
            PreferenceBL.getInstance().setLastPlayedFile(this, id);
            preferenceUtils.increaseSeenVideoCount(this);
            preferenceUtils.setCurrentUri(this, uri.toString());
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(player -> stopPlayback());
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        stopPlayback();
    }

    /** Clears the current URI, so that the main screen does not bring the player back, and closes. */
    private void stopPlayback() {
        PreferenceUtils.getInstance().setCurrentUri(this, "");
        finish();
    }
}
