/*
 * Draws grid lines across a chart's inner frame at the given x and y positions, using a single
 * Paint built lazily from the renderer's colour, width and dash settings.
 */
package app.support

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.geometry.DrawingContext
import com.bumptech.glide.c_2
import drawing.CanvasDrawer

class GridRenderer : CanvasDrawer {

    /**
     * A value of 1 draws both directions, 2 draws only vertical lines and 3 only horizontal ones.
     * Any other value draws nothing.
     */
    var gridMode = 1
    var dashStyle = 1
    var gridColor: Int = Color.BLACK
    var strokeWidth: Float = 5f
    /**
     * The Paint is built on first draw and then cached, so changing gridColor, strokeWidth or
     * dashStyle afterwards does not alter it.
     */
    val linePaint: Lazy<*> = c_2.E(DeferredInit(this, 0))

    override fun draw(
        canvas: Canvas,
        innerFrame: DrawingContext,
        xValues: ArrayList<*>,
        yValues: ArrayList<*>
    ) {
        val mode = this.gridMode
        if (mode == 1 || mode == 2) {
            for (xValue in xValues) {
                // Each entry must be a Number. Its value is the canvas x of a line running from
                // innerFrame.top to innerFrame.bottom.
                val x = (xValue as Number).toFloat()
                canvas.drawLine(
                    x,
                    innerFrame.top,
                    x,
                    innerFrame.bottom,
                    this.linePaint.value as Paint
                )
            }
        }
        if (mode == 1 || mode == 3) {
            for (yValue in yValues) {
                val y = (yValue as Number).toFloat()
                canvas.drawLine(
                    innerFrame.left,
                    y,
                    innerFrame.right,
                    y,
                    this.linePaint.value as Paint
                )
            }
        }
    }

}
