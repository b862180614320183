/*
 * Reads length-prefixed fields out of an Android Parcel, sends key events through the older
 * platform dispatch order, and holds small helpers for reactive subscription, serializers, button
 * styling and logging. Each field reader takes the field's header int and gets the payload size
 * from readHeaderSize, which may consume one more int. It then reads the value and moves the
 * parcel position to the field's declared end, so fields can be read one after another.
 * readObjectHeader returns the object's end position, which enforceEndPosition checks once every
 * field is read. The key-event helpers keep per-view state in view tags and resolve reflective
 * hooks once into companion fields that later calls reuse.
 */
package app.util

import app.serialization.ListSerializer
import app.serialization.MapSerializer
import app.serialization.NullableSerializer
import bridge.SimpleClassName
import cache.CachedInstance
import chain.ContextChain
import chain.Entry
import chain.Selector
import checks.NullChecks
import androidx.core.content.ContextCompat as ContextUtils
import contracts.Contract
import functions.Callback
import serializers.Serializer
import streams.Publisher
import subscribers.Subscriber
import subscriptions.EmptySubscriptions
import subscriptions.ValueSubscription
import androidx.core.view.ViewCompat as BackgroundTintCompat
import androidx.core.view.KeyEventDispatcher.Component as KeyDispatchComponent
import androidx.core.view.ViewCompat.OnUnhandledKeyEventListenerCompat
import viewcompat.KeyEventTracker
import viewcompat.ViewCompat

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.button.MaterialButton

import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Only the abstract hooks need an instance; every helper in the companion is called without one.
 */
abstract class ParcelHelper : Contract {
    abstract fun decodeRange(
        text: String?,
        bytes: ByteArray?,
        offset: Int,
        length: Int
    ): Int

    /**
     * The annotation declares the checked exception, so Java callers of an implementation must
     * handle a parse failure.
     */
    @Throws(InvalidProtocolBufferException::class)
    abstract fun parseFromBytes(
        index: Int,
        bytes: ByteArray?,
        size: Int
    ): String

    abstract fun matchField(
        contextChain: ContextChain,
        keySelector: Selector,
        fieldSelector: Selector
    ): Boolean

    abstract fun handlePair(
        keySelector: Selector,
        fieldSelector: Selector
    )

    abstract fun matchValue(
        contextChain: ContextChain,
        keyValue: Any?,
        fieldValue: Any?
    ): Boolean

    abstract fun handleThreadPair(
        keySelector: Selector,
        thread: Thread
    )

    abstract fun matchEntry(
        contextChain: ContextChain,
        entryKey: Entry,
        entryValue: Entry
    ): Boolean

