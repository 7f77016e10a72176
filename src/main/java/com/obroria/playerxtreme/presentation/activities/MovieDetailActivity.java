/*
 * Shows the title and path of the MediaFile passed in the "mediaFile" extra, in a vertical layout
 * built in code. A Play button sends that path to VideoPlayerActivity. The extra is required,
 * because the title and path are read from it without a null check.
 */
package com.obroria.playerxtreme.presentation.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.playerxtreme.model.bo.MediaFile;
import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

/** The details of a played file, with a Play button that plays it again. */
public class MovieDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold a MediaFile, since getSerializableExtra returns it only as
        // Serializable and the cast relies on its type.
        MediaFile mediaFile = (MediaFile) getIntent().getSerializableExtra("mediaFile");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(mediaFile.getTitle());
        title.setTextSize(22);
        TextView path = new TextView(this);
        path.setText(mediaFile.getPath());
        Button play = new Button(this);
        play.setText("Play");
        // The stored path is parsed as a URI as it stands, so the player gets whatever form the
        // path was saved in.
        play.setOnClickListener(view -> startActivity(new Intent(this, VideoPlayerActivity.class).setData(Uri.parse(mediaFile.getPath()))));
        layout.addView(title);
        layout.addView(path);
        layout.addView(play);
        setContentView(layout);
    }
}
