/*
 * Handles the main screen's navigation drawer. attach makes the activity the drawer's item
 * listener and refreshes the follow-us entries. onItemSelected maps each item id to one action:
 * open a screen, share a store link, run a social-link task, show the exit dialog or sign out. It
 * then closes the drawer and returns true.
 */
package managers

import android.content.Intent
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.dialog.MessageDialog
import app.main.MainMenuHandler
import app.main.MenuActionTask
import app.main.UptimeClock
import app.ui4.AuthMenuItemListener
import com.google.android.material.navigation.NavigationView
import com.veltario.irregularverbs.HowItWorksActivity
import com.veltario.irregularverbs.MainActivity
import com.veltario.irregularverbs.R
import com.veltario.irregularverbs.moreApps.MoreAppsActivity
import com.veltario.irregularverbs.settings.SettingsActivity

/**
 * The main screen's drawer: each entry opens what it names (Sign out signs out as the sign-in item
 * does once signed in), and the follow-us entries show only when their links are set.
 */
object NavigationMenuManager {

    @JvmStatic
    fun attach(activity: MainActivity) {
        val navigationView: NavigationView = activity.findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(activity)
        activity.updateSocialMenuItems()
    }

    @JvmStatic
    fun onItemSelected(activity: MainActivity, item: MenuItem): Boolean {
        // secondaryMenuHelper must already be set when any entry is tapped, not only the social
        // ones; the !! throws otherwise.
        val menu: MainMenuHandler = activity.secondaryMenuHelper!!
        when (item.itemId) {
            R.id.nav_premium -> UptimeClock.launch(activity, null)
            R.id.nav_settings -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
            R.id.nav_how_it_works -> activity.startActivity(Intent(activity, HowItWorksActivity::class.java))
            R.id.nav_more_apps -> activity.startActivity(Intent(activity, MoreAppsActivity::class.java))
            R.id.nav_share_app -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(R.string.share_app_text) + " https://play.google.com/store/apps/details?id=" + activity.packageName
                )
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.nav_share_app)))
            }
            // The social entries pass index 0, 1 or 2 to MenuActionTask, and run executes it on
            // the calling thread.
            R.id.item_facebook -> MenuActionTask(menu, 0).run()
            R.id.item_instagram -> MenuActionTask(menu, 1).run()
            R.id.item_telegram -> MenuActionTask(menu, 2).run()
            R.id.nav_exit -> MessageDialog(activity).show()
            R.id.sign_out -> AuthMenuItemListener(activity, 1).onMenuItemClick(item)
            else -> return false
        }
        // Only handled ids reach this line, because the else branch returns false first, so an
        // unknown id leaves the drawer open.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
}
