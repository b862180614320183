/*
 * Screen where the user changes app preferences: guide hints, text-to-speech voice, sound effects,
 * vibration, notifications with a learning schedule, translation language, replaying the intro and
 * resetting progress. onCreate loads UserData from file. setData then fills each control from the
 * shared UserData.userData object and attaches listeners that write each change straight back to
 * it, and setSchedule builds the schedule table. UserData is saved to file in onPause and read
 * again in onResume. The status bar style follows the app's night mode each time the options menu
 * is prepared.
 */
package com.veltario.irregularverbs;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.veltario.irregularverbs.dialogs.DialogResetProgress;
import com.veltario.irregularverbs.dialogs.DialogSelectVoice;
import com.veltario.irregularverbs.langs.Lang;
import com.veltario.irregularverbs.userData.GuideData;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.DatabaseHelper;
import com.veltario.irregularverbs.utilites.FlagFiller;
import com.veltario.irregularverbs.utilites.MyTextToSpeech;
import com.veltario.irregularverbs.utilites.MyVibrator;
import com.veltario.irregularverbs.utilites.ScheduleTable;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Currently chosen translation language, taken from UserData in setData and updated by flag
     * taps. It survives UserData's language being set to null, so re-ticking the translation
     * checkbox restores the last language picked.
     */
    private Lang lang;
    private LinearLayout voiceLayout;
    private TextView voiceName;
    private Switch showGuide;
    private Switch soundEffects;
    private Switch vibrate;
    private Switch sendNotif;
    private LinearLayout showIntroLayout;
    private LinearLayout resetLayout;

    private LinearLayout scheduleArea;
    private LinearLayout messageArea;

    private TextToSpeech textToSpeech;
    /**
     * Duration passed to MyVibrator.vibrate for the feedback buzz given on each setting change.
     */
    private static final int VIBRATOR_TIME_IN_MILES = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.textColorMAIN));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.settings));
        }

        // Loads saved preferences before setData reads them through UserData.userData, so the
        // controls start in their stored state.
        UserData.readFromFileData(this);

        //setting gradient color
        TextView generalTitle = findViewById(R.id.general);
        setGradientColor(generalTitle);
        TextView scheduleTitle = findViewById(R.id.learning_schedule);
        setGradientColor(scheduleTitle);

        // setData must run before anything uses the view fields it assigns.
        setData();
        setSchedule();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Chosen on every menu preparation, so the status bar style tracks the current default
        // night mode rather than the one at creation.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            clearLightStatusBar();
        } else {
            setLightStatusBar();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    // method doing the icons and text dark colored on a light background
    private void setLightStatusBar() {
        // The light status bar flag and getColor with a theme argument need API 23 (M); on older
        // devices the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // Reads the current flags and ORs in the light bit, so any other system UI flags
            // already set are kept.
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);

            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }

    }

    // method doing the icons and text light colored on a dark background
    private void clearLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Clears only the light-status-bar bit and leaves every other visibility flag as it
            // was.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorBackgroundWhite, null));
        }

    }

    /**
     * Looks up every control, fills it from UserData.userData and wires listeners that write each
     * change back. It is called again from the notifications listener, which re-reads every
     * control's state, re-attaches the listeners and rebuilds the flag row.
     */
    private void setData() {
        showIntroLayout = findViewById(R.id.show_intro_layout);
        showGuide = findViewById(R.id.switch_show_guide);
        voiceLayout = findViewById(R.id.voice_layout);
        voiceName = findViewById(R.id.voice);
        soundEffects = findViewById(R.id.switch_sound_effects);
        sendNotif = findViewById(R.id.switch_send_notifications);
        vibrate = findViewById(R.id.switch_vibrate);
        resetLayout = findViewById(R.id.reset_progress_layout);
        scheduleArea = findViewById(R.id.schedule_area);
        messageArea = findViewById(R.id.message_area);

        textToSpeech = MyTextToSpeech.getTextToSpeech(this);

        // Initial states are set before the listeners below are attached, so on the first call
        // these setChecked calls do not write anything back to UserData.
        showGuide.setChecked(UserData.userData.isShowGuide(this));
        soundEffects.setChecked(UserData.userData.isSoundEffects(this));
        vibrate.setChecked(UserData.userData.isVibrate(this));
        sendNotif.setChecked(UserData.userData.isSendNotifications(this));
        setScheduleAreaVisibility(UserData.userData.isSendNotifications(this));

        // set on click actions
        showIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, IntroActivity.class);
                startActivity(intent);
            }
        });

        // Saves the guide flag. When the switch is turned on, the listed guide steps are marked as
        // not yet guided and saved, so their hints can show again.
        showGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserData.userData.setShowGuide(SettingsActivity.this, showGuide.isChecked());
                MyVibrator.vibrate(SettingsActivity.this, VIBRATOR_TIME_IN_MILES);

                if (b) {
                    // The reset runs only when GuideData has already been loaded. The data is then
                    // re-read from file before editing, so the stored copy is the base that gets
                    // changed and written back.
                    if (GuideData.guideData != null) {
                        GuideData.readFromFileData(SettingsActivity.this);
                        GuideData guideData = GuideData.guideData;

                        // for the Learn fragment
                        guideData.get("Learn_fragment_goal").setGuided(false);
                        guideData.get("Learn_fragment_flashcard").setGuided(false);
                        guideData.get("Vocs_enable_word").setGuided(false);

                        // for the Test fragment
                        guideData.get("Test_question").setGuided(false);
                        guideData.get("Test_answer").setGuided(false);
                        guideData.get("Test_check").setGuided(false);

                        // for the Lesson#0
                        guideData.get("Lesson0_word").setGuided(false);
                        guideData.get("Lesson0_word_form").setGuided(false);
                        guideData.get("Lesson0_meaning").setGuided(false);
                        guideData.get("Lesson0_example").setGuided(false);
                        guideData.get("Lesson0_long_press").setGuided(false);
                        guideData.get("Lesson0_skip").setGuided(false);
                        guideData.get("Lesson0_continue").setGuided(false);

                        // for the Lesson#1
                        guideData.get("Lesson1_question").setGuided(false);
                        guideData.get("Lesson1_answer").setGuided(false);
                        guideData.get("Lesson1_check").setGuided(false);

                        // for the Lesson#2
                        guideData.get("Lesson2_question").setGuided(false);
                        guideData.get("Lesson2_answer").setGuided(false);
                        guideData.get("Lesson2_undo").setGuided(false);

                        // for the Practice
                        guideData.get("Practice_tip").setGuided(false);

                        GuideData.saveToFileData(SettingsActivity.this);
                    }
                }
            }
        });

        // Voice picking is offered only on API 21 (Lollipop) and up; on older versions the whole
        // voice row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setVoiceName();
            voiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //open the dialog window to select voice
                    DialogSelectVoice dialogSelectVoice = new DialogSelectVoice(
                            SettingsActivity.this,
                            textToSpeech,
                            (TextView) findViewById(R.id.voice));
                    dialogSelectVoice.show();
                }
            });
        } else {
            voiceLayout.setVisibility(LinearLayout.GONE);
        }

        soundEffects.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserData.userData.setSoundEffects(SettingsActivity.this, soundEffects.isChecked());
                MyVibrator.vibrate(SettingsActivity.this, VIBRATOR_TIME_IN_MILES);
            }
        });

        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserData.userData.setVibrate(SettingsActivity.this, vibrate.isChecked());
                MyVibrator.vibrate(SettingsActivity.this, VIBRATOR_TIME_IN_MILES);
            }
        });

        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogResetProgress resetProgress = new DialogResetProgress(SettingsActivity.this);
                resetProgress.show();
            }
        });

        // Saves the notification flag and shows or hides the schedule area to match. The info
        // message is shown when the switch is turned on and hidden when it is off. The later
        // setData call re-syncs all controls from UserData.
        sendNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserData.userData.setSendNotifications(SettingsActivity.this, sendNotif.isChecked());
                setScheduleAreaVisibility(sendNotif.isChecked());
                if (sendNotif.isChecked()) {
                    showMessage();
                } else {
                    messageArea.setVisibility(LinearLayout.GONE);
                }
                setData();
                MyVibrator.vibrate(SettingsActivity.this, VIBRATOR_TIME_IN_MILES);
            }
        });


        // set translation language
        if (UserData.userData.getLang() != null) {
            lang = UserData.userData.getLang();
        }
        // Must come after lang is assigned, because setFlags marks the flag that matches lang.
        setMeaningRadioButtons();


    }

    private void setVoiceName() {
        // With no stored voice the label is cleared; otherwise it shows the shortened name from
        // MyTextToSpeech.simplifyVoiceName.
        if (UserData.userData.getVoice() != null) {
            String voice = UserData.userData.getVoice();
            voiceName.setText(MyTextToSpeech.simplifyVoiceName(voice));
        } else {
            voiceName.setText("");
        }
    }

    private void setMeaningRadioButtons() {
        // show the flags of the available translation languages
        setFlags();
        LinearLayout flagLayout = findViewById(R.id.flag_layout);

        CheckBox checkBox = findViewById(R.id.checkbox_show_translation);
        // The checkbox is ticked exactly when a translation language is stored, and the flag row
        // is visible only while it is ticked.
        checkBox.setChecked(UserData.userData.getLang() != null);
        if (checkBox.isChecked()) {
            flagLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            flagLayout.setVisibility(LinearLayout.GONE);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unticking stores null but keeps this.lang, so ticking again restores the
                // previous choice. If no language was ever picked, lang is null and null is stored
                // again.
                if (checkBox.isChecked()) {
                    UserData.userData.setLang(lang);
                    flagLayout.setVisibility(LinearLayout.VISIBLE);
                } else {
                    UserData.userData.setLang(null);
                    flagLayout.setVisibility(LinearLayout.GONE);
                }
                MyVibrator.vibrate(SettingsActivity.this, VIBRATOR_TIME_IN_MILES);
            }
        });
    }

    private void setFlags() {
        // Snapshot of the current choice, used to mark the initially selected flag. The loop
        // variable below shadows the field, so the field is reached through this.
        final Lang selectedLang = this.lang;
        FlowLayout flowLayout = findViewById(R.id.flag_flow_layout);
        // Old flags are removed first because this method runs again whenever setData does.
        flowLayout.removeAllViews();

        // Holds every flag filler, so a tap can unselect all of them before marking the tapped
        // one.
        final ArrayList<FlagFiller> flagFillers = new ArrayList<>();
        for (final Lang lang : DatabaseHelper.getAvailableLangs()) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_flag, null, false);

            final FlagFiller flagFiller = new FlagFiller(this, layout, lang);
            flagFiller.showFlag();
            // Languages are compared by reference with ==. A flag is marked only when lang is the
            // very same object that DatabaseHelper.getAvailableLangs returns.
            if (selectedLang != null && lang == selectedLang) {
                flagFiller.selectFlag(true);
            } else {
                flagFiller.selectFlag(false);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Radio-style selection: every flag is cleared, then only the tapped one is
                    // marked, and the choice is stored both in the field and in UserData. The list
                    // is complete by the time any tap runs, because taps come after the loop has
                    // finished.
                    for (FlagFiller flagFiller1 : flagFillers) {
                        flagFiller1.selectFlag(false);
                    }
                    flagFiller.selectFlag(true);

                    SettingsActivity.this.lang = lang;
                    UserData.userData.setLang(lang);
                }
            });

            flagFillers.add(flagFiller);
            flowLayout.addView(layout);
        }
    }

    private void setScheduleAreaVisibility(boolean isSend) {
        if (isSend) {
            scheduleArea.setVisibility(LinearLayout.VISIBLE);
        } else {
            scheduleArea.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * Builds the notification schedule table inside its layout and gives it the save button before
     * addLayout fills it.
     */
    private void setSchedule() {
        Button button = findViewById(R.id.save_button);
        LinearLayout layout = findViewById(R.id.schedule_table_layout);
        ScheduleTable scheduleTable = new ScheduleTable(this, layout);
        scheduleTable.setButtonSave(button);
        scheduleTable.addLayout();
    }

    /**
     * Rebuilds the message each time and removes any earlier copy, so repeated toggling never
     * stacks messages. The close button only hides the area.
     */
    private void showMessage() {
        messageArea.removeAllViews();
        RelativeLayout relativeLayout = (RelativeLayout)
                LayoutInflater.from(this).inflate(R.layout.layout_message, null, false);

        // button to close the message
        ImageButton closeMessage = relativeLayout.findViewById(R.id.button_close_message);

        closeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageArea.setVisibility(LinearLayout.GONE);
            }
        });

        messageArea.addView(relativeLayout);
        messageArea.setVisibility(LinearLayout.VISIBLE);
    }

    private void setGradientColor(TextView textView) {
    }

    // creates the gradient shader for a text
    private Shader getGradientShader(float width, float height) {
        // The gradient runs from (0,0) to (width,height) between the two gradient colours. Null
        // positions spread the colours evenly, and CLAMP repeats the end colours beyond that span.
        return new LinearGradient(0, 0, width, height,
                new int[]{getResources().getColor(R.color.gradient_text_1),
                        getResources().getColor(R.color.gradient_text_2)},
                null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes every change made on this screen to file when the screen is left or covered.
        UserData.saveToFileData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads stored data from file each time the screen returns to the foreground.
        UserData.readFromFileData(this);
    }
}
