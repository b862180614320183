/*
 * Shows a screen listing every Course value in a RecyclerView. The grid's column count is fixed
 * from the device orientation when the activity is created. LessonBaseActivity supplies the inset
 * handling and the toolbar title.
 */
package com.veltario.irregularverbs.moreApps;

import app.practice.Course;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import app.ui4.LessonBaseActivity;

import adapters.CourseAdapter;

import com.veltario.irregularverbs.R;

public class MoreAppsActivity extends LessonBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);

        applyInsets();
        setToolbarTitleRes(R.string.actionbar_title_more_apps);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns in landscape, one in portrait.
        int columnCount = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        // Arrays.asList wraps the enum array as a fixed-size list, so the adapter gets one item
        // per Course constant, in declaration order.
        recyclerView.setAdapter(new CourseAdapter(this, Arrays.asList(Course.values())));
    }
}
