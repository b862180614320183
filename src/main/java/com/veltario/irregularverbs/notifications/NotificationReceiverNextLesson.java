/*
 * Reminder to continue with the next lesson. It shares the new-lesson channel with the daily
 * reminder but has its own request code, so the two notifications don't replace each other. Its
 * texts follow the daily reminder's scheme with a different fallback verb. It replaces the base
 * recent-use check with one measured from the last lesson instead of the last session.
 */
package com.veltario.irregularverbs.notifications;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.userData.UserData;
import com.veltario.irregularverbs.words.Verbs;

import java.util.Calendar;

public class NotificationReceiverNextLesson extends NotificationReceiver {

    @Override
    protected boolean isRecentlyUsed() {
        Calendar c = Calendar.getInstance();
        long currentTimeMillis = c.getTimeInMillis();
        long lastLessonMillis = UserData.userData.getLastLesson().getTimeInMillis();
        long minutes = (currentTimeMillis - lastLessonMillis) / (60 * 1000);
        return minutes < 40;
    }

    @Override
    protected String getTitle(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            final double r = Math.random();
            if (r < 0.5) {
                return context.getResources().getString(R.string.push_attention_01);
            } else {
                return context.getResources().getString(R.string.push_attention_02);
            }
        } else {
            return context.getResources().getString(R.string.push_attention_03);
        }
    }

    @Override
    protected String getText(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            final double r = Math.random();
            if (r < 0.5) {
                return context.getResources().getString(R.string.its_time_for_new_lesson_01);
            } else {
                return context.getResources().getString(R.string.its_time_for_new_lesson_02);
            }
        } else {
            Verbs wordNext = getRandomVerb();
            if (wordNext != null) {
                String unknownEnrty = "???";
                // Same split as the daily reminder: 0.3 hides the base form, 0.4 the past simple
                // and 0.3 the past participle.
                final double r = Math.random();
                if (r < 0.3) {
                    return unknownEnrty + "  |  " + wordNext.getWordPastSimple() + "  |  " + wordNext.getWordPastParticiple();
                } else if (r < 0.7) {
                    return wordNext.getWordBaseForm() + "  |  " + unknownEnrty + "  |  " + wordNext.getWordPastParticiple();
                } else {
                    return wordNext.getWordBaseForm() + "  |  " + wordNext.getWordPastSimple() + "  |  " + unknownEnrty;
                }
            } else {
                // Shown when getRandomVerb returns null, that is, when no verb row could be
                // paired.
                return "give  |  ???  |  given";
            }
        }
    }

    @Override
    protected String getChannel() {
        return NOTIFICATION_CHANNEL_ID_NEW_LESSON;
    }

    @Override
    protected String getLongText(int notifyStyle) {
        return null;
    }

    @Override
    protected int getRequestCode() {
        // The fixed code 200 differs from the daily reminder's code, so both notifications can be
        // shown at once.
        return REQUEST_NOTIFY_CODE_NEXT_LESSON;
    }
}
