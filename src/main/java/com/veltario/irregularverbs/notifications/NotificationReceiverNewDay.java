/*
 * Daily reminder that prompts a new lesson, posted on the new-lesson channel. Message style picks
 * one of two titles and one of two texts, each with equal chance. Question style shows a random
 * verb's three forms with one replaced by ???, or a fixed example if no verb can be read. Its
 * request code comes from NotificationSetter.
 */
package com.veltario.irregularverbs.notifications;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.words.Verbs;

public class NotificationReceiverNewDay extends NotificationReceiver {

    @Override
    protected int getRequestCode() {

        // Passing null leaves the choice of code entirely to NotificationSetter; the result also
        // serves as the notification id.
        return NotificationSetter.getRequestCode(null);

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
                // Hides the base form with chance 0.3, the past simple with chance 0.4 (0.3 to
                // 0.7) and the past participle with the remaining 0.3.
                final double r = Math.random();
                if (r < 0.3) {
                    return unknownEnrty + "  |  " + wordNext.getWordPastSimple() + "  |  " + wordNext.getWordPastParticiple();
                } else if (r < 0.7) {
                    return wordNext.getWordBaseForm() + "  |  " + unknownEnrty + "  |  " + wordNext.getWordPastParticiple();
                } else {
                    return wordNext.getWordBaseForm() + "  |  " + wordNext.getWordPastSimple() + "  |  " + unknownEnrty;
                }
            } else {
                // Fallback used when getRandomVerb returns null, for example when the words table
                // is empty or the progress table is shorter.
                return "take  |  ???  |  taken";
            }
        }
    }

    @Override
    protected String getChannel() {
        return NOTIFICATION_CHANNEL_ID_NEW_LESSON;
    }

    @Override
    protected String getLongText(int notifyStyle) {
        // No long text, so the base class adds no big-text style.
        return null;
    }
}
