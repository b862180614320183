package bar;

import androidx.appcompat.app.ActionBar;

/**
 * The screen's action bar as LessonBaseActivity sets it up; it acts on the real appcompat bar once
 * the activity has installed one.
 */
public class AppBar {
    public ActionBar bar;

    public void destroy() {
        bar = null;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitleText(CharSequence title) {
        if (bar != null) bar.setTitle(title);
    }

    public void setSubtitleText(CharSequence subtitle) {
        if (bar != null) bar.setSubtitle(subtitle);
    }

    public void setShowTitle(boolean show) {
        if (bar != null) bar.setDisplayShowTitleEnabled(show);
    }
}
