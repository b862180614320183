/*
 * Tracks which one-time tutorial bubbles the user has already dismissed and builds those bubbles
 * with the BubbleShowCase library. A static map keyed by screen-specific strings holds, for each
 * hint, a shown flag plus string resource ids for its title and message. getShowCase looks up a
 * hint and returns null if it has been seen or cannot be shown. Otherwise it returns an unbuilt
 * builder whose listener marks the hint as seen on dismissal and writes the whole map to a private
 * file. readFromFileData swaps the static map for the stored one, so the flags persist across
 * restarts.
 */
package com.veltario.irregularverbs.userData;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.veltario.irregularverbs.R;
import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class GuideData implements Serializable {

    private static final String FILENAMEDATA = "irregularVerbsGuideData.ser";

    /**
     * Becomes true once the user dismisses the hint in any of the four ways the listener handles.
     * It is the only field with a setter.
     */
    private boolean isGuided;
    /**
     * title and message are Android string resource ids, resolved to text only in getShowCase.
     */
    private int title;
    private int message;


    /**
     * Private, so hints can only be declared in the static map of this class.
     */
    private GuideData(boolean isGuided, int title, int message) {
        this.isGuided = isGuided;
        this.title = title;
        this.message = message;
    }

    public boolean isGuided() {
        return isGuided;
    }

    public void setGuided(boolean guided) {
        isGuided = guided;
    }

    public int getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    /**
     * Every hint starts unshown. Keys are the strings callers pass to getShowCase, and a key not
     * listed here makes getShowCase return null. Some entries reuse another hint's title resource,
     * such as the test hints borrowing lesson titles, so only their messages differ.
     */
    public static HashMap<String, GuideData> guideData = new HashMap<String, GuideData>() {{
        put("Lesson0_word", new GuideData(false, R.string.lesson0_word_title, R.string.lesson0_word_message)); // lesson 0
        put("Lesson0_meaning", new GuideData(false, R.string.lesson0_meaning_title, R.string.lesson0_meaning_message)); // lesson 0
        put("Lesson0_example", new GuideData(false, R.string.lesson0_example_title, R.string.lesson0_example_message)); // lesson 0
        put("Lesson0_long_press", new GuideData(false, R.string.lesson0_long_press_title, R.string.lesson0_long_press_message)); // lesson 0
        put("Lesson0_word_form", new GuideData(false, R.string.lesson0_word_form_title, R.string.lesson0_word_form_message)); // lesson 0
        put("Lesson0_skip", new GuideData(false, R.string.lesson0_skip_title, R.string.lesson0_skip_message)); // lesson 0
        put("Lesson0_continue", new GuideData(false, R.string.lesson0_continue_title, R.string.lesson0_continue_message)); // lesson 0

        put("Lesson1_question", new GuideData(false, R.string.lesson1_meaning_title, R.string.lesson1_meaning_message)); // lesson 1
        put("Lesson1_answer", new GuideData(false, R.string.lesson1_answer_title, R.string.lesson1_answer_message)); // lesson 1
        put("Lesson1_check", new GuideData(false, R.string.lesson1_check_title, R.string.lesson1_check_message)); // lesson 1

        put("Lesson2_question", new GuideData(false, R.string.lesson2_meaning_title, R.string.lesson2_meaning_message)); // lesson 2
        put("Lesson2_answer", new GuideData(false, R.string.lesson2_answer_title, R.string.lesson2_answer_message)); // lesson 2
        put("Lesson2_undo", new GuideData(false, R.string.lesson2_undo_title, R.string.lesson2_undo_message)); // lesson 2

        put("Practice_tip", new GuideData(false, R.string.practice_tip_title, R.string.practice_tip_message));

        put("Learn_fragment_goal", new GuideData(false, R.string.learn_fragment_goal_title, R.string.learn_fragment_goal_message));

        put("Learn_fragment_flashcard", new GuideData(false, R.string.dialog_flashcard_title, R.string.dialog_flashcard_message));
        put("Vocs_enable_word", new GuideData(false, R.string.vocs_enable_word_title, R.string.vocs_enable_word_message));

        put("Test_question", new GuideData(false, R.string.lesson2_meaning_title, R.string.test_question_message));
        put("Test_answer", new GuideData(false, R.string.lesson2_answer_title, R.string.test_answer_message));
        put("Test_check", new GuideData(false, R.string.lesson1_check_title, R.string.test_check_message));
    }};



    /**
     * Returns null when the activity or map is null, the key is unknown, the hint was already
     * shown, or the target view is null or not visible, so callers must check for null. A colour
     * argument of 0 selects the default teal colour, which means fully transparent black cannot be
     * passed as a custom colour. The returned builder already targets the view but is not shown
     * here.
     */
    public static BubbleShowCaseBuilder getShowCase(Activity context, View view, final String key, int setBackgroundColor, int setTextColor) {
        BubbleShowCaseBuilder showCase = null;

        if (context != null && guideData != null && guideData.get(key) != null && !guideData.get(key).isGuided()) {
            if (view != null && view.getVisibility() == View.VISIBLE) {

                int backgroundColor;
                if (setBackgroundColor == 0) {
                    backgroundColor = context.getResources().getColor(R.color.teal_500);
                } else {
                    backgroundColor = setBackgroundColor;
                }

                int textColor;
                if (setTextColor == 0) {
                    textColor = context.getResources().getColor(R.color.teal_A100);
                } else {
                    textColor = setTextColor;
                }

                // Title and message text are looked up at call time from the activity's resources.
                String title = context.getResources().getString(guideData.get(key).getTitle());
                String description = context.getResources().getString(guideData.get(key).getMessage());

                showCase = new BubbleShowCaseBuilder(context)
                        .title(title)
                        .description(description)
                        .backgroundColor(backgroundColor)
                        .textColor(textColor)
                        .titleTextSize(18)
                        .descriptionTextSize(16)
                        .image(context.getResources().getDrawable(R.drawable.ic_invite_9)) //Sets the image that will go on the left of title/subtitle
                        .listener(new BubbleShowCaseListener() {
                            // Each callback replaces the in-memory map with the stored one, marks
                            // this key in it, then saves the whole map. The saved file therefore
                            // holds the stored flags plus this one. The four callbacks cover taps
                            // on the target, the close icon, the dimmed background and the bubble,
                            // so each of these dismissals counts as seen.
                            @Override
                            public void onTargetClick(BubbleShowCase bubbleShowCase) {
                                GuideData.readFromFileData(context);
                                guideData.get(key).setGuided(true);
                                GuideData.saveToFileData(context);
                            }

                            @Override
                            public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {
                                GuideData.readFromFileData(context);
                                guideData.get(key).setGuided(true);
                                GuideData.saveToFileData(context);
                            }

                            @Override
                            public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                                GuideData.readFromFileData(context);
                                guideData.get(key).setGuided(true);
                                GuideData.saveToFileData(context);
                            }

                            @Override
                            public void onBubbleClick(BubbleShowCase bubbleShowCase) {
                                GuideData.readFromFileData(context);
                                guideData.get(key).setGuided(true);
                                GuideData.saveToFileData(context);
                            }
                        })
                        .targetView(view);

            }
        }
        return showCase;
    }



    /**
     * Writes the entire static map, replacing the previous file. An IOException is printed and
     * otherwise ignored.
     */
    public static void saveToFileData(Context context) {
        try (FileOutputStream fos = context.openFileOutput(FILENAMEDATA, Context.MODE_PRIVATE);
             ObjectOutputStream os = new ObjectOutputStream(fos)) {
            os.writeObject(guideData);
            os.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * On success the static map becomes the deserialized one, with exactly the entries it held
     * when saved. On a missing or unreadable file the current map is returned unchanged. The cast
     * is unchecked, so the map's key and value types are not verified when it runs.
     */
    public static HashMap<String, GuideData> readFromFileData(Context context) {
        try (FileInputStream fis = context.openFileInput(FILENAMEDATA);
             ObjectInputStream is = new ObjectInputStream(fis)) {
            guideData = (HashMap<String, GuideData>) is.readObject();
            is.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return guideData;
    }


}
