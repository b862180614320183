package app.chart

import app.base.BaseController
import androidx.core.content.ContextCompat as ContextUtils
import com.db.williamchart.data.AxisType
import stats.StatsData

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.db.williamchart.view.LineChartView

class StatsCardView(
    context : Context?,
    holder: FrameLayout
) : BaseController(context, holder) {

    @JvmField var container: LinearLayout? = null
    @JvmField var firstValueView: TextView? = null
    @JvmField var secondValueView: TextView? = null
    @JvmField var thirdValueView: TextView? = null
    @JvmField var fourthValueView: TextView? = null
    @JvmField var lineChart: LineChartView? = null
    @JvmField var overlayChart: LineChartView? = null

    /**
     * Views and charts that are still null are skipped, so bind can run before the layout is fully
     * attached.
     */
    fun bind(data: StatsData) {
        firstValueView?.text = data.firstValue.toString()
        secondValueView?.text = data.secondValue.toString()
        thirdValueView?.text = data.thirdValue.toString()
        fourthValueView?.text = data.fourthValue.toString()

        // This cast throws if the card was built with a null context, even when both charts are
        // null.
        val ctx = context as Context

        lineChart?.let {
            setupChart(
                context = ctx,
                chart = it,
                values = data.firstSeries,
                isBlue = true
            )
        }

        overlayChart?.let {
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

            chart.axis = AxisType.X
            chart.gradientFillColors = colors

            // Once the chart is laid out, hand the new values and the chart's animation to its
            // renderer, then redraw. Each bind replaces the whole series; nothing is merged with
            // the previous data.
            chart.animate(values.map { "" to it })
        }
    }
}
