/*
 * Test reminder on the TEST channel, with request code 400. Message style always uses the same
 * title and text, with no random choice. Question style works like the practice reminder and shows
 * one of a random verb's three forms.
 */
package com.veltario.irregularverbs.notifications;

import com.veltario.irregularverbs.R;
import com.veltario.irregularverbs.words.Verbs;

public class NotificationReceiverTest extends NotificationReceiver {

    @Override
    protected String getTitle(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            return context.getResources().getString(R.string.push_attention_test);
        } else {
            return context.getResources().getString(R.string.its_time_for_new_test_02);
        }
    }

    @Override
    protected String getText(int notifyStyle) {
        if (notifyStyle == NOTIFY_STYLE_MESSAGE) {
            return context.getResources().getString(R.string.its_time_for_new_test_01);
        } else {
            Verbs wordNext = getRandomVerb();
            if (wordNext != null) {
                String unknownEnrty = "???";
                final double r = Math.random();
                // 0.33 and 0.67 split the draw into nearly equal thirds, each leaving a different
                // single form visible.
                if (r < 0.33) {
                    return unknownEnrty + "  |  " + unknownEnrty + "  |  " + wordNext.getWordPastParticiple();
                } else if (r < 0.67) {
                    return unknownEnrty + "  |  " + wordNext.getWordPastSimple() + "  |  " + unknownEnrty;
                } else {
                    return wordNext.getWordBaseForm() + "  |  " + unknownEnrty + "  |  " + unknownEnrty;
                }
            } else {
                // Same fallback as the practice reminder, used when getRandomVerb returns null.
                return "tell  |  ???  |  ???";
            }
        }
    }

    @Override
    protected String getChannel() {
        return NOTIFICATION_CHANNEL_ID_NEW_TEST;
    }

    @Override
    protected String getLongText(int notifyStyle) {
        return null;
    }

    @Override
    protected int getRequestCode() {
        return REQUEST_NOTIFY_CODE_TEST;
    }
}
