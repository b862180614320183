/*
 * Callback that draws a chart's points and spots onto a Canvas within the given Frame.
 */
package drawing;

import android.graphics.Canvas;

import com.db.williamchart.data.Frame;

import java.util.ArrayList;

public interface CanvasDrawer {
    void draw(Canvas canvas, Frame context, ArrayList points, ArrayList spots);
}
