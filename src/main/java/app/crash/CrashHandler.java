/*
 * Records uncaught exceptions and later uploads them. In kind 0 the handler scans the throwable
 * and its causes for a com.facebook stack frame, writes a JSON crash report through ReportStorage
 * when one is found, and then passes the exception on to the wrapped handler held in owner
 * whenever that handler is non-null. Any other kind treats owner as a MainHost and switches it
 * into panic mode the first time. sendCrashReports reads the stored report files back, drops
 * incomplete ones, sorts them and uploads up to five, with CrashUploadCallback deleting files
 * after a successful response.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.MainHost;
import app.channel.PanicPicker;
import app.check.SdkChecks;
import app.connectivity.ChannelState;
import app.crashreport.CrashReport;
import app.filter.ReportFileFilter;
import app.reporting.ReportStorage;
import app.sort.EntryComparator;
import app.util.StringJoiner;

/**
 * Uncaught exception handler with two modes. Kind 0 stores a crash log
 * when the exception comes from com.facebook code and then forwards to
 * the wrapped handler; any other kind puts the owning MainHost into
 * panic mode.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    /**
     * Selects the behaviour in uncaughtException: 0 records and forwards, every other value runs
     * the panic handling.
     */
    public final int kind;
    /**
     * In kind 0 the previous Thread.UncaughtExceptionHandler, which may be null; in every other
     * kind a MainHost. The casts in uncaughtException fail if the type does not match the kind.
     */
    public final Object owner;

    public CrashHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Collects stored crash logs and sends at most five of them,
     * in the order given by the comparator.
     */
    public static void sendCrashReports() {
        // A null directory from ReportStorage is treated like an empty one, so no file is read and
        // an empty array is still uploaded.
        File directory = ReportStorage.getReportDir();
        File[] files;
        if (directory == null) {
            files = new File[0];
        } else {
            // listFiles returns null when the path is not a readable directory; that case also
            // falls back to an empty array.
            File[] result = directory.listFiles(new ReportFileFilter(1));
            files = result != null
                    ? result
                    : new File[0];
        }

        ArrayList result = new ArrayList();
        for (File reportFile : files) {
            CrashReport reportObj = new CrashReport();
            reportObj.fileName = reportFile.getName();

            // When readJson returns null every field of the report stays unset, so the check below
            // drops that file.
            JSONObject json = ReportStorage.readJson(reportObj.fileName);
            if (json != null) {
                reportObj.appVersion = json.optString("app_version", null);
                reportObj.reason = json.optString("reason", null);
                reportObj.callstack = json.optString("callstack", null);
                reportObj.timestamp = json.optLong("timestamp", 0);
                reportObj.type = json.optString("type", null);
            }

            // Reports without a callstack are skipped, which covers every file whose JSON could
            // not be read or lacked the key.
            if (reportObj.callstack != null && reportObj.timestamp != null) {
                result.add(reportObj);
            }
        }

        // Order comes from EntryComparator(5); the first five entries after sorting are the ones
        // put into the upload.
        Collections.sort(
                result,
                new EntryComparator(5)
        );

        JSONArray logs = new JSONArray();
        // Stops at five even when more reports exist; with three reports the loop adds all three.
        for (int i = 0; (i < result.size()) && (i < 5); i++) {
            logs.put(result.get(i));
        }

        // Uploaded under the "crash_reports" key; CrashUploadCallback kind 0 deletes report files
        // by fileName once the response reports success.
        ReportStorage.sendReports(
                "crash_reports",
                logs,
                new CrashUploadCallback(result, 0)
        );
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        switch (kind) {
            case 0 -> {
                // A null throwable skips recording but is still forwarded to the wrapped handler
                // below.
                if (e != null) {

                    // look through the cause chain for a frame from com.facebook
                    boolean facebookRelated = false;
                    Throwable current = e;
                    Throwable previous = null;
                    // The current != previous check ends the walk for a throwable whose getCause
                    // returns itself; the first matching frame at any level breaks both loops.
                    while ((current != null) && (current != previous)) {
                        for (StackTraceElement element : current.getStackTrace()) {
                            if (element.getClassName().startsWith("com.facebook")) {
                                facebookRelated = true;
                                break;
                            }
                        }
                        if (facebookRelated) {
                            break;
                        }
                        previous = current;
                        current = current.getCause();
                    }

                    if (facebookRelated) {
                        // build crash report
                        CrashReport instance = new CrashReport();

                        // ensureInitialized runs before f_2.h is read; when that context is null
                        // or the package lookup throws, appVersion stays null.
                        SdkChecks.ensureInitialized();
                        Context appContext = f_2.h;
                        String packageVersion = null;
                        if (appContext != null) {
                            String appPackageName = appContext.getPackageName();
                            try {
                                PackageInfo packageInfo = appContext.getPackageManager()
                                        .getPackageInfo(
                                                appPackageName,
                                                0
                                        );
                                packageVersion = packageInfo.versionName;
                            } catch (PackageManager.NameNotFoundException ex) {
                            }
                        }

                        instance.appVersion = packageVersion;

                        // The direct cause's text wins when present: for a RuntimeException
                        // wrapping an IOException, reason is the IOException's toString.
                        instance.reason = e.getCause() == null
                                ? e.toString()
                                : e.getCause().toString();

                        // Frames of the outer throwable come first, then each cause's frames in
                        // turn, all stored as strings in one JSON array.
                        JSONArray stack = new JSONArray();
                        Throwable crashRef = e;
                        Throwable prevErr = null;
                        while ((crashRef != null) && (crashRef != prevErr)) {
                            for (StackTraceElement trace : crashRef.getStackTrace()) {
                                stack.put(trace.toString());
                            }
                            prevErr = crashRef;
                            crashRef = crashRef.getCause();
                        }

                        instance.callstack = stack.toString();

                        // Seconds since the epoch; the same value names the file, so a value of 42
                        // gives crash_log_42.json.
                        Long creationTime = System.currentTimeMillis() / 1000;
                        instance.timestamp = creationTime;

                        // StringJoiner.ordinal(1) selects the type label: 0 gives CrashReport, 1
                        // CrashShield, 2 ThreadCheck and anything else Unknown.
                        int sourceId = StringJoiner.ordinal(1);
                        String source =
                                sourceId != 0
                                        ? sourceId != 1
                                        ? sourceId != 2
                                        ? "Unknown"
                                        : "ThreadCheck"
                                        : "CrashShield"
                                        : "CrashReport";

                        instance.type = source;

                        String fileName =
                                new StringBuffer("crash_log_").append(creationTime.toString())
                                        .append(".json")
                                        .toString();

                        instance.fileName = fileName;

                        if ((instance.callstack != null) && (instance.timestamp != null)) {
                            ReportStorage.writeFile(fileName, instance.toString());
                        }
                    }
                }

                // Call original handler.
                Thread.UncaughtExceptionHandler h = (Thread.UncaughtExceptionHandler) owner;
                // Forwarding runs for every throwable in kind 0, whether or not a report was
                // written, so the previous handler still sees the crash.
                if (h != null) {
                    h.uncaughtException(t, e);
                }
            }

            default -> {
                // Every call logs, even when panic mode is already on; only the steps after the
                // panicMode check are limited to the first exception.
                MainHost.logger.log(
                        Level.SEVERE,
                        "[" + ((MainHost) owner).logId + "] Uncaught exception in the SynchronizationContext. Panic!",
                        e
                );

                MainHost f = ((MainHost) owner);
                if (f.panicMode) {
                    return;
                }

                // The flag is set before the shutdown steps, so any later call returns early
                // instead of repeating them.
                f.panicMode = true;
                f.stopResolution(true);
                f.clearBalancer(false);

                // The PanicPicker built from the throwable is stored on the host and handed to the
                // transport before pendingTask completes and the state moves to TRANSIENT_FAILURE.
                PanicPicker pickerResult = new PanicPicker(e);
                f.panicPicker = pickerResult;
                f.transport.reprocess(
                        pickerResult
                );

                f.pendingTask.complete(null);
                f.channelLogger.log(
                        4,
                        "PANIC! Entering TRANSIENT_FAILURE"
                );

                f.stateManager.setState(
                        ChannelState.TRANSIENT_FAILURE
                );
            }
        }
    }
}
