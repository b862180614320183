/*
 * Shows a list of Course entries in a RecyclerView as cards. Each card is inflated from
 * dialog_try_more_apps, and its holder finds the four views once. Binding fills them from the
 * course at that position and gives the button a listener that opens the course's store page with
 * a referrer.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MultiClickListener2;
import app.practice.Course;

import com.google.android.material.button.MaterialButton;
import com.veltario.irregularverbs.R;

import java.util.List;

/**
 * One card per course (another app of ours): icon, title, description and a button that opens
 * the course's store page.
 */
public final class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {
    /**
     * Used as the inflater's context and passed to each button's listener.
     */
    public final Activity activity;
    /**
     * Kept by reference, so the count and each bound card follow the list as it stands, and the
     * adapter has to be notified after the list changes.
     */
    public final List<Course> courses;

    public CourseAdapter(Activity activity, List<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    public static final class CourseHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView description;
        public final MaterialButton openButton;

        public CourseHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.try_more_apps_icon);
            title = view.findViewById(R.id.try_more_apps_title);
            description = view.findViewById(R.id.try_more_apps_description);
            openButton = view.findViewById(R.id.install_button);
        }
    }

    @NonNull
    @Override
    public CourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies the layout params, and attachToRoot false leaves the adding of the
        // view to RecyclerView.
        return new CourseHolder(LayoutInflater.from(activity).inflate(R.layout.dialog_try_more_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CourseHolder holder, int position) {
        Course course = courses.get(position);
        holder.icon.setImageResource(course.iconRes);
        holder.title.setText(course.titleRes);
        holder.description.setText(course.descriptionRes);
        // The store page of the course: market:// first, the web page when nothing handles it.
        String details = "details?id=com.example." + course.key
                + "&referrer=utm_source%3Dmore_apps%26utm_medium%3Dirregularverbs";
        // Set on every bind because holders are reused: the new listener replaces the one of the
        // course shown there before.
        holder.openButton.setOnClickListener(new MultiClickListener2(16, details, activity));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
