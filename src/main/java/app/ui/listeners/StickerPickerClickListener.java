/*
 * Opens the sticker picker from the recorder.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import java.util.Objects;

import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.StickerPickerActivity;

public final class StickerPickerClickListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public StickerPickerClickListener(RecorderActivity recorderActivity) {
        this.activity = recorderActivity;
    }

    public final void onClick(View view) {
        ComponentActivity componentActivity = this.activity;
        Objects.requireNonNull(componentActivity);
        // The chosen sticker returns to RecorderActivity.onActivityResult under request code
        // 60608.
        componentActivity.startActivityForResult(new Intent(componentActivity, StickerPickerActivity.class), 60608);
    }
}