    companion object {
        /**
         * Each flag is set once its reflective lookup has been tried, whether or not it found
         * anything, so a missing member is not searched for again on later key events.
         */
        var menuKeyMethodResolved = false
        var onKeyListenerFieldResolved = false

        /**
         * Returns true when some view captured the key code, whether or not a listener consumed
         * it. Returns false on Android P and later, for a repeat of the last event, or when no
         * view captured the key.
         */
        fun preDispatchKeyEvent(view: View?, keyEvent: KeyEvent): Boolean {
            // On Android P and later this path does nothing and reports the event as not handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return false

            // Per-view tracking state lives in a view tag and is created on first use; the !!
            // throws if view is null.
            var state = view!!.getTag(2131231521) as KeyEventTracker?

            if (state == null) {
                state = KeyEventTracker()
                view.setTag(2131231521, state)
            }

            // The same event is only handled once
            val sharedTarget = state!!.lastDispatchedEvent
            if (sharedTarget != null && sharedTarget.get() === keyEvent) {
                return false
            }

            // Only a weak reference is kept, so the tracker does not keep the event alive.
            state.lastDispatchedEvent = WeakReference(keyEvent)

            var targetView: WeakReference<View?>? = null

            // The capture map is created empty when absent; this method only reads entries from it
            // and removes them.
            if (state.capturedKeys == null) {
                state.capturedKeys = SparseArray()
            }

            val keyMap: SparseArray<WeakReference<*>>? = state.capturedKeys
            // A key-up ends the capture by removing its entry, so later events with that key code
            // find no target. Example: a DOWN for code 66 with an entry looks it up and keeps it,
            // and the matching UP takes it and removes it.
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                val index = keyMap!!.indexOfKey(keyEvent.keyCode)
                if (index >= 0) {
                    targetView = keyMap.valueAt(index) as WeakReference<View?>
                    keyMap.removeAt(index)
                }
            }
            // Events other than key-up, or a key-up with no entry, fall back to a plain lookup
            // that leaves the map unchanged.
            if (targetView == null) {
                targetView = keyMap!!.get(keyEvent.keyCode) as WeakReference<View?>?
            }

            if (targetView != null) {
                val targetRef = targetView.get()
                // A collected or detached target gets no listener calls, yet the event still
                // counts as handled below.
                if (targetRef != null && targetRef.isAttachedToWindow) {
                    val clickableViews = targetRef.getTag(2131231522) as ArrayList<*>?
                    if (clickableViews != null) {
                        val i = clickableViews.size - 1

                        if (i >= 0) {
                            // The last added listener goes first; the first that handles the event
                            // ends the round.
                            for (j in i downTo 0) {
                                if ((clickableViews[j] as OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(targetRef, keyEvent)) break
                            }
                        }
                    }
                }
                // A captured key is reported as consumed even when no listener returned true.
                return true
            }
            return false
        }

        /**
         * Tries each handler in the order used on older platforms and stops at the first that
         * consumes the event. On Android P and later the component's own dispatch does all of it,
         * and a null component returns false.
         */
        fun dispatchKeyEventCompat(
            component: KeyDispatchComponent?,
            view: View?,
            callback: Window.Callback?,
            keyEvent: KeyEvent
        ): Boolean {
            if (component == null) return false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return component.superDispatchKeyEvent(keyEvent)

            if (callback is Activity) {

                val activity = callback
                // Runs before any handler for every key event that goes through an Activity.
                activity.onUserInteraction()

                val activityWindow = activity.window
                if (activityWindow.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    val actionBar = activity.actionBar
                    if (keyEvent.keyCode == KeyEvent.KEYCODE_MENU && actionBar != null) {
                        var menuKeyHandled: Boolean? = false


                        // The method is looked up on the class of the first action bar seen, and
                        // later calls reuse it.
                        if (!menuKeyMethodResolved) {
                            try {
                                onMenuKeyEventMethod = actionBar::class.java.getMethod(
                                    "onMenuKeyEvent",
                                    KeyEvent::class.java
                                )
                            } catch (e: NoSuchMethodException) {
                                // ignore
                            }
                            menuKeyMethodResolved = true
                        }


                        val menuKeyEventMethod = onMenuKeyEventMethod
                        if (menuKeyEventMethod != null) {
                            try {
                                // A null result or a failed call leaves menuKeyHandled false, so
                                // dispatch goes on to the window.
                                menuKeyHandled = menuKeyEventMethod.invoke(
                                    actionBar,
                                    keyEvent
                                ) as Boolean?
                            } catch (e: IllegalAccessException) {
                                // ignore
                            } catch (e: InvocationTargetException) {
                                // ignore
                            }
                        }
                        if (menuKeyHandled == true) {
                            return true
                        }
                    }
                }
                // After the window come the unhandled-key listeners on the decor view, and last
                // the event's own dispatch back to the activity as its KeyEvent.Callback.
                if (activityWindow.superDispatchKeyEvent(keyEvent)) {
                    return true
                }
                val decorView = activityWindow.decorView
                return if (ViewCompat.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                    true
                } else keyEvent.dispatch(
                    activity,
                    decorView?.keyDispatcherState,
                    activity
                )
            } else if (callback is Dialog) {
                val dialog = callback

                var dialogListener: DialogInterface.OnKeyListener? =
                    null
                // The dialog's key listener is read from a private field found once by reflection;
                // if the field is missing, dialogs go straight to window dispatch.
                if (!onKeyListenerFieldResolved) {
                    try {
                        val field = Dialog::class.java
                            .getDeclaredField("mOnKeyListener")
                        field.isAccessible = true
                        onKeyListenerField = field
                    } catch (e: NoSuchFieldException) {
                        // ignore
                    }
                    onKeyListenerFieldResolved = true
                }
                if (onKeyListenerField != null) {
                    try {
                        dialogListener =
                            this.onKeyListenerField!!.get(dialog) as DialogInterface.OnKeyListener?
                    } catch (e: IllegalAccessException) {
                        // ignore
                    }
                }
                if (dialogListener != null && dialogListener.onKey(
                        dialog,
                        keyEvent.keyCode,
                        keyEvent
                    )
                ) {
                    return true
                }

                // The !! throws for a dialog that has no window.
                val dialogWindow = dialog.window!!
                if (dialogWindow.superDispatchKeyEvent(keyEvent)) {
                    return true
                }
                val decorView = dialogWindow.decorView
                return if (ViewCompat.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                    true
                } else keyEvent.dispatch(
                    dialog,
                    decorView?.keyDispatcherState,
                    dialog
                )
            }

            // For any other callback, only the given view's unhandled-key listeners run before the
            // component's default dispatch.
            return if (view != null && ViewCompat.dispatchUnhandledKeyEvent(view, keyEvent)) {
                true
            } else component.superDispatchKeyEvent(keyEvent)
        }

        @Volatile
        var cachedInstance: CachedInstance? = null

        /**
         * Cached result of the menu-key lookup; it stays null when the method does not exist, and
         * its flag stops the lookup from being retried.
         */
        var onMenuKeyEventMethod: Method? = null

        /**
         * Cached private listener field of Dialog; it stays null if the lookup failed.
         */
        var onKeyListenerField: Field? = null

        /**
         * Handles a publisher that can produce its value synchronously by calling it at once
         * instead of subscribing. Returns false only when publisher is not Callable, having done
         * nothing. Otherwise the subscriber gets a subscription, an error or completion from here,
         * and true is returned.
         */
        fun <R> subscribeIfCallable(
            publisher: Publisher<*>, subscriber: Subscriber<R>, mapper: Callback<Any?, *>
        ): Boolean {
            if (publisher !is Callable<*>) return false

            val v: Any?

            v = try {
                // Non-fatal throws reach the subscriber as an error; fatal ones propagate through
                // rethrowFatal.
                publisher.call()
            } catch (t: Throwable) {
                rethrowFatal(t)
                EmptySubscriptions.error(t, subscriber)
                return true
            }


            // A null value means an empty source: the subscriber completes without receiving any
            // item.
            if (v == null) {
                EmptySubscriptions.complete(subscriber)
                return true
            }

            val source: Publisher<*>
            source = try {
                // Any throw from the mapper, the null check or the cast to Publisher is reported
                // to the subscriber as an error.
                val mapped = mapper.apply(v)
                NullChecks.requireNonNull(mapped, "The mapper returned a null Publisher")
                mapped as Publisher<*>
            } catch (t: Throwable) {
                rethrowFatal(t)
                EmptySubscriptions.error(t, subscriber)
                return true
            }


            // A mapped source that is also callable has its single value emitted through a
            // ValueSubscription, and a null value completes instead. Example: value 3 maps to a
            // callable source yielding 6, so the subscriber gets a subscription carrying 6.
            if (source is Callable<*>) {
                val u: Any?
                u = try {
                    source.call()
                } catch (t: Throwable) {
                    rethrowFatal(t)
                    EmptySubscriptions.error(t, subscriber)
                    return true
                }

                if (u == null) {
                    EmptySubscriptions.complete(subscriber)
                } else {
                    subscriber.onSubscribe(ValueSubscription(subscriber, u))
                }
            } else {
                // Only a mapped source that is not callable is subscribed to the normal way.
                source.subscribe(subscriber)
            }

            return true
        }

        /**
         * Rethrows only errors the VM cannot recover from; other throwables return so the caller
         * can pass them on.
         */
        fun rethrowFatal(t: Throwable) {
            if (t is VirtualMachineError) {
                throw t
            }
            if (t is ThreadDeath) {
                throw t
            }
            if (t is LinkageError) {
                throw t
            }
        }

        /**
         * Fixed-size readers require the header's size to equal the value's width, 4 bytes here
         * and 8 for longs, and throw otherwise, so a field of another width is never read as this
         * type.
         */
        fun readFloat(i: Int, recycle: Parcel): Float {
            checkFixedSize(recycle, i, 4)
            return recycle.readFloat()
        }

        fun readInt(i: Int, recycle: Parcel): Int {
            checkFixedSize(recycle, i, 4)
            return recycle.readInt()
        }

        /**
         * Nullable readers treat a zero size as null and read nothing more; any other size must
         * still match the value width. Example: size 4 reads one int, and any nonzero int means
         * true.
         */
        fun readNullableBoolean(i: Int, recycle: Parcel): Boolean? {
            val readHeaderSize = readHeaderSize(i, recycle)
            if (readHeaderSize == 0) return null
            checkFixedSizeMatch(recycle, readHeaderSize, 4)
            return recycle.readInt() != 0
        }

        fun readNullableLong(i: Int, recycle: Parcel): Long? {
            val readHeaderSize = readHeaderSize(i, recycle)
            if (readHeaderSize == 0) return null
            checkFixedSizeMatch(recycle, readHeaderSize, 8)
            return recycle.readLong()
        }

        fun readLong(i: Int, recycle: Parcel): Long {
            checkFixedSize(recycle, i, 8)
            return recycle.readLong()
        }

        // The size sits in the upper 16 bits, unless they are all set; then the next int holds it
        fun readHeaderSize(fieldHeader: Int, parcel: Parcel): Int {
            // Example: header 0x00040003 has upper bits 0x0004, so the size is 4 and no extra int
            // is read. Header 0xFFFF0003 has every upper bit set, so the size is the following int
            // and the parcel moves four more bytes.
            if ((fieldHeader and 0xFFFF.inv()) != -0x10000) {
                return fieldHeader shr 16 and 65535
            }
            return parcel.readInt()
        }


        fun readNullableDouble(header: Int, parcel: Parcel): Double? {
            val size = readHeaderSize(header, parcel)
            if (size == 0) return null


            checkFixedSizeMatch(parcel, size, 8)
            return parcel.readDouble()
        }

        fun readBoolean(i: Int, recycle: Parcel): Boolean {
            checkFixedSize(recycle, i, 4)
            return recycle.readInt() != 0
        }

        fun readNullableInt(i: Int, recycle: Parcel): Int? {
            val readHeaderSize = readHeaderSize(i, recycle)
            if (readHeaderSize == 0) return null
            checkFixedSizeMatch(recycle, readHeaderSize, 4)
            return recycle.readInt()
        }

        /**
         * Variable-size readers remember the position just after the size, read the value, then
         * jump to that position plus the size. Trailing bytes the decoder left unread are skipped,
         * so the next field header is read from its proper place.
         */
        fun readBinder(i: Int, recycle: Parcel): IBinder? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val readStrongBinder = recycle.readStrongBinder()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return readStrongBinder
        }

