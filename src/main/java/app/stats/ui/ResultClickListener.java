package app.stats.ui;

import android.content.Intent;
import android.view.View;

import com.veltario.irregularverbs.tests.TestActivity;

import java.util.HashMap;

/**
 * The start button of an open level: starts the test of that row, numbered as the grid shows it.
 */
public final class ResultClickListener implements View.OnClickListener {
    public final LevelAdapter adapter;
    public final int position;
    public final HashMap row;

    public ResultClickListener(LevelAdapter adapter, int position, HashMap row) {
        this.adapter = adapter;
        this.position = position;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, TestActivity.class);
        intent.putExtra("testId", (Integer) row.get("_id"));
        intent.putExtra("testName", adapter.heading);
        intent.putExtra("testNumber", position + 1);
        intent.putExtra("testType", adapter.palette.name());
        adapter.context.startActivity(intent);
    }
}
