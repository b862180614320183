/*
 * Lets the user pick a male text-to-speech voice and save it as the preferred one. When the dialog
 * opens, voiceToSave is set from the stored voice. A five-column grid then lists the engine's
 * voices with the #male suffix through a VoiceAdaptor. Save writes voiceToSave to UserData,
 * persists it and, when country is set, shows country in the caller's TextView; cancel closes
 * without saving.
 */
package com.veltario.irregularverbs.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.adapters.VoiceAdaptor;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;

import java.util.Set;

public class DialogSelectVoice extends MyDialog {

    private TextToSpeech textToSpeech;
    private TextView voice;

    private Button buttonSave;

    private RecyclerView rvMale;

    private ImageButton buttonDropDownMale;

    /**
     * Public and static, so it outlives a single dialog and can be changed from outside this
     * class. It is reset to the stored voice each time the dialog opens, and it is the value Save
     * persists.
     */
    public static String voiceToSave;
    /**
     * Also static but never reset here, so a value left from an earlier dialog is still used for
     * the label on Save.
     */
    public static String country;

    public DialogSelectVoice(Activity context, TextToSpeech textToSpeech, TextView voice) {
        super(context);
        this.textToSpeech = textToSpeech;
        this.context = context;
        this.voice = voice;
        showDialog();
    }

    @Override
    protected void setContentView() {
        dialog.setContentView(R.layout.dialog_select_voice);
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        initParams(dialog);
    }

    private void initParams(Dialog dialog) {
        voiceToSave = UserData.userData.getVoice();

        // getVoices returns every voice the engine offers; only the ones with the male suffix are
        // passed to the adapter.
        Set<Voice> allVoice = textToSpeech.getVoices();
        rvMale = (RecyclerView) dialog.findViewById(R.id.rv_male);
        rvMale.setHasFixedSize(true);
        // Lays the voices out five per row.
        rvMale.setLayoutManager(new GridLayoutManager(context, 5));

        VoiceAdaptor voiceAdaptor = new VoiceAdaptor(context, MyTextToSpeech.getVoicesListBySuffix(allVoice, "#male"), textToSpeech);
        rvMale.setAdapter(voiceAdaptor);

        // cancel button dialog
        Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // save button dialog
        buttonSave = (Button) dialog.findViewById(R.id.button_save);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData.userData.setVoice(voiceToSave);
                UserData.saveToFileData(context);
                // The label is set from country, not from voiceToSave. While country is still
                // null, the label is left as it is.
                if (country != null) {
                    setVoiceName(country);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * progress is a visibility code: 0, 4 and 8 are View.VISIBLE, INVISIBLE and GONE. The arrow
     * points down only when the list is visible, and any other value changes nothing.
     */
    private void setVisibility(RecyclerView rv, int progress, ImageButton ib) {
        switch (progress) {
            case 0:
                rv.setVisibility(View.VISIBLE);
                ib.setBackground(context.getResources().getDrawable(R.drawable.ic_dropdown_down));
                break;
            case 4:
                rv.setVisibility(View.INVISIBLE);
                ib.setBackground(context.getResources().getDrawable(R.drawable.ic_dropdown_right));
                break;
            case 8:
                rv.setVisibility(View.GONE);
                ib.setBackground(context.getResources().getDrawable(R.drawable.ic_dropdown_right));
                break;
        }
    }

    private void setVoiceName(String country) {
        voice.setText(country);
    }

    private int convertVisible(int i) {
        // Toggles between shown and gone: 0 (VISIBLE) gives 8 (GONE), and any other value gives 0.
        if (i == 0) return 8;
        else return 0;
    }
}
