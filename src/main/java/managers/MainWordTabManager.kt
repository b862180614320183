package managers

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.practice.ActivityKind
import com.google.android.material.tabs.TabLayout

/**
 * The main screen's tabs (Learn, Test, Vocabulary) and their pager. The selected tab shows its
 * kind's image, the others their icon.
 */
class MainWordTabManager(
    @JvmField val tabLayout: TabLayout,
    @JvmField val viewPager: ViewPager2,
    @JvmField val activity: Activity
) {
    /** The tabs get their short slide after start only while they are shown. */
    @JvmField
    val showBottomTabsIsOn: Boolean = tabLayout.visibility == View.VISIBLE

    fun onKindsChanged(kinds: Array<ActivityKind>) {
        val selected = tabLayout.selectedTabPosition
        for (i in 0 until minOf(tabLayout.tabCount, kinds.size)) {
            tabLayout.getTabAt(i)!!.setIcon(if (i == selected) kinds[i].imageRes else kinds[i].iconRes)
        }
    }
}