        @JvmStatic
        fun setButtonEnabledState(view: View, button: MaterialButton, isEnabled: Boolean) {
            val textColor = ContextUtils.getColor(
                view.context,
                if (isEnabled) 2131034400 else 2131034320
            )
            val backgroundColor = ContextUtils.getColor(
                view.context,
                if (isEnabled) 2131034399 else 2131034319
            )

            button.isEnabled = isEnabled
            button.setTextColor(textColor)
            BackgroundTintCompat.setBackgroundTintList(button, ColorStateList.valueOf(backgroundColor))
        }

        @JvmStatic
        fun normalizeKey(key: String?): String {
            if (key == null) return ""
            return if ("\u2423" == key) " " else key.lowercase(Locale.getDefault())
        }

        /**
         * Looks up a platform method by reflection; a missing class or method, a null result or
         * any failure yields an empty set.
         */
        fun loadEmojiConsistencySet(): Set<*> {
            try {
                val getEmojiConsistencySetMethod = Class.forName(
                    "android.text.EmojiConsistency"
                ).getMethod(
                    "getEmojiConsistencySet"
                )
                val set = getEmojiConsistencySetMethod.invoke(null) as Set<*>?
                    ?: return Collections.emptySet<Any>()
                // Only sets made entirely of int arrays are accepted
                for (element in set) {
                    if (element !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                return set
            } catch (e: Throwable) {
                return Collections.emptySet<Any>()
            }
        }

        fun readBundle(i: Int, recycle: Parcel): Bundle? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val readBundle = recycle.readBundle()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return readBundle
        }

        fun readBigDecimal(i: Int, recycle: Parcel): BigDecimal? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            // The unscaled value is read as a two's-complement byte array, followed by the scale
            // int. Example: bytes 0x04, 0xD2 give 1234, and scale 2 makes 12.34.
            val placeHolderByteArray = recycle.createByteArray()
            val readInt = recycle.readInt()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return BigDecimal(BigInteger(placeHolderByteArray), readInt)
        }

