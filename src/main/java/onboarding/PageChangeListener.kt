package onboarding

import androidx.viewpager2.widget.ViewPager2
import com.veltario.irregularverbs.intro.IntroBaseActivity

/**
 * Kind 0: the intro's page changed; its controls follow the new page.
 */
class PageChangeListener(@JvmField val activity: IntroBaseActivity, @JvmField val kind: Int) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.currentPosition = position
        activity.updateControls(position)
    }
}
