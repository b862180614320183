package tabs

import androidx.viewpager2.widget.ViewPager2
import managers.MainWordTabManager

/**
 * Kind 1: a page of the main pager was selected; the tabs slide back in if they were moved out.
 */
class PageChangeCallback(@JvmField val manager: MainWordTabManager, @JvmField val kind: Int) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        manager.tabLayout.animate().translationY(0f).setDuration(300).start()
    }
}
