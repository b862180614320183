package app.chart;

import androidx.fragment.app.Fragment;

import app.style.ColorTheme;

/**
 * A chart page that shows one course at a time: the course picked and the colours it is drawn in.
 */
public class ChartFragment extends Fragment {
    public ColorTheme theme;
    public String course;

    public void selectCourse(ColorTheme theme, String course) {
        this.theme = theme;
        this.course = course;
    }
}
