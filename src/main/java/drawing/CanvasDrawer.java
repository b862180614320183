package drawing;

import android.graphics.Canvas;

import render.DrawingContext;

import java.util.ArrayList;

/**
 * Draws onto a canvas using the given drawing context and the point and spot lists.
 */
public interface CanvasDrawer {
    void draw(Canvas canvas, DrawingContext context, ArrayList points, ArrayList spots);
}
