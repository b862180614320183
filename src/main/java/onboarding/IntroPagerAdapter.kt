package onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The intro's pages, in the order they were added.
 */
class IntroPagerAdapter(activity: FragmentActivity, @JvmField val pages: List<Fragment?>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]!!
}
