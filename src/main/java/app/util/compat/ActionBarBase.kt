/*
 * Declares an abstract action-bar contract: subclasses supply title, subtitle, navigation, menu,
 * elevation and display-option handling, and a few open members default to false, null or no
 * action. The companion object holds static helpers that share no state with each other.
 * computeLayoutDimensions produces the ButtonStyle that createStyledButton reads for its size and
 * margins. encodeResourcePath and decodeResourcePath are inverses over the same escape scheme. The
 * rest are standalone conversions: developer-settings-driven ad debug logging, unsigned decimal
 * parsing, hex encoding, interpolation, credential client creation, wrapping a Deferred as a
 * future, and array widening.
 */
package app.util.compat

import async.Deferred
import app.style.ButtonStyle
import completion.FutureCompletionHandler
import completion.OptionKeys
import paths.DocPath
import paths.DocPathBuilder
import ads.AdDebugLogUpdater
import app.actions.ViewAction as ActionClickHandler
import androidx.core.view.ViewCompat as ViewCompatImpl
import app.dialog.MultiClickListener2
import numbers.ULongValue
import numbers.UIntValue
import permissions.NotificationPermission
import navigation.NavigationCallback
import modes.ActionMode
import support.ActionModeCallback
import support.MenuPresenter
import support.OptionsBuilder
import futures.Completer
import futures.CompleterBuilder
import futures.ResolvableFuture
import chars.CharChecks
import androidx.core.content.ContextCompat as ContextColors
import com.veltario.irregularverbs.R
import credentials.CredentialClient
import credentials.CredentialOptions
import credentials.CredentialOptionsBuilder
import api.ClientApi
import callbacks.ClientCallback

import com.google.android.gms.internal.ads.zzber
import com.google.android.gms.internal.ads.zzcbm
import com.google.android.gms.internal.ads.zzcbn
import com.google.android.gms.internal.ads.zzccd
import com.google.android.material.button.MaterialButton

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import java.io.Serializable
import java.util.Collections
import java.util.Locale

/**
 * Subclasses must implement every abstract member, while the open ones answer false or null or do
 * nothing until overridden, so a bar without key shortcuts, action modes, overlay, floating or
 * expanded views needs no code for them.
 */
abstract class ActionBarBase {

    abstract fun reportFailure(error: Throwable?)

    abstract fun setCustomTitle(title: CharSequence)

    open fun onKeyShortcut(keyEvent: KeyEvent): Boolean {
        return false
    }

    abstract fun setHomeAsUpEnabled(enabled: Boolean)

    abstract fun setMenuPresenter(menuPresenter: MenuPresenter)

    abstract fun setNavigationCallback(navigationCallback: NavigationCallback)

    open fun onWindowStartingActionMode(callback: ActionModeCallback): ActionMode? {
        return null
    }

    open fun onDestroyActionMode() {
    }

    abstract fun getThemedContext(): Context?

    abstract fun setDisplayOptions(options: Int)

    open fun isOverlayMode(): Boolean {
        return false
    }

    abstract fun hasIcon(): Boolean

    abstract fun setWindowSubtitle(subtitle: String)

    abstract fun setSubtitle(subtitle: String)

    abstract fun setHomeButtonEnabled(enabled: Boolean)

    abstract fun setElevation(elevated: Boolean)

    abstract fun setShowHideAnimationEnabled(enabled: Boolean)

    abstract fun setWindowTitle(title: String)

    open fun isFloating(): Boolean {
        return false
    }

    abstract fun invalidateOptionsMenu()

    abstract fun getDisplayOptions(): Int

    abstract fun performShortcut(keyCode: Int, event: KeyEvent): Boolean

    open fun hasExpandedActionView(): Boolean {
        return false
    }

    abstract fun setHasNonEmbeddedTabs(hasTabs: Boolean)

