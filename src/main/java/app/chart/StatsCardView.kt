package app.chart

import bridge.SessionBridge
import compat.ContextUtils
import viewcompat.PreDrawCallbacks
import listutil.ListUtils
import axis.AxisType
import rendering.LineChartRenderer
import interaction.ChartTouchHandler
import stats.StatsData

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.db.williamchart.view.LineChartView

class StatsCardView(
    context : Context?,
    val container: FrameLayout
) : SessionBridge(context, 4) {

    var statsLayout: LinearLayout? = null
    var firstValueView: TextView? = null
    var secondValueView: TextView? = null
    var thirdValueView: TextView? = null
    var fourthValueView: TextView? = null
    var firstChart: LineChartView? = null
    var secondChart: LineChartView? = null

    /**
     * Views and charts that are still null are skipped, so bind can run before the layout is fully
     * attached.
     */
    fun bind(data: StatsData) {
        firstValueView?.text = data.firstValue.toString()
        secondValueView?.text = data.secondValue.toString()
        thirdValueView?.text = data.thirdValue.toString()
        fourthValueView?.text = data.fourthValue.toString()

        // This cast throws if the bridge was built with a null context, even when both charts are
        // null.
        val ctx = context as Context

        firstChart?.let {
            setupChart(
                context = ctx,
                chart = it,
                values = data.firstSeries,
                isBlue = true
            )
        }

        secondChart?.let {
            setupChart(
                context = ctx,
                chart = it,
                values = data.secondSeries,
                isBlue = false
            )
        }
    }

    companion object Companion {

        fun setupChart(
            context : Context,
            chart: LineChartView,
            values: ArrayList<Float>,
            isBlue: Boolean,
        ) {
            // The gradient runs from the series color to transparent, and isBlue picks one of two
            // color resources.
            val colors = intArrayOf(
                ContextUtils.getColor(context, if (isBlue) 2131034208 else 2131034210),
                Color.TRANSPARENT
            )

            chart.setAxis(AxisType.X)
            chart.setGradientFillColors(colors)

            PreDrawCallbacks.addOneShot(chart, ChartTouchHandler(chart, chart, 0))

            // Hand the new values and the chart's animation to the renderer, then redraw
            val renderer = chart.renderer as LineChartRenderer
            // The cast above throws ClassCastException unless the chart's renderer is a
            // LineChartRenderer. Each bind replaces the whole series; nothing is merged with the
            // previous data.
            renderer.data = ListUtils.toEntryList(values)
            renderer.animation = chart.s
            (renderer.chartView as LineChartView).postInvalidate()
        }
    }
}