        fun readByteArray(i: Int, recycle: Parcel): ByteArray? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createByteArray = recycle.createByteArray()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createByteArray
        }

        fun <T> readParcelable(
            recycle: Parcel,
            i: Int,
            creator: Parcelable.Creator<T?>
        ): T? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createFromParcel = creator.createFromParcel(recycle)
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createFromParcel
        }

        fun readIntArray(i: Int, recycle: Parcel): IntArray? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createIntArray = recycle.createIntArray()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createIntArray
        }

        fun readIntegerList(i: Int, recycle: Parcel): ArrayList<Int?>? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            // The element count comes from the parcel, and a zero or negative count gives an empty
            // list. Each element is read as a plain int, so no entry is null.
            val readInt = recycle.readInt()

            val arrayList = ArrayList<Int?>()
            for (index in 0 until readInt) {
                arrayList.add(recycle.readInt())
            }
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return arrayList
        }

        fun readStringArray(i: Int, recycle: Parcel): Array<String?>? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createStringArray = recycle.createStringArray()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createStringArray
        }

        fun readStringList(i: Int, recycle: Parcel): ArrayList<String>? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createStringArrayList = recycle.createStringArrayList()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createStringArrayList
        }

        fun <T> readTypedArray(recycle: Parcel, i: Int, creator: Parcelable.Creator<T?>): Array<T?>? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createTypedArray = recycle.createTypedArray<T>(creator)
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createTypedArray
        }

        fun <T> readTypedList(
            recycle: Parcel,
            i: Int,
            creator: Parcelable.Creator<T?>
        ): ArrayList<T?>? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val createTypedArrayList = recycle.createTypedArrayList<T?>(creator)
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return createTypedArrayList
        }


        /**
         * Moves past the payload without reading it. With an extended header the size int has
         * already been consumed, so the skip counts from after it.
         */
        fun skipField(i: Int, recycle: Parcel) {
            val readHeaderSize = readHeaderSize(i, recycle)
            recycle.setDataPosition(recycle.dataPosition() + readHeaderSize)
        }

        fun readString(i: Int, recycle: Parcel): String? {
            val readHeaderSize = readHeaderSize(i, recycle)
            val dataPosition = recycle.dataPosition()
            if (readHeaderSize == 0) return null
            val readString = recycle.readString()
            recycle.setDataPosition(dataPosition + readHeaderSize)
            return readString
        }

        /**
         * Reads the object's header and returns the position where its fields end; callers pass
         * that value to enforceEndPosition after the last field.
         */
        fun readObjectHeader(recycle: Parcel): Int {
            val readInt = recycle.readInt()
            val readHeaderSize = readHeaderSize(readInt, recycle)
            val dataPosition = recycle.dataPosition()
            // The low 16 bits must carry the object header id
            if (readInt.toChar() != '\u4f45') {
                throw SafeParcelReader.ParseException(
                    "Expected object header. Got 0x" + Integer.toHexString(readInt),
                    recycle
                )
            }
            // An end below the start catches a negative size or a sum that overflowed, and an end
            // beyond dataSize catches a size larger than the parcel holds.
            val end = readHeaderSize + dataPosition
            if (end < dataPosition || end > recycle.dataSize()) {
                throw SafeParcelReader.ParseException(
                    "Size read is invalid start=" + dataPosition + " end=" + end,
                    recycle
                )
            }
            return end
        }

        fun enforceEndPosition(i: Int, recycle: Parcel) {
            // Throws on any mismatch, both for a position short of the end and for one past it.
            if (recycle.dataPosition() != i) {
                throw SafeParcelReader.ParseException(
                    "Overread allowed size end=" + i,
                    recycle
                )
            }
        }

        /**
         * Reads the size from the header itself, which may consume an extra int, whereas
         * checkFixedSizeMatch checks a size that was already read.
         */
        fun checkFixedSize(parcel: Parcel, header: Int, expectedSize: Int) {
            val readHeaderSize = readHeaderSize(header, parcel)
            if (readHeaderSize != expectedSize) {
                val valueOf = Integer.toHexString(readHeaderSize)
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + readHeaderSize + " (0x" + valueOf + ")",
                    parcel
                )
            }
        }

        fun checkFixedSizeMatch(parcel: Parcel, size: Int, expectedSize: Int) {
            if (size != expectedSize) {
                val valueOf = Integer.toHexString(size)
                throw SafeParcelReader.ParseException(
                    "Expected size " + expectedSize + " got " + size + " (0x" + valueOf + ")",
                    parcel
                )
            }
        }

        /**
         * Each factory returns a new serializer built around the given element serializers.
         */
        fun listSerializer(elementSerializer: Serializer<*>): ListSerializer<*> {
            return ListSerializer(elementSerializer)
        }

        fun mapSerializer(first: Serializer<*>, second: Serializer<*>): MapSerializer<*, *> {
            return MapSerializer(first, second)
        }

        /**
         * Wraps only when the descriptor is not already nullable, so a serializer is never wrapped
         * twice.
         */
        fun <V> makeNullable(secondaryProto: Serializer<V?>): Serializer<V?> {
            var secondaryProto = secondaryProto
            if (!secondaryProto.descriptor.isNullable()) secondaryProto = NullableSerializer(secondaryProto)
            return secondaryProto
        }

        /**
         * Throws a [NullPointerException] with the [formatted][String.format] message if [obj] is null.
         */
        fun checkNotNull(
            obj: Any?,
            errorMessageFormatString: String,
            vararg args: Any?
        ) {
            if (obj == null) {
                throw NullPointerException(
                    String.format(
                        errorMessageFormatString,
                        *args
                    )
                )
            }
        }

        /**
         * The message is written, and its !! checked, only when the tag is loggable at that level;
         * logWarning skips that check and always logs.
         */
        fun logInfo(msg: String?) {
            if (Log.isLoggable("FIAM.Headless", Log.INFO)) {
                Log.i("FIAM.Headless", msg!!)
            }
        }

        fun logDebug(msg: String?) {
            if (Log.isLoggable("FIAM.Headless", Log.DEBUG)) {
                Log.d("FIAM.Headless", msg!!)
            }
        }

        fun logWarning(msg: String) {
            Log.w("FIAM.Headless", msg)
        }


        /**
         * Uses the object's runtime class, not its declared type.
         */
        fun toSimpleClassName(subscriber: Any): SimpleClassName {
            return SimpleClassName(subscriber::class.java.simpleName)
        }
    }
}
