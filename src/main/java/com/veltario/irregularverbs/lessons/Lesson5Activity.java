/*
 * Runs the Lesson 2 letter-keypad exercise over the verbs passed in under "repeatList5".
 * Afterwards it goes on to lesson 0 if "repeatList0" still holds verbs, and otherwise to the main
 * screen. Its finishLesson replaces Lesson2Activity's without calling it, so this lesson neither
 * writes to Firestore nor sets the lesson-completed flag; it only schedules notifications and
 * navigates.
 */
package com.veltario.irregularverbs.lessons;

import android.content.Intent;
import android.os.Bundle;

import com.veltario.irregularverbs.MainActivity;
import com.veltario.irregularverbs.notifications.NotificationSetter;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.utilites.MyLogs;
import com.veltario.irregularverbs.words.Verbs;

import java.util.ArrayList;
import java.util.Calendar;

public class Lesson5Activity extends Lesson2Activity {
    protected ArrayList<Verbs> repeatList0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setRepeatList(Intent intent) {
        // Unchecked casts of serializable extras; repeatList0 stays null if the extra is missing,
        // and finishLesson handles that.
        repeatList = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList5");
        repeatList0 = (ArrayList<Verbs>) intent.getSerializableExtra("repeatList0");
    }

    @Override
    protected void setMyLogs() {
        try {
            // Records this lesson's list, start time and current language code, if one is set, in
            // the stored log. Errors are printed and otherwise ignored.
            MyLogs.readFromFileData(this);
            MyLogs.instance.setLesson5(repeatList);
            MyLogs.instance.setTimeLesson5(Calendar.getInstance().getTimeInMillis());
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
            MyLogs.instance.setLastWordLesson5(lastWord);
            MyLogs.saveToFileData(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finishLesson() {
        // set notifications
        NotificationSetter notificationSetter = new NotificationSetter(getApplicationContext(), 200);
        notificationSetter.setNotification();
        NotificationSetter notificationSetter1 = new NotificationSetter(getApplicationContext(), 300);
        notificationSetter1.setNotification();

        Intent intent;
        if (repeatList0 != null && repeatList0.size() > 0) {
            intent = new Intent(this, Lesson0Activity.class);
            intent.putExtra("repeatList0", repeatList0);
            // Only lesson 0 receives the list and the part counters; the main screen is started
            // without extras.
            intent.putExtra("lessonsPart", ++lessonsPart);
            intent.putExtra("totalLessonsParts", totalLessonsParts);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
    }

    @Override
    protected boolean isLoadInterstitialAdNeeded() {
        return true;
    }
}
