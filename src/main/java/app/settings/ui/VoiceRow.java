package app.settings.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.dialog.MultiClickListener2;
import app.main.AdRequestConfig;
import app.practice.Voice;

import com.veltario.irregularverbs.R;

/**
 * The voice row: names the voice that reads the words; a tap opens the voice picker
 * (MultiClickListener2 kind 7), which writes the new name into the label.
 */
public final class VoiceRow implements SettingsItem {
    public TextView voiceLabel;

    @Override
    public void bindView(View view) {
        View row = view.findViewById(R.id.voice_row);
        this.voiceLabel = view.findViewById(R.id.voice_label);
        row.setOnClickListener(new MultiClickListener2(7, this, row));
    }

    @Override
    public void refresh() {
        SharedPreferences prefs = AdRequestConfig.getInstance(voiceLabel.getContext()).preferences;
        Voice voice = Voice.findByVoiceId(prefs.getString("selected_voice", Voice.AMERICAN_FEMALE.voiceId));
        voiceLabel.setText(voice.displayName + " (" + voice.country + ")");
    }
}
