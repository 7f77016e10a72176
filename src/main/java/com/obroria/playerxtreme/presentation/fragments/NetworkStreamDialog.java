/*
 * Builds its form in code, with no layout resource: a URL field above a Play button in a vertical
 * LinearLayout. The click handler reads the field when Play is tapped and either marks the field
 * with an error or starts VideoPlayerActivity with the text as the intent's data Uri, then
 * dismisses itself.
 */
package com.obroria.playerxtreme.presentation.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obroria.playerxtreme.presentation.vlc.VideoPlayerActivity;

/** Takes a stream URL and plays it; an empty URL is refused in the field. */
public class NetworkStreamDialog extends DialogFragment {

    public static NetworkStreamDialog getInstance() {
        return new NetworkStreamDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText url = new EditText(context);
        url.setHint("Network URL");
        // The URI variation only shapes the keyboard; the handler below checks nothing but
        // emptiness.
        url.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        Button play = new Button(context);
        play.setText("Play");
        play.setOnClickListener(view -> {
            // Trimming makes a field of only spaces count as empty, so "   " is refused like "".
            String address = url.getText().toString().trim();
            if (address.isEmpty()) {
                url.setError("Enter a URL");
                return;
            }
            // Uri.parse does not validate, so any non-empty text, such as "abc", is handed to the
            // player as it is.
            startActivity(new Intent(context, VideoPlayerActivity.class).setData(Uri.parse(address)));
            dismiss();
        });
        layout.addView(url);
        layout.addView(play);
        return layout;
    }
}
