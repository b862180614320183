/*
 * Hosts a swipeable intro built from fragment pages. onCreate inflates the layout, connects the
 * back, next and done controls to navigation listeners, has the subclass fill the page list
 * through initPages, and gives that list to a pager adapter. The pager position decides which
 * controls updateControls shows. That position is saved under "intro_current_item" and restored
 * when the activity is recreated. If initPages adds no pages, the activity finishes at once.
 */
package com.veltario.irregularverbs.intro

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui4.LessonBaseActivity
import com.veltario.irregularverbs.R
import com.google.android.material.button.MaterialButton
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import androidx.fragment.app.Fragment
import onboarding.IntroPagerAdapter
import onboarding.NavigationClickListener
import onboarding.PageChangeListener

abstract class IntroBaseActivity : LessonBaseActivity() {
    @JvmField
    var pager: ViewPager2? = null
    var dotsIndicator: DotsIndicator? = null

    @JvmField
    var backButton: MaterialButton? = null
    @JvmField
    var nextButton: MaterialButton? = null
    var doneText: TextView? = null

    @JvmField
    var overlayView: View? = null
    @JvmField
    var footerView: View? = null

    /**
     * Pager positions follow list order, and null entries are returned unchanged by
     * getCurrentPage.
     */
    @JvmField
    val pages: MutableList<Fragment?> = ArrayList()

    @JvmField
    var showControls: Boolean = true
    @JvmField
    var backEnabled: Boolean = true
    val showDots: Boolean = true

    /**
     * Stays -1 until onCreate finds at least one page.
     */
    var currentPosition: Int = -1

    fun addPage(page: SampleSlide?) {
        pages.add(page)
    }

    abstract fun initPages()

    fun getCurrentPage(): Fragment? {
        // Uses index 0 while the pager is unset, and any index outside the list gives null, so an
        // empty list always gives null.
        val idx: Int = if (pager != null) pager!!.currentItem else START_INDEX
        return if (idx < START_INDEX || idx >= pages.size) null else pages[idx]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro_base)
        applyInsets()

        pager = findViewById<ViewPager2>(R.id.view_pager)
        dotsIndicator = findViewById<DotsIndicator>(R.id.dots_indicator)

        backButton = findViewById<MaterialButton>(R.id.back_button)
        nextButton = findViewById<MaterialButton>(R.id.next_button)
        doneText = findViewById<TextView>(R.id.done_text)

        overlayView = findViewById<View>(R.id.overlay)
        footerView = findViewById<View>(R.id.footer)

        checkNotNull(pager) { "Missing ViewPager2 with id R.id.view_pager in activity_intro_base.xml" }

        // Each control passes its own code (0, 1 or 2) to the shared listener class.
        backButton?.setOnClickListener(NavigationClickListener(this, 0))
        nextButton?.setOnClickListener(NavigationClickListener(this, 1))
        doneText?.setOnClickListener(NavigationClickListener(this, 2))

        // Subclasses must add their pages here, because the adapter is built from the list on the
        // next line.
        initPages()

        val pagerAdapter = IntroPagerAdapter(this, pages)
        pager!!.setAdapter(pagerAdapter)

        // Dots indicator
        if (dotsIndicator != null) {
            // The adapter was set just above, so this check only guards the precondition that
            // attachTo needs an adapter.
            val adapter =
                checkNotNull(pager!!.getAdapter()) {
                    "Please set an adapter to the view pager (1 or 2) or the recycler " +
                            "before initializing the dots indicator"
                }
            dotsIndicator!!.attachTo(pager!!)
            setViewVisible(dotsIndicator, showDots)
        }

        if (savedInstanceState != null) {
            val currentItem = savedInstanceState.getInt("intro_current_item", START_INDEX)
            // A saved index that no longer fits is ignored; for example, 5 with three pages leaves
            // the pager on page 0.
            if (currentItem in START_INDEX..<pages.size) {
                pager!!.setCurrentItem(currentItem, false)
            }
        }

        pager!!.registerOnPageChangeCallback(PageChangeListener(this, 0))

        if (!pages.isEmpty()) {
            val pos: Int = pager!!.getCurrentItem()
            updateControls(pos)
            val page = pages[pos]
            currentPosition = pos
        } else {
            finish()
        }
    }

    fun updateControls(position: Int) {
        val lastIndex: Int = pages.size - 1
        // With three pages, position 2 is the last page, so next and back hide and done shows.
        val isLastPage: Boolean =
            pages.size > 0 && position == lastIndex

        // When controls are off, all three stay hidden whatever the position.
        if (!showControls) {
            setViewVisible(nextButton, false)
            setViewVisible(doneText, false)
            setViewVisible(backButton, false)
            return
        }

        setViewVisible(nextButton, !isLastPage)
        setViewVisible(doneText, isLastPage)
        setViewVisible(backButton, backEnabled && !isLastPage)
    }

    open fun onIntroStart() {
    }

    open fun onIntroEnd() {
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (pager != null) {
            // onCreate reads this back only when it is a valid index into the rebuilt page list.
            outState.putInt("intro_current_item", pager!!.getCurrentItem())
        }
    }

    companion object {
        private val START_INDEX: Int = 0

        fun setViewVisible(view: View?, visible: Boolean) {
            if (view == null) return
            // INVISIBLE keeps the view's layout space, so hiding controls does not shift the rest
            // of the layout.
            view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }
}
