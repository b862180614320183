/*
 * Schedules the app's reminder notifications as AlarmManager broadcasts to
 * NotificationAlarmReceiver. The same class also turns text into Aztec or Data Matrix barcodes
 * scaled into a BitMatrix, and answers several small interface callbacks. Reminder methods share
 * one path: load AdRequestConfig, work out a time with PersistenceStore, save it in ReminderPrefs,
 * then call scheduleAlarm, which builds its PendingIntent through createAlarmIntent. cancelAlarm
 * and restoreAlarms read and clear those same saved times. The integer variant fixed at
 * construction chooses which barcode encode builds and which value zza returns, and the companion
 * holds preset instances plus a lazily created shared one.
 */
package app.reminders

import alarms.ReminderAction
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.graphics.Canvas
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import ascii.AsciiEncoding
import aztec.Encoder
import aztec.HighLevelEncoder
import aztec.State
import aztec.Token
import base256.Base256Encoding
import c40.C40Encoding
import codes.RequestCodes
import com.veltario.irregularverbs.notifications.NotificationAlarmReceiver
import com.google.android.gms.internal.ads.c_2
import com.google.android.gms.internal.measurement.zzow
import com.google.android.gms.internal.measurement.zzpc
import com.google.android.gms.internal.measurement.zzpu
import com.google.android.gms.internal.measurement.zzqm
import com.google.android.gms.internal.measurement.zzqp
import com.google.android.gms.internal.measurement.zzqy
import common.BitArray
import common.BitMatrix
import datamatrix.EncoderContext
import datamatrix.ErrorCorrection
import datamatrix.SymbolInfo
import datamatrix.SymbolShapeHint
import datamatrix.TextOrX12Encoding
import drawing.CanvasDrawer
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy as ModuleVersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import edifact.EdifactEncoding
import flags.ArrayProvider
import flags.BaseDialog
import flags.FlagRegistry
import com.db.williamchart.data.Frame as DrawingContext
import grid.OptionGroup
import handlers.AlarmHandler
import helpers.Helpers
import flags.WordItemHolder
import kinds.Reminders
import legacy.LegacyViewWrapper
import media.MediaSetter
import placement.ModuleGrid
import results.ResultListener
import schedules.ScheduleListener
import app.main.AdRequestConfig
import sorting.CountComparator
import timing.PersistenceStore
import toggles.FlagHolder
import views.ViewWrapper
import zxing.BarcodeWriter
import zxing.EncodeHintType
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedList
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

/**
 * Central point for scheduling all app notifications through [AlarmManager] alarms.
 *
 * The same class also serves several other small callbacks; [variant] selects
 * the behaviour where one of them differs between instances.
 */