    companion object {
        // Does nothing unless zzber.zza.zze() yields true; its result is cast to Boolean, so a
        // non-Boolean value throws ClassCastException.
        fun updateAdDebugLogging(context: Context) {
            if (zzber.zza.zze() as Boolean) {
                var isDeveloperMode: Boolean
                try {
                    val contentResolver: ContentResolver = context.getContentResolver()
                    // A missing setting reads as the default 0 and counts as off, and any nonzero
                    // value counts as on.
                    isDeveloperMode = Settings.Global.getInt(
                        contentResolver,
                        "development_settings_enabled",
                        0
                    ) != 0
                } catch (e: Exception) {
                    // A failed settings read is logged, and the method returns without building or
                    // scheduling the updater.
                    zzcbn.zzk("Fail to determine debug setting.", e)
                    return
                }
                // The updater runs only when developer mode is on and zzcbm.zzl() returns false.
                if (!isDeveloperMode || zzcbm.zzl()) return

                val task = AdDebugLogUpdater(context).build()
                zzcbn.zzi("Updating ad debug logging enablement.")
                zzccd.zza(
                    task,
                    "AdDebugLogUpdater.updateEnablement"
                )
            }
        }

        // As signed bytes, UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65, so any value
        // above -65 is an ASCII or lead byte.
        fun isNotUtf8ContinuationByte(b: Byte): Boolean {
            return b > -65
        }

        @JvmStatic
        fun computeLayoutDimensions(view: View?): ButtonStyle {
            // A null view, or null resources or metrics, makes the density read below throw
            // NullPointerException, so callers must pass an attached view; the width and height
            // reads fall back to 0 only if the density read succeeds.
            val config = view?.resources?.configuration
            val isLandscape = config?.orientation == Configuration.ORIENTATION_LANDSCAPE
            val screenWidth = view?.resources?.displayMetrics?.widthPixels
            val screenHeight = view?.resources?.displayMetrics?.heightPixels
            // Spacing is 4dp rounded down, e.g. density 2.625 gives 10.5 and then 10 pixels.
            val spacing = (4f * view?.resources?.displayMetrics?.density!!).toInt()

            return if (isLandscape) {
                val columns = 10
                // Landscape uses half the screen width, e.g. a 2400x1080 screen with spacing 10
                // gives (1200 - 330) / 10 = 87, and the height is min(147, (1080 - 262) / 4 = 204)
                // = 147.
                val width = ((screenWidth?.div(2) ?: 0) - (spacing * (columns + 23))) / columns
                val height = minOf(
                    (width * 1.7).toInt(),
                    ((screenHeight
                        ?: 0) - ((100f * view?.resources?.displayMetrics?.density!!).toInt())) / 4
                )
                ButtonStyle(0).apply {
                    this.width = width
                    this.height = height
                    margin = spacing
                }
            } else {
                val columns = 10
                // Portrait uses the full width, e.g. 1080 pixels with spacing 10 gives (1080 -
                // 220) / 10 = 86 wide and 86 * 1.8 = 154 high after truncation.
                val width = ((screenWidth ?: 0) - (spacing * (columns + 12))) / columns
                ButtonStyle(0).apply {
                    this.width = width
                    this.height = (width * 1.8).toInt()
                    margin = spacing
                }
            }
        }

        @JvmStatic
        fun createStyledButton(
            context: View,
            text: String,
            dimensions: ButtonStyle,
            onClick: ActionClickHandler
        ): MaterialButton {
            val isLandscape =
                context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // The colour is read once from the view's context and applied as the background tint
            // below.
            val textColor = ContextColors.getColor(context.context, R.color.elevation_color_value)

            return MaterialButton(context.context, null).apply {
                // Lowercasing uses the device locale, so the shown text can differ by locale, as
                // with a dotless i under Turkish rules.
                this.text = text.lowercase(Locale.getDefault())
                isAllCaps = false
                cornerRadius = context.resources.getDimension(R.dimen.rounded_corner_radius).toInt()
                setPadding(0, 0, 0, 0)
                setTextAppearance(context.context, R.style.CompactButtonText)

                // Click listener
                setOnClickListener(MultiClickListener2(9, this, onClick))

                // Styling
                ViewCompatImpl.setBackgroundTintList(this, ColorStateList.valueOf(textColor))
                // Width and height come straight from the ButtonStyle, and the bottom margin is
                // dropped in landscape while portrait keeps it equal to the side margins.
                layoutParams = ViewGroup.MarginLayoutParams(dimensions.width, dimensions.height).apply {
                    setMargins(dimensions.margin, 0, dimensions.margin, if (isLandscape) 0 else dimensions.margin)
                }
            }
        }

        // Not clamped, so t outside 0..1 extrapolates; e.g. lerp(2, 6, 0.25) = 1.5 + 1.5 = 3.
        fun lerp(v0: Float, v1: Float, t: Float): Float {
            return (1 - t) * v0 + t * v1
        }

        fun toHexString(bytes: ByteArray): String {
            val hexString = StringBuilder(2 * bytes.size)
            // The Formatter treats a negative byte as its unsigned value, so every byte gives
            // exactly two lowercase digits; e.g. [0x0A, -1] becomes "0aff".
            for (i in bytes.indices) {
                hexString.append(
                    String.format(
                        "%02x",
                        bytes[i]
                    )
                )
            }
            return hexString.toString()
        }

        fun parseUIntOrNull(str: String): UIntValue? {
            CharChecks.checkRadix(10)
            val length = str.length
            // Empty input gives null; a first character below '0' is taken as a sign, and only '+'
            // followed by more text is accepted, so "-1" and "+" give null.
            if (length == 0) return null
            var start: Int
            val firstChar = str[0]
            if (firstChar.compareTo('0') < 0) {
                start = 1
                if (length == 1 || firstChar != '+') return null
            } else {
                start = 0
            }
            var limit = 119304647
            var result = 0
            while (start < length) {
                // Character.digit also accepts decimal digits from other Unicode scripts.
                val digit = Character.digit(str[start], 10)
                if (digit < 0) return null
                // Flipping the sign bit lets a signed compare order the values as unsigned.
                val unsignedResult = result xor Int.MIN_VALUE
                if (Integer.compare(unsignedResult, limit xor Int.MIN_VALUE) > 0) {
                    // Once the exact limit has been installed, exceeding it again means the next
                    // multiply would overflow, so the parse fails.
                    if (limit != 119304647) return null
                    // Replace the first estimate by the exact unsigned maximum divided by the radix
                    limit = ((-1L and 0xffffffffL) / (10L and 0xffffffffL)).toInt()
                    if (Integer.compare(unsignedResult, limit xor Int.MIN_VALUE) > 0) return null
                }
                val next = result * 10
                // The result keeps unsigned bits in an Int, so "4294967295" ends as -1;
                // "4294967296" reaches 429496729, multiplies to 4294967290, then adding 6 wraps
                // below that product and the carry check returns null.
                result = next + digit
                // Check for carry bit
                if (Integer.compare(result xor Int.MIN_VALUE, next xor Int.MIN_VALUE) < 0) {
                    return null
                }
                start++
            }
            return UIntValue(result)
        }

        fun parseULongOrNull(str: String): ULongValue? {
            CharChecks.checkRadix(10)
            val length = str.length
            // Same sign and empty-input rules as parseUIntOrNull, using the 64-bit range.
            if (length == 0) return null
            var start: Int
            val firstChar = str[0]
            if (firstChar.compareTo('0') < 0) {
                if (length == 1 || firstChar != '+') return null
                start = 1
            } else {
                start = 0
            }
            val radix = 10L
            var max = 512409557603043100L
            var result = 0L
            while (start < length) {
                val digit = Character.digit(str[start], 10)
                if (digit < 0) return null
                val unsignedResult = result xor Long.MIN_VALUE
                if (java.lang.Long.compare(unsignedResult, max xor Long.MIN_VALUE) > 0) {
                    if (max != 512409557603043100L) return null
                    // Replace the first estimate by the exact unsigned maximum divided by the radix
                    max = if (radix < 0L) {
                        if (Long.MAX_VALUE < (radix xor Long.MIN_VALUE)) 0L else 1L
                    } else {
                        // This divides 2^64 - 1 by 10 without unsigned division: Long.MAX_VALUE /
                        // 10 shifted left is 1844674407370955160, the leftover 15 is not below 10,
                        // so one is added, giving 1844674407370955161.
                        val quotient = (Long.MAX_VALUE / radix) shl 1
                        val remainderTooSmall =
                            ((-1L - quotient * radix) xor Long.MIN_VALUE) < (radix xor Long.MIN_VALUE)
                        quotient + (if (remainderTooSmall) 0 else 1)
                    }
                    if (java.lang.Long.compare(
                            unsignedResult,
                            max xor Long.MIN_VALUE
                        ) > 0
                    ) return null
                }
                val next = result * radix
                // Masking has no effect here because the digit is already non-negative; the carry
                // check below then catches a wrap past 2^64 - 1.
                result = next + (digit.toLong() and 0xffffffffL)
                // Check for carry bit
                if (java.lang.Long.compare(
                        result xor Long.MIN_VALUE,
                        next xor Long.MIN_VALUE
                    ) < 0
                ) return null
                start++
            }
            return ULongValue(result)
        }

        @JvmStatic
        fun createCredentialClient(context: Context): CredentialClient {
            val builder: OptionsBuilder = CredentialOptionsBuilder(14)
            builder.startNewTask = true
            val options = CredentialOptions(builder)

            // Activity contexts get the constructor that also takes ClientApi.DEFAULT and a
            // ClientCallback; any other context uses the two-argument form with the same options.
            return if (context is Activity) {
                CredentialClient(context, ClientApi.DEFAULT, options, ClientCallback(24))
            } else {
                CredentialClient(context, options)
            }
        }

        fun encodeResourcePath(path: DocPathBuilder): String {
            val encoded = StringBuilder()
            val size = path.segments.size

            for (i in 0 until size) {
                if (encoded.isNotEmpty()) {
                    encoded.append('\u0001')
                    encoded.append('\u0001')
                }

                val segment = path.getSegment(i)
                for (c in segment) {
                    when (c) {
                        '\u0000' -> {
                            encoded.append('\u0001')
                            encoded.append('\u0010')
                        }

                        '\u0001' -> {
                            encoded.append('\u0001')
                            encoded.append('\u0011')
                        }

                        else -> encoded.append(c)
                    }
                }
            }

            encoded.append('\u0001')
            encoded.append('\u0001')
            return encoded.toString()
        }

        fun decodeResourcePath(path: String): DocPath {
            val segments: List<String>

            val len = path.length
            // Input shorter than two characters, or a two-character input other than the
            // terminator pair, is reported through NotificationPermission.check with the path in
            // the message.
            NotificationPermission.check(len >= 2, "Invalid path \"%s\"", path)

            if (len == 2) {
                NotificationPermission.check(
                    path[0] == '\u0001' && path[1] == '\u0001',
                    "Non-empty path \"%s\" had length 2",
                    path
                )
                segments = Collections.emptyList()
            } else {
                val lastStart = path.length - 2
                val parts = ArrayList<String>()
                val sb = StringBuilder()
                var i = 0

                while (i < len) {
                    val separator = path.indexOf('\u0001', i)
                    require(separator >= 0 && separator <= lastStart) { "Invalid encoded resource path: \"$path\"" }
                    val marker = path[separator + 1]

                    when (marker) {
                        '\u0001' -> {
                            var segment = path.substring(i, separator)

                            if (!sb.isEmpty()) {
                                sb.append(segment)
                                segment = sb.toString()
                                sb.setLength(0)
                            }

                            parts.add(segment)
                        }

                        '\u0010' -> {
                            // The text before the escape is kept, and the escape stands for a NUL
                            // character.
                            sb.append(path.substring(i, separator))
                            sb.append('\u0000')
                        }

                        '\u0011' -> sb.append(path.substring(i, separator + 1))
                        else -> throw IllegalArgumentException("Invalid encoded resource path: \"$path\"")
                    }

                    // Skips both characters of the separator or escape before searching again.
                    i = separator + 2
                }

                segments = parts
            }

            // An empty segment list maps to the shared DocPath.EMPTY.
            return if (segments.isEmpty()) DocPath.EMPTY else DocPath(segments)
        }

        fun asListenableFuture(deferred: Deferred<*>): ResolvableFuture<Any?> {
            val listenableFutureStartCoroutine = CompleterBuilder()
            // The builder, completer and future are linked to each other before the handler is
            // registered, so the handler receives a fully wired builder.
            listenableFutureStartCoroutine.completer = Completer()
            val resolvableFuture =
                ResolvableFuture<Any?>(listenableFutureStartCoroutine)
            listenableFutureStartCoroutine.future = resolvableFuture
            listenableFutureStartCoroutine.tag = OptionKeys::class.java

            try {
                // The tag changes to the descriptive name only after registration succeeds.
                deferred.invokeOnCompletion(FutureCompletionHandler(0, listenableFutureStartCoroutine, deferred))
                listenableFutureStartCoroutine.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                // A failure to register completes the returned future with that exception instead
                // of throwing to the caller.
                resolvableFuture.completer.setException(e)
            }

            return resolvableFuture
        }

        fun toLongArray(serializable: Serializable): LongArray? {
            // Int arrays are widened element by element, e.g. [1, -2] becomes [1L, -2L].
            if (serializable is IntArray) {
                val intArray: IntArray = serializable as IntArray
                val longArray = LongArray(intArray.size)
                for (i in intArray.indices) {
                    longArray[i] = intArray[i].toLong()
                }
                return longArray
            } else if (serializable is LongArray) {
                // A LongArray is returned as the same instance, without a copy, and any other type
                // yields null.
                return serializable as LongArray
            }
            return null
        }
    }
}
