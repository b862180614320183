/*
 * Activity base that owns a lifecycle registry and screens every key and shortcut event through
 * KeyDispatchUtils.preDispatchKeyEvent on the decor view. A true result consumes the event;
 * otherwise key events go to dispatchKeyEventCompat, which is given this activity and can reach
 * the platform handler through dispatchKeyEventToSuper.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.H_2
import androidx.lifecycle.J_2
import androidx.lifecycle.r_2
import androidx.lifecycle.t_2
import app.keys.KeyDispatchUtils
import app.view.KeyEventSuperDispatcher

/**
 * Base activity that owns a lifecycle registry and dispatches key events through
 * [KeyDispatchUtils] before handing them to the regular dispatch.
 */
abstract class BaseActivity : Activity(), r_2, KeyEventSuperDispatcher {

    /**
     * Calls [Activity.dispatchKeyEvent] directly, bypassing the override.
     */
    final override fun dispatchKeyEventToSuper(event: KeyEvent) = super.dispatchKeyEvent(event)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val theWindow = window
        val decorView = theWindow.decorView
        return if (KeyDispatchUtils.preDispatchKeyEvent(decorView, event)) true
        else KeyDispatchUtils.dispatchKeyEventCompat(this, decorView, this, event)
    }

    /**
     * Shortcut events skip the compat path: after the pre-dispatch check they go straight to the
     * platform handler.
     */
    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val theWindow = window
        val decorView = theWindow.decorView
        return if (KeyDispatchUtils.preDispatchKeyEvent(decorView, event)) true
        else super.dispatchKeyShortcutEvent(event)
    }

    /**
     * The registry is created with the activity itself during construction, so it exists before
     * onCreate runs.
     */
    val lifecycleRegistry = t_2(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        J_2.b
        H_2.b(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This runs before super.onSaveInstanceState, ahead of the platform saving state.
        lifecycleRegistry.g()
        super.onSaveInstanceState(outState)
    }

    open fun getAppContext(): Context = applicationContext

}
