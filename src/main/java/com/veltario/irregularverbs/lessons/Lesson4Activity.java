/*
 * Runs the Lesson 1 exercise over the verbs passed in under "repeatList4", and keeps the lists for
 * lessons 0 and 5 so it can pass them on. When the lesson ends, finishLesson sends the learner to
 * lesson 5, then lesson 0, then the main screen, taking the first one with words left. The log
 * overrides save this lesson's list, its start time and the last word reached.
 */
package com.veltario.irregularverbs.lessons;

import android.content.Intent;
import android.os.Bundle;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MyLogs;
import com.veltario.irregularverbs.words.Verbs;

import java.util.ArrayList;
import java.util.Calendar;

public class Lesson4Activity extends Lesson1Activity {
    protected ArrayList<Verbs> repeatList0;
    protected ArrayList<Verbs> repeatList5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setRepeatList(Intent intent) {
        // All three lists are unchecked casts of serializable extras; a missing extra leaves the
        // field null, which finishLesson checks for.
        repeatList = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList4");
        repeatList0 = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList0");
        repeatList5 = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList5");
    }

    @Override
    protected void setMyLogs() {
        try {
            // Reads the stored log, records this lesson's list, start time and current language
            // code if a language is set, and saves it again. Any failure is printed and ignored.
            MyLogs.readFromFileData(this);
            MyLogs.instance.setLesson4(repeatList);
            MyLogs.instance.setTimeLesson4(Calendar.getInstance().getTimeInMillis());
            if (!(UserData.userData.getLang() == null)) {
                MyLogs.instance.setCurrentLang(UserData.userData.getLang().getLangCode());
            }
            MyLogs.saveToFileData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setMyLogs(int lastWord) {
        try {
            MyLogs.readFromFileData(this);
            MyLogs.instance.setLastWordLesson4(lastWord);
            MyLogs.saveToFileData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finishLesson() {
        // if there are words to repeat in lesson 5, go there,
        // otherwise to lesson 0 or to the main screen
        Intent intent;
        if (repeatList5 != null && repeatList5.size() > 0) {
            intent = new Intent(this, Lesson5Activity.class);
            intent.putExtra("repeatList5", repeatList5);
        } else {
            if (repeatList0 != null && repeatList0.size() > 0) {
                intent = new Intent(this, Lesson0Activity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }
        // repeatList0 and the part counters are passed whichever screen is chosen, including the
        // main screen. The pre-increment also updates this activity's own lessonsPart.
        intent.putExtra("repeatList0", repeatList0);
        intent.putExtra("lessonsPart", ++lessonsPart);
        intent.putExtra("totalLessonsParts", totalLessonsParts);
        startActivity(intent);
    }

    @Override
    protected boolean isLoadInterstitialAdNeeded() {
        return true;
    }
}