class NotificationScheduler : ReminderAction, ModuleVersionPolicy, BaseDialog, ArrayProvider, CanvasDrawer,
    WordItemHolder, ResultListener, ScheduleListener, BarcodeWriter, MediaSetter, AlarmHandler {

    /**
     * Fixed at construction. 25 makes encode build Aztec and any other value Data Matrix. 4 to 14
     * each pick their own branch in zza, and all other values use its default branch. The View
     * constructor always sets 20.
     */
    @JvmField
    val variant: Int

    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * Builds an instance with variant 20. On API 30 and higher the view goes into a ViewWrapper,
     * otherwise into a LegacyViewWrapper; neither wrapper is kept by this object.
     */
    constructor(view: View) {
        variant = 20
        if (Build.VERSION.SDK_INT >= 30) {
            ViewWrapper(view).view = view
        } else {
            LegacyViewWrapper(view)
        }
    }

    companion object {

        @Volatile
        @JvmField
        var sharedInstance: NotificationScheduler? = null

        /**
         * Preset instances that differ only by variant. 3 and 15 reach zza's default branch, while
         * 4 through 14 each select a distinct branch.
         */
        @JvmField
        val DEFAULT_HANDLER = NotificationScheduler(3)

        @JvmField
        val FLAG_QY = NotificationScheduler(4)

        @JvmField
        val FLAG_PC_AU = NotificationScheduler(5)

        @JvmField
        val FLAG_PC_K = NotificationScheduler(6)

        @JvmField
        val FLAG_PC_AV = NotificationScheduler(7)

        @JvmField
        val FLAG_PC_H = NotificationScheduler(8)

        @JvmField
        val FLAG_QM = NotificationScheduler(9)

        @JvmField
        val FLAG_PC_Q = NotificationScheduler(10)

        @JvmField
        val FLAG_PC_AA = NotificationScheduler(11)

        @JvmField
        val FLAG_PC_X = NotificationScheduler(12)

        @JvmField
        val FLAG_PU_D = NotificationScheduler(13)

        @JvmField
        val FLAG_QP_G = NotificationScheduler(14)

        @JvmField
        val FLAG_OW = NotificationScheduler(15)

        /**
         * Alarm type codes. Each one is passed to Reminders.alarmValue and
         * RequestCodes.requestCodeFor and used as a ReminderPrefs key, so the three must stay
         * distinct.
         */
        val NOTIF_DAILY = 1
        val NOTIF_HOURLY = 2
        private val NOTIF_THREE_DAYS = 3

        /**
         * Gives each type its own Intent action, so PendingIntents for different types never match
         * each other. Extras are ignored when the system compares intents, so the action and
         * request code are what tell them apart.
         */
        private fun alarmAction(type: Int): String {
            return "notif_" + Reminders.alarmValue(type)
        }

        /**
         * Builds the broadcast that fires for type. FLAG_UPDATE_CURRENT replaces the extras of an
         * existing matching PendingIntent, so the latest scheduledAt wins. extraFlags is ORed in;
         * cancelAlarm passes FLAG_NO_CREATE, which makes getBroadcast return null when no match
         * exists instead of creating one.
         */
        @JvmStatic
        fun createAlarmIntent(
            context: Context,
            type: Int,
            scheduledAt: Long,
            extraFlags: Int
        ): PendingIntent? {
            val intent = Intent(
                context,
                NotificationAlarmReceiver::class.java
            ).apply {
                action = alarmAction(type)
                putExtra("notif_type", Reminders.alarmValue(type))
                // The requested time is stored as given, before scheduleAlarm's one-second floor.
                // A past time therefore reaches the receiver unchanged even though the alarm fires
                // later.
                putExtra("notif_scheduled_at", scheduledAt)
            }
            return PendingIntent.getBroadcast(
                context,
                RequestCodes.requestCodeFor(type),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE or extraFlags
            )
        }

        /**
         * Double-checked locking. The unsynchronized test skips the lock after creation, and the
         * second test inside the lock stops two threads that both saw null from each creating an
         * instance.
         */
        @JvmStatic
        val instance: NotificationScheduler?
            get() {
                if (sharedInstance == null) {
                    synchronized(NotificationScheduler::class.java) {
                        if (sharedInstance == null) {
                            sharedInstance = NotificationScheduler(0)
                        }
                    }
                }
                return sharedInstance
            }

        /**
         * Sets an alarm for [timeMillis] (but no sooner than one second from now) via [AlarmManager].
         * Uses [AlarmManager.setExactAndAllowWhileIdle] when [exact] is true and exact alarms are permitted,
         * otherwise falls back to [AlarmManager.setAndAllowWhileIdle] (inexact, but still fires in doze).
         */
        @JvmStatic
        fun scheduleAlarm(context: Context, type: Int, timeMillis: Long, exact: Boolean) {
            // Returns quietly when the service is missing or no PendingIntent could be built.
            // Callers get no signal that nothing was scheduled.
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
            val pi = createAlarmIntent(context, type, timeMillis, 0) ?: return

            // Floors the trigger one second ahead. A saved time already past, say now - 5000,
            // becomes now + 1000, so the alarm fires promptly rather than with a trigger time in
            // the past.
            val safeTime = maxOf(timeMillis, System.currentTimeMillis() + 1000L)
            try {
                if (exact) {
                    // canScheduleExactAlarms exists from API 31 (S). Below that the exact call is
                    // made directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                        // Fall back gracefully if exact alarm permission is not granted
                        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, safeTime, pi)
                    } else {
                        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, safeTime, pi)
                    }
                } else {
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, safeTime, pi)
                }
            } catch (e: SecurityException) {
                // Reached when the exact call throws SecurityException, for example if the
                // permission is withdrawn between the check and the call. The request is retried
                // inexactly; a failure of this retry propagates to the caller.
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, safeTime, pi)
            }
        }
    }

    // ─── Public API ───────────────────────────────────────────────────────────

    /**
     * Schedules the next daily notification based on [AdRequestConfig].
     */
    override fun scheduleDailyReminder(context: Context) {
        val appContext = context.applicationContext
        val config = AdRequestConfig.load(appContext)
        // When notifications are disabled nothing is saved or scheduled, and an alarm that is
        // already set is not cancelled here.
        if (!config.isNotificationsEnabled()) return

        val times = config.getSchedule()
        // The next daily time comes from the configured schedule and the current clock through
        // PersistenceStore.nextDailyTime.
        val next = PersistenceStore.nextDailyTime(times, System.currentTimeMillis())
        // Saved before scheduling so restoreAlarms can register this time again, for instance
        // after a reboot has wiped all alarms.
        ReminderPrefs.get(appContext).save(NOTIF_DAILY, next)
        scheduleAlarm(appContext, NOTIF_DAILY, next, false)
    }

    /**
     * Always returns null, whatever the arguments.
     */
    override fun resolve(first: String?, second: String?): String? {
        return null
    }

    /**
     * Re-registers previously saved alarms that are still in the future.
     * Expired ones are cleared; an expired daily reminder is scheduled anew.
     */
    override fun restoreAlarms(context: Context) {
        val appContext = context.applicationContext
        val now = System.currentTimeMillis()
        val prefs = ReminderPrefs.get(appContext)

        // Daily and hourly alarms are restored as inexact. The three-day type is handled apart
        // below because it is restored as an exact alarm.
        listOf(NOTIF_DAILY, NOTIF_HOURLY).forEach { type ->
            val saved = prefs.getTime(type)
            // Strictly greater, so a saved time equal to now counts as expired.
            if (saved > now) {
                scheduleAlarm(appContext, type, saved, false)
            } else {
                // An expired time is cleared first. For the daily type, scheduleDailyReminder then
                // saves and schedules a fresh one, unless notifications are disabled, in which
                // case the type stays cleared. An expired hourly reminder stays gone until the
                // next track call.
                prefs.clear(type)
                if (type == NOTIF_DAILY) scheduleDailyReminder(appContext)
            }
        }

        val savedExact = prefs.getTime(NOTIF_THREE_DAYS)
        if (savedExact > now) {
            // Passing exact=true keeps this nudge on the exact path, falling back to inexact
            // inside scheduleAlarm when exact alarms are not permitted.
            scheduleAlarm(appContext, NOTIF_THREE_DAYS, savedExact, true)
        } else {
            prefs.clear(NOTIF_THREE_DAYS)
        }
    }

    /**
     * Example: local 3 and remote 5 select remote (1). Local 5 and remote 5 select local (-1),
     * because a tie favours local. Local 0 and remote 0 select 0. Local 2 and remote 0 select
     * local.
     */
    override fun selectModule(context: Context, moduleId: String, versions: IVersions): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.zza(context, moduleId)
        val remoteVersion = versions.zzb(context, moduleId, true)
        result.remoteVersion = remoteVersion
        // 0 = none available, -1 = local, 1 = remote
        if (result.localVersion == 0 && remoteVersion == 0) {
            result.selection = 0
        } else if (result.localVersion >= remoteVersion) {
            result.selection = -1
        } else {
            result.selection = 1
        }
        return result
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getCipher(transformation: String, provider: Provider?): Any {
        // With no provider the platform chooses one for transformation; otherwise the given
        // provider must supply it. An unknown algorithm or padding raises the declared exceptions.
        return if (provider == null) Cipher.getInstance(transformation) else Cipher.getInstance(transformation, provider)
    }

    override fun draw(canvas: Canvas, innerFrame: DrawingContext, items: ArrayList<*>?, otherItems: ArrayList<*>?) {
        // Nothing is drawn.
    }

    /**
     * Renders contents as a barcode. Variant 25 takes the Aztec path and requires format 1; every
     * other variant takes the Data Matrix path and requires format 6. Both paths pick the smallest
     * symbol that fits, add error correction and place codeword bits into modules. They then
     * enlarge the symbol by a whole-number factor into a padded BitMatrix, 200 by 200 when it
     * fits.
     */
    override fun encode(contents: String, format: Int, hints: EnumMap<EncodeHintType, Any>): BitMatrix {
        when (variant) {
            25 -> {
                // Aztec
                var charset: Charset = StandardCharsets.ISO_8859_1
                // The charset defaults to ISO-8859-1. A CHARACTER_SET hint is read through
                // toString and resolved by Charset.forName, which throws for an unsupported name.
                if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                    charset = Charset.forName(hints[EncodeHintType.CHARACTER_SET]!!.toString())
                }
                // Minimum error correction percent, 33 unless hinted. Hint text that is not a
                // number throws NumberFormatException.
                val minEccPercent = if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    Integer.parseInt(hints[EncodeHintType.ERROR_CORRECTION]!!.toString())
                } else {
                    33
                }
                // 0 asks for automatic sizing. A negative value requests a compact symbol and a
                // positive one a full-size symbol, with the absolute value as the layer count.
                val userLayers = if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                    Integer.parseInt(hints[EncodeHintType.AZTEC_LAYERS]!!.toString())
                } else {
                    0
                }
                // The format is checked only after the hints are parsed, so a bad hint throws
                // before a wrong format does.
                if (format != 1) {
                    throw IllegalArgumentException("Can only encode AZTEC, but got " + c_2.t(format))
                }
                val highLevelEncoder = HighLevelEncoder(contents.toByteArray(charset))
                // The search starts from a single initial state. Each step expands every state by
                // all ways of encoding the next input, and simplifyStates prunes the set before
                // the next step.
                var states: Collection<State> = Collections.singletonList(State.INITIAL_STATE)
                val textBytes = highLevelEncoder.text
                var index = 0
                while (index < textBytes.size) {
                    val nextIndex = index + 1
                    val nextChar = if (nextIndex < textBytes.size) textBytes[nextIndex].toInt() else 0
                    // Some two-byte pairs get one code: 13 followed by 10 (CR LF) gives 2, ". "
                    // gives 3, ", " gives 4 and ": " gives 5. Anything else gives 0 and is encoded
                    // one byte at a time. A lone 13 at the end sees nextChar 0 and is not paired.
                    val pairCode = when (textBytes[index].toInt()) {
                        13 -> if (nextChar == 10) 2 else 0
                        44 -> if (nextChar == 32) 4 else 0
                        46 -> if (nextChar == 32) 3 else 0
                        58 -> if (nextChar == 32) 5 else 0
                        else -> 0
                    }
                    if (pairCode > 0) {
                        val nextStates = LinkedList<State>()
                        for (state in states) {
                            // For a pair, each state ends any open binary shift and then tries
                            // three ways. It latches to mode 4, or shifts to it unless already
                            // there. For codes 3 and 4 it also writes the two characters
                            // separately in mode 2 as 16 - code, then 1. A state already in binary
                            // shift may also take both bytes as binary.
                            val stateNoBinary = state.endBinaryShift(index)
                            nextStates.add(stateNoBinary.latchAndAppend(4, pairCode))
                            if (state.mode != 4) {
                                nextStates.add(stateNoBinary.shiftAndAppend(4, pairCode))
                            }
                            if (pairCode == 3 || pairCode == 4) {
                                nextStates.add(stateNoBinary.latchAndAppend(2, 16 - pairCode).latchAndAppend(2, 1))
                            }
                            if (state.binaryShiftByteCount > 0) {
                                nextStates.add(state.addBinaryShiftChar(index).addBinaryShiftChar(nextIndex))
                            }
                        }
                        states = HighLevelEncoder.simplifyStates(nextStates)
                        // index moves to the pair's second byte here, and the shared increment
                        // below steps past it, so a pair consumes two bytes.
                        index = nextIndex
                    } else {
                        val nextStates = LinkedList<State>()
                        for (state in states) {
                            // Masked to 0..255 so bytes above 127 index CHAR_MAP instead of going
                            // negative.
                            val ch = textBytes[index].toInt() and 0xff
                            val charMap = HighLevelEncoder.CHAR_MAP
                            // A CHAR_MAP entry above 0 means the byte has a code in that mode.
                            val charInCurrentTable = charMap[state.mode][ch] > 0
                            var stateNoBinary: State? = null
                            for (mode in 0..4) {
                                val charInMode = charMap[mode][ch]
                                if (charInMode > 0) {
                                    if (stateNoBinary == null) {
                                        stateNoBinary = state.endBinaryShift(index)
                                    }
                                    // If the current mode cannot hold the byte, latching is tried
                                    // to every mode that can. If it can, only staying put or
                                    // latching to mode 2 is tried. Shifting is tried only when the
                                    // current mode lacks the byte and SHIFT_TABLE allows a shift
                                    // from it.
                                    if (!charInCurrentTable || mode == state.mode || mode == 2) {
                                        nextStates.add(stateNoBinary.latchAndAppend(mode, charInMode))
                                    }
                                    if (!charInCurrentTable && HighLevelEncoder.SHIFT_TABLE[state.mode][mode] >= 0) {
                                        nextStates.add(stateNoBinary.shiftAndAppend(mode, charInMode))
                                    }
                                }
                            }
                            // Binary shift continues, or starts when the current mode has no code
                            // for the byte. Bytes found in no table still get a path this way.
                            if (state.binaryShiftByteCount > 0 || charMap[state.mode][ch] == 0) {
                                nextStates.add(state.addBinaryShiftChar(index))
                            }
                        }
                        states = HighLevelEncoder.simplifyStates(nextStates)
                    }
                    index++
                }
                // The state CountComparator ranks lowest is chosen. endBinaryShift(textBytes.size)
                // closes any binary run still open at the end.
                val minState = Collections.min(states, CountComparator(10))
                val tokens = LinkedList<Token>()
                var token: Token? = minState.endBinaryShift(textBytes.size).token
                while (token != null) {
                    // Tokens link backward through previous, so addFirst rebuilds them in input
                    // order before each appends its bits.
                    tokens.addFirst(token)
                    token = token.previous
                }
                val bits = BitArray()
                for (item in tokens) {
                    item.appendTo(bits, textBytes)
                }

                val bitCount = bits.size
                // eccBits is derived from the data bit count and minEccPercent by
                // Helpers.mulDivAdd. The sum is the first rough size test for each candidate
                // symbol.
                val eccBits = Helpers.mulDivAdd(bitCount, minEccPercent, 100, 11)
                val totalSizeBits = bitCount + eccBits
                val wordSizes = Encoder.WORD_SIZE
                var compact = false
                var layers = 0
                var totalBitsInLayer = 0
                var wordSize = 0
                var stuffedBits: BitArray? = null
                if (userLayers == 0) {
                    var found = false
                    // Candidates 0 to 3 are compact symbols of 1 to 4 layers; 4 to 32 are
                    // full-size symbols with that many layers, tried smallest first. Example:
                    // candidate 0 is compact with 1 layer, (88 + 16) * 1 = 104 bits. Candidate 5
                    // is full with 5 layers, (112 + 80) * 5 = 960 bits.
                    for (candidate in 0..32) {
                        compact = candidate <= 3
                        layers = if (compact) candidate + 1 else candidate
                        totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
                        if (totalSizeBits <= totalBitsInLayer) {
                            // Bits are stuffed again only when the word size differs from the last
                            // stuffed candidate, since stuffing depends only on the bits and the
                            // word size.
                            if (stuffedBits == null || wordSize != wordSizes[layers]) {
                                wordSize = wordSizes[layers]
                                stuffedBits = Encoder.stuffBits(bits, wordSize)
                            }
                            // Capacity is cut to a whole number of words, and the stuffed data
                            // plus eccBits must fit inside it. A compact symbol also needs at most
                            // wordSize * 64 stuffed bits, matching the 6 bits its mode message has
                            // for the word count.
                            val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
                            if ((!compact || stuffedBits!!.size <= (wordSize shl 6)) &&
                                stuffedBits!!.size + eccBits <= usableBitsInLayers
                            ) {
                                found = true
                                break
                            }
                        }
                    }
                    // If nothing up to 32 layers fits, encoding fails instead of producing a
                    // larger symbol.
                    if (!found) {
                        throw IllegalArgumentException("Data too large for an Aztec code")
                    }
                } else {
                    // Example: -3 gives a compact 3-layer symbol and 5 a full 5-layer one. -5
                    // fails because compact symbols stop at 4 layers, and 33 fails because full
                    // ones stop at 32.
                    compact = userLayers < 0
                    layers = Math.abs(userLayers)
                    if (layers > (if (compact) 4 else 32)) {
                        throw IllegalArgumentException(Helpers.surround(userLayers, "Illegal value ", " for layers"))
                    }
                    totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
                    wordSize = wordSizes[layers]
                    val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
                    val stuffed = Encoder.stuffBits(bits, wordSize)
                    stuffedBits = stuffed
                    val stuffedSize = stuffed.size
                    // Unlike the automatic search, a requested layer count that cannot hold the
                    // data throws instead of growing the symbol.
                    if (eccBits + stuffedSize > usableBitsInLayers) {
                        throw IllegalArgumentException("Data to large for user specified layer")
                    }
                    if (compact && stuffedSize > (wordSize shl 6)) {
                        throw IllegalArgumentException("Data to large for user specified layer")
                    }
                }
                // Encoder.generateCheckWords builds messageBits from stuffedBits, the layer
                // capacity and the word size. The layer loop below reads it by index, up to 8 *
                // rowSize bits per layer.
                val messageBits = Encoder.generateCheckWords(stuffedBits!!, totalBitsInLayer, wordSize)
                val messageSizeInWords = stuffedBits.size / wordSize
                val modeMessage = BitArray()
                val modeMessageBits: BitArray
                if (compact) {
                    // Layers and word count are stored minus one: 2 and 6 bits for compact, 5 and
                    // 11 bits for full. Example: a compact 2-layer symbol holding 20 words stores
                    // 1 and 19.
                    modeMessage.appendBits(layers - 1, 2)
                    modeMessage.appendBits(messageSizeInWords - 1, 6)
                    // Check words in 4-bit words extend the mode message to 28 bits for compact or
                    // 40 for full. That is 7 or 10 bits for each of the four sides placed below.
                    modeMessageBits = Encoder.generateCheckWords(modeMessage, 28, 4)
                } else {
                    modeMessage.appendBits(layers - 1, 5)
                    modeMessage.appendBits(messageSizeInWords - 1, 11)
                    modeMessageBits = Encoder.generateCheckWords(modeMessage, 40, 4)
                }
                // Example: compact with 3 layers gives 11 + 12 = 23. Full with 5 layers gives 14 +
                // 20 = 34, before reference lines are added.
                val baseMatrixSize = (if (compact) 11 else 14) + (layers shl 2)
                val alignmentMap = IntArray(baseMatrixSize)
                val matrixSize: Int
                if (compact) {
                    // Compact symbols have no reference lines, so every position maps to itself.
                    for (k in 0 until baseMatrixSize) {
                        alignmentMap[k] = k
                    }
                    matrixSize = baseMatrixSize
                } else {
                    // Full-size symbols gain a reference line every 16 modules out from the
                    // centre, and alignmentMap moves each base position outward past them.
                    // Example: base 34 gives origCenter 17, matrixSize 16 / 15 * 2 + 35 = 37 and
                    // newCenter 18. Positions 18, 2 and 34 are left free for the lines.
                    val origCenter = baseMatrixSize / 2
                    matrixSize = (origCenter - 1) / 15 * 2 + (baseMatrixSize + 1)
                    val newCenter = matrixSize / 2
                    for (k in 0 until origCenter) {
                        val newOffset = k / 15 + k
                        alignmentMap[origCenter - k - 1] = newCenter - newOffset - 1
                        alignmentMap[origCenter + k] = newOffset + newCenter + 1
                    }
                }
                val matrix = BitMatrix(matrixSize, matrixSize)
                var rowOffset = 0
                // Layers are written from the outermost, layer 0, inward. Each uses 8 * rowSize
                // bits: 2 * rowSize on each of four sides, every side a strip two modules deep.
                // Example: compact with 1 layer has rowSize 4 + 9 = 13, and 8 * 13 = 104 equals
                // that candidate's capacity.
                for (layer in 0 until layers) {
                    val rowSize = ((layers - layer) shl 2) + (if (compact) 9 else 12)
                    for (row in 0 until rowSize) {
                        val columnOffset = row shl 1
                        for (col in 0 until 2) {
                            if (messageBits.get(rowOffset + columnOffset + col)) {
                                val layerOffset = layer shl 1
                                matrix.set(alignmentMap[layerOffset + col], alignmentMap[layerOffset + row])
                            }
                            if (messageBits.get((rowSize shl 1) + rowOffset + columnOffset + col)) {
                                val layerOffset = layer shl 1
                                matrix.set(alignmentMap[layerOffset + row], alignmentMap[baseMatrixSize - 1 - layerOffset - col])
                            }
                            if (messageBits.get((rowSize shl 2) + rowOffset + columnOffset + col)) {
                                val farSide = baseMatrixSize - 1 - (layer shl 1)
                                matrix.set(alignmentMap[farSide - col], alignmentMap[farSide - row])
                            }
                            if (messageBits.get(rowSize * 6 + rowOffset + columnOffset + col)) {
                                val layerOffset = layer shl 1
                                matrix.set(alignmentMap[baseMatrixSize - 1 - layerOffset - row], alignmentMap[layerOffset + col])
                            }
                        }
                    }
                    // Moves rowOffset past the 8 * rowSize bits this layer used.
                    rowOffset += rowSize shl 3
                }
                val center = matrixSize / 2
                if (compact) {
                    for (k in 0 until 7) {
                        // Compact symbols place 7 mode-message bits per side, 5 modules from the
                        // centre.
                        val offset = center - 3 + k
                        if (modeMessageBits.get(k)) {
                            matrix.set(offset, center - 5)
                        }
                        if (modeMessageBits.get(k + 7)) {
                            matrix.set(center + 5, offset)
                        }
                        if (modeMessageBits.get(20 - k)) {
                            matrix.set(offset, center + 5)
                        }
                        if (modeMessageBits.get(27 - k)) {
                            matrix.set(center - 5, offset)
                        }
                    }
                } else {
                    for (k in 0 until 10) {
                        // k / 5 skips the centre line, so the 10 bits per side straddle it. k = 4
                        // lands at center - 1 and k = 5 at center + 1.
                        val offset = k / 5 + (center - 5 + k)
                        if (modeMessageBits.get(k)) {
                            matrix.set(offset, center - 7)
                        }
                        if (modeMessageBits.get(k + 10)) {
                            matrix.set(center + 7, offset)
                        }
                        if (modeMessageBits.get(29 - k)) {
                            matrix.set(offset, center + 7)
                        }
                        if (modeMessageBits.get(39 - k)) {
                            matrix.set(center - 7, offset)
                        }
                    }
                }
                if (compact) {
                    // The bullseye is drawn with size 5 around the centre for compact symbols and
                    // 7 for full ones, after the data so it overwrites nothing needed.
                    Encoder.drawBullsEye(matrix, center, 5)
                } else {
                    Encoder.drawBullsEye(matrix, center, 7)
                    // Reference grid lines of full-size symbols
                    var gap = 0
                    var k = 0
                    // Each pass draws four lines at center - gap and center + gap in both
                    // directions. It sets every second module, starting from the centre's parity.
                    // k counts 15 base modules per band while gap grows by 16. Example: base 34
                    // loops for k = 0 and 15, drawing lines at gap 0 and 16.
                    while (k < baseMatrixSize / 2 - 1) {
                        var j = center and 1
                        while (j < matrixSize) {
                            val low = center - gap
                            matrix.set(low, j)
                            val high = center + gap
                            matrix.set(high, j)
                            matrix.set(j, low)
                            matrix.set(j, high)
                            j += 2
                        }
                        k += 15
                        gap += 16
                    }
                }
                val inputWidth = matrix.width
                // The symbol is scaled by the largest whole factor that fits in 200, or in its own
                // size if larger, and centred. Example: a 23-module compact symbol gets multiple
                // 200 / 23 = 8, fills 184 modules and has 8 modules of padding on each side.
                val outputWidth = Math.max(200, inputWidth)
                val inputHeight = matrix.height
                val outputHeight = Math.max(200, inputHeight)
                val multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
                val leftPadding = (outputWidth - inputWidth * multiple) / 2
                var outputY = (outputHeight - inputHeight * multiple) / 2
                val output = BitMatrix(outputWidth, outputHeight)
                var inputY = 0
                while (inputY < inputHeight) {
                    var outputX = leftPadding
                    var inputX = 0
                    while (inputX < inputWidth) {
                        if (matrix.get(inputX, inputY)) {
                            output.setRegion(outputX, outputY, multiple, multiple)
                        }
                        inputX++
                        outputX += multiple
                    }
                    inputY++
                    outputY += multiple
                }
                return output
            }
            else -> {
                // Data Matrix
                if (contents.isEmpty()) {
                    // Empty input throws before the format check, so it fails even when the format
                    // is also wrong.
                    throw IllegalArgumentException("Found empty contents")
                }
                if (format != 6) {
                    throw IllegalArgumentException("Can only encode DATA_MATRIX, but got " + c_2.t(format))
                }
                // The shape defaults to FORCE_NONE. A hint value that is not a SymbolShapeHint
                // makes the cast throw.
                var shape = SymbolShapeHint.FORCE_NONE
                val requestedShape = hints[EncodeHintType.DATA_MATRIX_SHAPE] as SymbolShapeHint?
                if (requestedShape != null) {
                    shape = requestedShape
                }
                if (hints[EncodeHintType.MIN_SIZE] != null) {
                    throw ClassCastException()
                }
                if (hints[EncodeHintType.MAX_SIZE] != null) {
                    throw ClassCastException()
                }
                // Array index is the encoding mode number: 0 AsciiEncoding, 1 C40Encoding, 2 and 3
                // TextOrX12Encoding with 0 and 1, 4 EdifactEncoding, 5 Base256Encoding.
                val encoders = arrayOf<datamatrix.Encoder>(
                    AsciiEncoding(27), C40Encoding(27), TextOrX12Encoding(0), TextOrX12Encoding(1),
                    EdifactEncoding(28), Base256Encoding(27)
                )
                val context = EncoderContext(contents)
                context.shape = shape
                if (contents.startsWith("") && contents.endsWith("")) {
                    context.writeCodeword('\u00ec')
                    context.skipAtEnd = 2
                    context.pos += 7
                } else if (contents.startsWith("") && contents.endsWith("")) {
                    context.writeCodeword('\u00ed')
                    context.skipAtEnd = 2
                    context.pos += 7
                }
                // Encoding starts in mode 0. After each step, a newEncoding of 0 or more selects
                // the encoder used next and is reset to -1, so the switch happens only once.
                var encodingMode = 0
                while (context.hasMoreCharacters()) {
                    encoders[encodingMode].encode(context)
                    val newEncoding = context.newEncoding
                    if (newEncoding >= 0) {
                        context.newEncoding = -1
                        encodingMode = newEncoding
                    }
                }
                val codewords = context.codewords
                val length = codewords.length
                // The symbol is chosen for the codewords so far, and its data capacity sets how
                // much padding follows.
                context.updateSymbolInfo(codewords.length)
                val capacity = context.symbolInfo.dataCapacity
                // Modes 0, 4 and 5 are excluded, so codeword 254 is written only when encoding
                // ended in mode 1, 2 or 3 with room left.
                if (length < capacity && encodingMode != 0 && encodingMode != 5 && encodingMode != 4) {
                    context.writeCodeword('\u00fe')
                }
                // The first pad codeword is plain 129; every later one is scrambled by its
                // position.
                if (codewords.length < capacity) {
                    codewords.append('\u0081')
                }
                // Pseudo-random padding up to the symbol capacity
                while (codewords.length < capacity) {
                    // Example: with 5 codewords already present, (5 + 1) * 149 % 253 = 135. 135 +
                    // 130 = 265 is over 254, so 135 - 124 = 11 is appended.
                    val pseudoRandom = (codewords.length + 1) * 149 % 253
                    var padded = pseudoRandom + 130
                    if (padded > 254) {
                        padded = pseudoRandom - 124
                    }
                    codewords.append(padded.toChar())
                }
                val encoded = codewords.toString()
                // A second lookup on the padded length must find a symbol whose capacity equals it
                // exactly; otherwise encoding fails.
                val symbolInfo = SymbolInfo.lookup(encoded.length, shape)
                val dataCapacity = symbolInfo.dataCapacity
                if (encoded.length != dataCapacity) {
                    throw IllegalArgumentException("The number of codewords does not match the selected symbol")
                }
                val errorCodewords = symbolInfo.errorCodewords
                val withEcc = StringBuilder(dataCapacity + errorCodewords)
                withEcc.append(encoded)
                // With one block, the ErrorCorrection.a result for all data is appended. With
                // several blocks, data is dealt round-robin, codeword i going to block i %
                // blockCount. Each block's result is written back in the same interleaved order
                // after the data. Example with 2 blocks: block 0 takes data 0, 2, 4 and fills
                // positions dataCapacity + 0, + 2, + 4.
                val blockCount = symbolInfo.getInterleavedBlockCount()
                if (blockCount == 1) {
                    withEcc.append(ErrorCorrection.a(errorCodewords, encoded))
                } else {
                    // Stretched to full length first so that setCharAt can fill error positions
                    // out of order.
                    withEcc.setLength(withEcc.capacity())
                    val dataSizes = IntArray(blockCount)
                    val errorSizes = IntArray(blockCount)
                    val startPos = IntArray(blockCount)
                    var block = 0
                    while (block < blockCount) {
                        val nextBlock = block + 1
                        dataSizes[block] = symbolInfo.getDataLengthForInterleavedBlock(nextBlock)
                        errorSizes[block] = symbolInfo.rsBlockError
                        startPos[block] = 0
                        if (block > 0) {
                            startPos[block] = startPos[block - 1] + dataSizes[block]
                        }
                        block = nextBlock
                    }
                    for (blockIndex in 0 until blockCount) {
                        val blockData = StringBuilder(dataSizes[blockIndex])
                        var dataIndex = blockIndex
                        while (dataIndex < dataCapacity) {
                            blockData.append(encoded[dataIndex])
                            dataIndex += blockCount
                        }
                        val ecc = ErrorCorrection.a(errorSizes[blockIndex], blockData.toString())
                        var eccIndex = 0
                        var target = blockIndex
                        while (target < errorSizes[blockIndex] * blockCount) {
                            withEcc.setCharAt(dataCapacity + target, ecc[eccIndex])
                            target += blockCount
                            eccIndex++
                        }
                    }
                }
                val codewordString = withEcc.toString()
                val moduleWidth = symbolInfo.matrixWidth
                val moduleHeight = symbolInfo.matrixHeight
                // ModuleGrid covers the joined data regions without their border modules.
                val placement = ModuleGrid(
                    codewordString,
                    symbolInfo.getHorizontalDataRegions() * moduleWidth,
                    symbolInfo.getVerticalDataRegions() * moduleHeight
                )
                // Placement sweeps the grid diagonally, starting at row 4, column 0. Each free
                // cell reached gets codeword pos through placeUtah. The four blocks below handle
                // corners where a codeword wraps across grid edges; they are checked on every pass
                // against the current row, column and grid shape.
                var col = 0
                var pos = 0
                var row = 4
                var numCols = 0
                var numRows = 0
                var secondLastRow = 0
                lateinit var placed: ByteArray
                do {
                    numCols = placement.columnCount
                    numRows = placement.rowCount
                    // At the bottom-left start, codeword pos gets eight cells, numbered 1 to 8 in
                    // the fourth argument. Three are at the start of the last row and five are
                    // near the top of the last columns.
                    if (row == numRows && col == 0) {
                        val lastRow = numRows - 1
                        placement.placeModule(lastRow, 0, pos, 1)
                        placement.placeModule(lastRow, 1, pos, 2)
                        placement.placeModule(lastRow, 2, pos, 3)
                        placement.placeModule(0, numCols - 2, pos, 4)
                        val lastCol = numCols - 1
                        placement.placeModule(0, lastCol, pos, 5)
                        placement.placeModule(1, lastCol, pos, 6)
                        placement.placeModule(2, lastCol, pos, 7)
                        placement.placeModule(3, lastCol, pos, 8)
                        pos++
                    }
                    secondLastRow = numRows - 2
                    // Used only when the column count is not a multiple of 4. Cells go to the last
                    // three rows of column 0 and the top-right corner.
                    if (row == secondLastRow && col == 0 && numCols % 4 != 0) {
                        placement.placeModule(numRows - 3, 0, pos, 1)
                        placement.placeModule(secondLastRow, 0, pos, 2)
                        placement.placeModule(numRows - 1, 0, pos, 3)
                        placement.placeModule(0, numCols - 4, pos, 4)
                        placement.placeModule(0, numCols - 3, pos, 5)
                        placement.placeModule(0, numCols - 2, pos, 6)
                        val lastCol = numCols - 1
                        placement.placeModule(0, lastCol, pos, 7)
                        placement.placeModule(1, lastCol, pos, 8)
                        pos++
                    }
                    // Used when the column count leaves remainder 4 when divided by 8. The
                    // top-right cells reach four rows down the last column.
                    if (row == secondLastRow && col == 0 && numCols % 8 == 4) {
                        placement.placeModule(numRows - 3, 0, pos, 1)
                        placement.placeModule(secondLastRow, 0, pos, 2)
                        placement.placeModule(numRows - 1, 0, pos, 3)
                        placement.placeModule(0, numCols - 2, pos, 4)
                        val lastCol = numCols - 1
                        placement.placeModule(0, lastCol, pos, 5)
                        placement.placeModule(1, lastCol, pos, 6)
                        placement.placeModule(2, lastCol, pos, 7)
                        placement.placeModule(3, lastCol, pos, 8)
                        pos++
                    }
                    // Reached two columns in, at row numRows + 4, and only when the column count
                    // is a multiple of 8.
                    if (row == numRows + 4 && col == 2 && numCols % 8 == 0) {
                        val nextPos = pos + 1
                        val lastRow = numRows - 1
                        placement.placeModule(lastRow, 0, pos, 1)
                        val lastCol = numCols - 1
                        placement.placeModule(lastRow, lastCol, pos, 2)
                        val thirdLastCol = numCols - 3
                        placement.placeModule(0, thirdLastCol, pos, 3)
                        val secondLastCol = numCols - 2
                        placement.placeModule(0, secondLastCol, pos, 4)
                        placement.placeModule(0, lastCol, pos, 5)
                        placement.placeModule(1, thirdLastCol, pos, 6)
                        placement.placeModule(1, secondLastCol, pos, 7)
                        placement.placeModule(1, lastCol, pos, 8)
                        pos = nextPos
                    }
                    // Sweep upward diagonally
                    while (true) {
                        placed = placement.data as ByteArray
                        // A negative cell counts as not yet placed, so cells already taken by a
                        // corner case are skipped without using a codeword number.
                        if (row < numRows && col >= 0 && placed[row * numCols + col] < 0) {
                            placement.placeUtah(row, col, pos)
                            pos++
                        }
                        val nextRow = row - 2
                        val nextCol = col + 2
                        // The upward sweep stops before leaving the top or right edge. The
                        // downward sweep then starts one row up and five columns right of the last
                        // position.
                        if (nextRow < 0 || nextCol >= numCols) {
                            break
                        }
                        row = nextRow
                        col = nextCol
                    }
                    // Sweep downward diagonally
                    var downRow = row - 1
                    var downCol = col + 5
                    while (true) {
                        if (downRow >= 0 && downCol < numCols && placed[downRow * numCols + downCol] < 0) {
                            placement.placeUtah(downRow, downCol, pos)
                            pos++
                        }
                        val nextRow = downRow + 2
                        val nextCol = downCol - 2
                        if (nextRow >= numRows || nextCol < 0) {
                            break
                        }
                        downCol = nextCol
                        downRow = nextRow
                    }
                    // The next upward sweep starts 5 rows below and 1 column left of where the
                    // downward sweep stopped. The loop ends once row and column have both run past
                    // the grid.
                    row = downRow + 5
                    col = downCol - 1
                } while (row < numRows || col < numCols)
                val lastCol = numCols - 1
                val lastRow = numRows - 1
                // Fill the lower right corner if it is still untouched
                if (placed[lastRow * numCols + lastCol] < 0) {
                    val one: Byte = 1
                    placed[lastRow * numCols + lastCol] = one
                    placed[secondLastRow * numCols + (numCols - 2)] = one
                }
                val symbolWidth = symbolInfo.getHorizontalDataRegions() * moduleWidth
                val symbolHeight = symbolInfo.getVerticalDataRegions() * moduleHeight
                // The final grid adds two modules per data region in each direction for the border
                // lines around every region.
                val grid = OptionGroup(
                    symbolInfo.getHorizontalDataRegions() * moduleWidth + (symbolInfo.getHorizontalDataRegions() shl 1),
                    symbolInfo.getVerticalDataRegions() * moduleHeight + (symbolInfo.getVerticalDataRegions() shl 1),
                    6
                )
                var matrixY = 0
                for (y in 0 until symbolHeight) {
                    val regionY = y % moduleHeight
                    if (regionY == 0) {
                        // Alignment pattern row
                        var borderX = 0
                        for (x in 0 until symbolInfo.getHorizontalDataRegions() * moduleWidth + (symbolInfo.getHorizontalDataRegions() shl 1)) {
                            // x % 2 == 0 alternates the top border, starting with a set module at
                            // column 0.
                            grid.setCell(borderX, matrixY, x % 2 == 0)
                            borderX++
                        }
                        matrixY++
                    }
                    var matrixX = 0
                    for (x in 0 until symbolWidth) {
                        val regionX = x % moduleWidth
                        // Each region row starts with a set module, so the left border is solid.
                        // It ends with one set only on even y, so the right border alternates.
                        if (regionX == 0) {
                            grid.setCell(matrixX, matrixY, true)
                            matrixX++
                        }
                        // Only a stored 1 becomes a dark module.
                        grid.setCell(matrixX, matrixY, placed[y * numCols + x].toInt() == 1)
                        val afterX = matrixX + 1
                        if (regionX == moduleWidth - 1) {
                            grid.setCell(afterX, matrixY, y % 2 == 0)
                            matrixX += 2
                        } else {
                            matrixX = afterX
                        }
                    }
                    val nextY = matrixY + 1
                    if (regionY == moduleHeight - 1) {
                        // Solid border row
                        var borderX = 0
                        for (x in 0 until symbolInfo.getHorizontalDataRegions() * moduleWidth + (symbolInfo.getHorizontalDataRegions() shl 1)) {
                            grid.setCell(borderX, nextY, true)
                            borderX++
                        }
                        // Skips two rows: the data row and the solid border row just written below
                        // it.
                        matrixY += 2
                    } else {
                        matrixY = nextY
                    }
                }
                val gridWidth = grid.width
                val outputWidth = Math.max(200, gridWidth)
                val gridHeight = grid.height
                val outputHeight = Math.max(200, gridHeight)
                val multiple = Math.min(outputWidth / gridWidth, outputHeight / gridHeight)
                var leftPadding = (outputWidth - gridWidth * multiple) / 2
                var topPadding = (outputHeight - gridHeight * multiple) / 2
                val output: BitMatrix
                // Grids up to 200 in both directions are centred in a 200 by 200 output. Larger
                // ones are drawn at their own size with no padding; multiple is then 1, so modules
                // are not enlarged.
                if (200 >= gridHeight && 200 >= gridWidth) {
                    output = BitMatrix(200, 200)
                } else {
                    output = BitMatrix(gridWidth, gridHeight)
                    leftPadding = 0
                    topPadding = 0
                }
                val outputBits = output.bits
                for (k in outputBits.indices) {
                    outputBits[k] = 0
                }
                var inputY = 0
                while (inputY < gridHeight) {
                    var outputX = leftPadding
                    var inputX = 0
                    while (inputX < gridWidth) {
                        if (grid.cellAt(inputX, inputY).toInt() == 1) {
                            output.setRegion(outputX, topPadding, multiple, multiple)
                        }
                        inputX++
                        outputX += multiple
                    }
                    inputY++
                    topPadding += multiple
                }
                return output
            }
        }
    }

    /** Cancels all scheduled notification alarms and clears persisted times. */
    override fun cancelAllAlarms(context: Context) {
        val appContext = context.applicationContext
        // Each cancelAlarm also clears that type's saved time in ReminderPrefs.
        cancelAlarm(appContext, NOTIF_DAILY)
        cancelAlarm(appContext, NOTIF_HOURLY)
        cancelAlarm(appContext, NOTIF_THREE_DAYS)
    }

    /**
     * Schedules the next reminder at least four hours after [timeMillis],
     * unless the previous reminder slot falls on the same day.
     */
    override fun scheduleHourlyReminder(context: Context, timeMillis: Long) {
        val appContext = context.applicationContext
        val config = AdRequestConfig.load(appContext)
        if (!config.isNotificationsEnabled()) return

        val times = config.getSchedule()
        // The earliest allowed time is timeMillis + 4 hours. Example: a lesson at 10:00 asks
        // nextHourlyTime for a slot from 14:00.
        val next = PersistenceStore.nextHourlyTime(times, TimeUnit.HOURS.toMillis(4) + timeMillis)

        // Don't schedule a second reminder on the same day
        val cal = Calendar.getInstance()
        // next is cut to the start of its hour before PersistenceStore.lastTimeBefore looks up the
        // preceding slot. A result of 0 or less means none and never blocks scheduling.
        cal.timeInMillis = next
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val lastSlot = PersistenceStore.lastTimeBefore(times, cal)
        if (lastSlot > 0L && PersistenceStore.dayKey(next) == PersistenceStore.dayKey(lastSlot)) {
            // cancelAlarm also drops the saved hourly time, so restoreAlarms will not bring back a
            // reminder skipped here.
            cancelAlarm(appContext, NOTIF_HOURLY)
            return
        }

        ReminderPrefs.get(appContext).save(NOTIF_HOURLY, next)
        scheduleAlarm(appContext, NOTIF_HOURLY, next, false)
    }

    override fun logEvent(params: Bundle?) {
        // params is ignored. The debug message is written only when the FirebaseCrashlytics tag is
        // loggable at level 3, Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun initialize(retriever: MediaMetadataRetriever, data: Any) {
        // data must be an AssetFileDescriptor or the cast throws ClassCastException. Offset and
        // length limit reading to that asset's slice of the underlying file.
        val descriptor = data as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun construct(): Any {
        // Returns a new empty TreeSet on every call. No comparator is given, so elements added
        // later need a natural ordering.
        return TreeSet<Any>()
    }

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, data: Any) {
        val descriptor = data as AssetFileDescriptor
        // Same reading of an AssetFileDescriptor as initialize, for MediaExtractor; setDataSource
        // may throw the declared IOException.
        extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    override fun setFlag(value: Boolean) {
        // Both branches store value into FlagHolder.flag.
        if (value) {
            FlagHolder.flag.set(true)
        } else {
            FlagHolder.flag.set(false)
        }
    }

    /**
     * Schedules a "three days without interaction" nudge via an exact alarm.
     */
    override fun scheduleThreeDaysOfInteraction(context: Context, timeMillis: Long) {
        val appContext = context.applicationContext
        // The type is the same on every call, so the matching PendingIntent replaces any earlier
        // three-day alarm instead of adding a second one.
        ReminderPrefs.get(appContext).save(NOTIF_THREE_DAYS, timeMillis)
        scheduleAlarm(appContext, NOTIF_THREE_DAYS, timeMillis, true)
    }

    /**
     * After a finished lesson at [timeMillis]: the next reminder at least four hours later, and the
     * three-day nudge counted from this lesson (a later lesson moves it on).
     */
    fun track(context: Context, timeMillis: Long) {
        // Example: a lesson at time T asks for a reminder from T + 4 h and moves the nudge to T +
        // 72 h, replacing the previous nudge.
        scheduleHourlyReminder(context, timeMillis)
        scheduleThreeDaysOfInteraction(context, timeMillis + TimeUnit.DAYS.toMillis(3))
    }

    fun cancelAlarm(context: Context, type: Int) {
        val appContext = context.applicationContext
        val am = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
        // The 0L time does not affect matching, since extras are not compared. FLAG_NO_CREATE
        // makes the lookup return null when no alarm for this type exists.
        val pi = createAlarmIntent(
            appContext,
            type,
            0L,
            PendingIntent.FLAG_NO_CREATE
        )
        if (pi != null) {
            // Cancels the alarm, then the PendingIntent itself, so later FLAG_NO_CREATE lookups
            // stop finding it.
            am.cancel(pi)
            pi.cancel()
        }
        // The saved time is cleared even when no PendingIntent was found.
        ReminderPrefs.get(appContext).clear(type)
    }

    override fun zza(): Any {
        // Touch the registry before reading the value, as every branch of the original does
        FlagRegistry.flags
        // Variants 4 to 14 each read a different value. Every other variant, including 0, 3, 15
        // and 20, uses the default branch. Three branches convert their result with toInt.
        return when (variant) {
            4 -> zzqy.zza()
            5 -> zzpc.zzau()
            6 -> zzpc.zzK().toInt()
            7 -> zzpc.zzav()
            8 -> zzpc.zzh()
            9 -> zzqm.zza()
            10 -> zzpc.zzq().toInt()
            11 -> zzpc.zzaa()
            12 -> zzpc.zzX().toInt()
            13 -> zzpu.zzd()
            14 -> zzqp.zzg()
            else -> zzow.zza()
        }
    }
}
