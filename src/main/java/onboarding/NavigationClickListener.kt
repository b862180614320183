package onboarding

import android.view.View
import com.veltario.irregularverbs.intro.IntroBaseActivity

/**
 * The intro's footer buttons: 0 skips to the last page, 1 turns to the next page, 2 (done on the
 * last page) starts the app.
 */
class NavigationClickListener(@JvmField val activity: IntroBaseActivity, @JvmField val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val pager = activity.pager ?: return
        when (kind) {
            0 -> activity.onIntroEnd()
            1 -> if (pager.currentItem < activity.pages.size - 1) pager.setCurrentItem(pager.currentItem + 1, true)
            else -> activity.onIntroStart()
        }
    }
}
