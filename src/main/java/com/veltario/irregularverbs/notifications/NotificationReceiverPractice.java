/*
 * Practice reminder on its own channel, with request code 300. Message style uses a fixed title
 * and one of two texts. Question style shows a random verb with two of its three forms hidden,
 * which is harder than the lesson reminders.
 */
package com.veltario.irregularverbs.notifications;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.words.Verbs;

public class NotificationReceiverPractice extends NotificationReceiver {

    @Override
    protected String getTitle(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            return context.getResources().getString(R.string.push_attention_practice);
        } else {
            // The question-style title is the same string the test reminder uses.
            return context.getResources().getString(R.string.its_time_for_new_test_02);
        }
    }

    @Override
    protected String getText(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            final double r = Math.random();
            if (r < 0.5) {
                return context.getResources().getString(R.string.its_time_for_practice_01);
            } else {
                return context.getResources().getString(R.string.its_time_for_practice_02);
            }
        } else {
            Verbs wordNext = getRandomVerb();
            if (wordNext != null) {
                String unknownEnrty = "???";
                // Each branch leaves one form visible: the participle below 0.33, the past simple
                // from 0.33 to 0.67 and the base form otherwise, about a third each.
                final double r = Math.random();
                if (r < 0.33) {
                    return unknownEnrty + "  |  " + unknownEnrty + "  |  " + wordNext.getWordPastParticiple();
                } else if (r < 0.67) {
                    return unknownEnrty + "  |  " + wordNext.getWordPastSimple() + "  |  " + unknownEnrty;
                } else {
                    return wordNext.getWordBaseForm() + "  |  " + unknownEnrty + "  |  " + unknownEnrty;
                }
            } else {
                // When no verb is available, the fallback keeps the same shape, with one form
                // visible.
                return "tell  |  ???  |  ???";
            }
        }
    }

    @Override
    protected String getChannel() {
        return NOTIFICATION_CHANNEL_ID_NEW_PRACTICE;
    }

    @Override
    protected String getLongText(int notifyStyle) {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_NOTIFY_CODE_PRACTICE;
    }
}
