/*
 * Lists the available text-to-speech voices, each labelled by its locale's country. Tapping a
 * label speaks a fixed English sample with that voice through MyTextToSpeech and stores the
 * voice's name and country in static fields of DialogSelectVoice, so the last tap is the
 * selection.
 */
package com.veltario.irregularverbs.adapters;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.dialogs.DialogSelectVoice;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;

import java.util.ArrayList;

public class VoiceAdaptor extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced by the constructor's list; positions in it are the adapter positions.
     */
    private ArrayList<Voice> voices = new ArrayList<>();
    private TextToSpeech textToSpeech;

    public VoiceAdaptor(final Context context, final ArrayList<Voice> voices,
                        final TextToSpeech textToSpeech) {
        this.context = context;
        this.voices = voices;
        this.textToSpeech = textToSpeech;
    }

    public static class Voice_ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView voiceName;
        LinearLayout button;

        Voice_ViewHolder(final View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            voiceName = (TextView) itemView.findViewById(R.id.voice_name);
            button = (LinearLayout) itemView.findViewById(R.id.button);
        }
    }

    @NonNull
    @Override
    public Voice_ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_select_voice,
                viewGroup, false);
        return new Voice_ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int currentPosition) {
        final Voice_ViewHolder voiceHolder = (Voice_ViewHolder) holder;
        // set the text
        voiceHolder.voiceName.setText(voices.get(currentPosition).getLocale().getCountry());
        // speak a sample with this voice and remember it for saving
        voiceHolder.voiceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the bound position; the list is never changed here, so it still points
                // at this row's voice.
                MyTextToSpeech.speech(context, textToSpeech,
                        "This sample speech demonstrates how words and sentences will be pronounced " +
                                "during the learning process.", voices.get(currentPosition).getName());

                // Static and shared: each tap overwrites the previous choice.
                DialogSelectVoice.voiceToSave = voices.get(currentPosition).getName();
                DialogSelectVoice.country = voices.get(currentPosition).getLocale().getCountry();
            }
        });
    }

    @Override
    public int getItemCount() {
        return voices.size();
    }
}
