/*
 * Runs one of many unrelated small jobs, picked by an integer kind and applied to a target object
 * and an argument captured at construction. The jobs cover a Firestore-style sync engine
 * (credential switch, target bookkeeping, stream headers and closes, reachability restarts),
 * merging test results into a SQLite table and an in-memory cache, quiz and results UI updates,
 * speech and audio playback, and semaphore-guarded runnables. Nothing is shared between runs
 * beyond what target and argument reference. Each kind expects particular runtime types for target
 * and argument, so mismatched pairs fail with a ClassCastException when run.
 */
package app.tasks;

import app.practice.ActivityKind;

import app.dialog.TaskRunnable;

import auth.UserInfo;

import billing.BillingRequest;

import callbacks.Callback;

import checks.NotificationPermission;

import collection.KeySet;

import compat.StringJoiner;

import execution.ExecutionListener;

import app.main.SoundManager;

import fonts.ListenerRegistry;

import app.paywall.AnimationEndListener;

import keys.AdHolder;
import keys.WorkId;

import local.KeyTargetPair;
import local.LocalStore;
import local.TargetData;
import local.TargetStart;
import local.ViewChangeBatch;

import managers.MainWordTabManager;

import logging.Logger;

import model.DocumentKey;
import model.ResumeToken;

import mutation.Mutation;
import mutation.MutationBatch;

import purchase.BillingOutcome;

import queue.MutationQueue;

import app.ui3.OptionView;

import remote.ClientStream;
import remote.ConnectionState;
import remote.NetworkInfo;
import remote.PendingRunnable;
import remote.ReservedHeaders;
import remote.StreamState;

import results.TestSessionData;

import rpc.CallbackRef;
import rpc.HeaderBlock;
import rpc.HeaderEntry;
import rpc.HeaderKeys;
import rpc.HeaderScheme;

import store.RemoteStore;

import streams.StreamHolder;

import sync.ComponentBundle;
import sync.WorkSpec;

import app.store.SharedCallbackHolder;
import app.store.TestRepositoryImpl;
import app.store.TestResult;

import app.quiz.AnswerResult;
import app.quiz.ProgressState;
import app.quiz.QuizViewModel2;
import app.quiz.TestResultsViewModel;

import app.verify.ui.WordFragment;

import work.PermitRef;
import work.ReleasingTask;
import work.SemaphoreRef;
import work.TimedWork;

import app.speech.AppSession;
import app.speech.DatabaseHelper;
import app.speech.PlaybackCompletionListener;
import app.speech.SpeechHolder;
import app.speech.TtsManager;
import app.speech.ViewAnimations;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.protobuf.ByteString;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.common.Dispatcher;
import com.revenuecat.purchases.google.BillingWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Only the switch in run gives meaning to a task; the constructor checks nothing, so a wrong
 * kind/type pairing shows up only when run executes.
 */
public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run; values 0 to 28 each have a branch, and every other value,
     * negative ones included, falls to the default listener call.
     */
    public final int kind;
    /**
     * Receiver of the work; cast per kind to the type that branch needs.
     */
    public final Object target;
    /**
     * Data handed to the work; cast per kind, for example a TabLayout for kind 2 or a list of test
     * results for kind 8.
     */
    public final Object argument;

    public DispatchTask(int i1, Object o1, Object o2) {
        kind = i1;
        target = o1;
        argument = o2;
    }

    @Override
    public final void run() {
        // Branches run to completion on the calling thread; several of them (15, 16, 18) rethrow
        // or propagate failures after cleanup instead of swallowing them.
        switch (kind) {
            case 0:

                ((PreferenceEditor) target).put(((PreferenceStore) argument).key, ((PreferenceStore) argument).value);
                break;
            case 1:
                int ignored = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
                break;
            case 2:
                // The tabs slide down by their own height over 300 ms and back, only while they are
                // shown; otherwise nothing runs.
                if (((MainWordTabManager) target).showBottomTabsIsOn) {
                    TabLayout tabs = (TabLayout) argument;
                    tabs.animate()
                        .translationY(tabs.getHeight())
                        .setDuration(300)
                        .withEndAction(new TaskRunnable(tabs, 3))
                        .start();
                }
                break;
            case 3:
                ((MainWordTabManager) target).onKindsChanged((ActivityKind[]) argument);
                break;
            case 4: {
                WorkSpec workSpec = (WorkSpec) target;
                // Throws if the sync engine bundle is still null, so a credential change before
                // initialization never reaches the user comparison below.
                NotificationPermission.check(workSpec.bundle != null, "SyncEngine not yet initialized");
                UserInfo args = (UserInfo) argument;

                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", args.uid);

                ComponentBundle syncEngine = workSpec.bundle;

                // Comparing before assigning is what makes the cleanup below run only on a real
                // user switch; a repeat of the same credential skips straight to the stream
                // restart.
                boolean userChanged = !syncEngine.currentUser.equals(args);
                syncEngine.currentUser = args;

                if (userChanged) {
                    // Fails tasks waiting for pending writes requested by previous user.
                    Map<Object, List<TaskCompletionSource<Void>>> pendingWrites = syncEngine.pendingWrites;
                    for (Iterator<Map.Entry<Object, List<TaskCompletionSource<Void>>>> iterator =
                         pendingWrites.entrySet().iterator();
                         iterator.hasNext(); ) {
                        Map.Entry<Object, List<TaskCompletionSource<Void>>> entry = iterator.next();
                        for (TaskCompletionSource<Void> userCallback : entry.getValue()) {
                            userCallback.setException(
                                new FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirebaseFirestoreException.Code.CANCELLED));
                        }
                    }
                    pendingWrites.clear();

                    // Notify local store and emit any resulting events from swapping out the mutation
                    // queue.
                    LocalStore localStore = syncEngine.localStore;

                    // The old queue and its batches are read before switchUser, because after the
                    // switch localStore.mutationQueue belongs to the new user.
                    MutationQueue previousMutationQueue = localStore.mutationQueue;
                    List<MutationBatch> oldBatches = previousMutationQueue.allBatches();
                    localStore.switchUser(args);

                    // Both start tasks go through persistence.runTask in this order, index manager
                    // first, then the mutation queue, before the new queue's batches are read.
                    localStore.persistence.runTask(
                        "Start IndexManager", new TargetStart(localStore, 0));
                    localStore.persistence.runTask(
                        "Start MutationQueue", new TargetStart(localStore, 1));

                    List<MutationBatch> newBatches = localStore.mutationQueue.allBatches();

                    // Union the old/new changed keys.
                    KeySet changedKeys = DocumentKey.emptyKeySet;
                    // Keys from both users' pending mutations are collected, since a document
                    // touched by either may now show differently; for example old batches on keys
                    // A,B and new ones on B,C give the set {A,B,C}.
                    for (List<MutationBatch> batches : Arrays.asList(oldBatches, newBatches)) {
                        for (MutationBatch batch : batches) {
                            for (Mutation mutation : (List<Mutation>) batch.mutations) {
                                changedKeys = changedKeys.insert(mutation.key);
                            }
                        }
                    }

                    // Update the view snapshots for the changed documents.
                    syncEngine.emitChanges(localStore.targetCache.lookup(changedKeys), null);
                }

                // Notify remote store so it can restart its streams.
                RemoteStore remoteStore = syncEngine.remoteStore;
                // Streams restart on every credential event while the remote store is started,
                // even when the user did not change.
                if (remoteStore.started) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.");
                    remoteStore.restartStreams();
                }
                break;
            }
            case 5:
                ((ListenerRegistry) target).applyTypeface((Typeface) argument);
                break;
            case 6:

                LocalStore localStore = (LocalStore) target;
                // Each change adds (key, targetId) pairs to both the by-key and by-target sets and
                // removes them for removed keys, keeping the two sets in step.
                for (ViewChangeBatch targetChange : (ArrayList<ViewChangeBatch>) argument) {

                    int targetId = targetChange.targetId;
                    KeySet addedDocuments = targetChange.added;


                    AdHolder remoteEvent = localStore.holder;

                    for (DocumentKey key : addedDocuments) {
                        KeyTargetPair bookkeepingDocumentKey = new KeyTargetPair(key, targetId);
                        remoteEvent.byKey = ((KeySet) remoteEvent.byKey).insert(bookkeepingDocumentKey);
                        remoteEvent.byTarget = ((KeySet) remoteEvent.byTarget).insert(bookkeepingDocumentKey);
                    }

                    KeySet removedDocuments = targetChange.removed;

                    // Removed keys are reported to the reference tracker in a separate pass before
                    // their pairs leave the two sets.
                    for (DocumentKey removed : removedDocuments) {
                        localStore.persistence.references().onRemoved(removed);
                    }
                    for (DocumentKey key : removedDocuments) {
                        KeyTargetPair bookkeepingDocumentKey = new KeyTargetPair(key, targetId);
                        remoteEvent.byKey = ((KeySet) remoteEvent.byKey).remove(bookkeepingDocumentKey);
                        remoteEvent.byTarget = ((KeySet) remoteEvent.byTarget).remove(bookkeepingDocumentKey);
                    }
                    // Only non-current changes rebuild the target's TargetData; current ones leave
                    // it untouched.
                    if (!targetChange.current) {

                        SparseArray<TargetData> newTargetData = localStore.targetData;
                        TargetData oldTargetData = newTargetData.get(targetId);
                        // Throws for a targetId missing from the targetData map, so the field
                        // reads below never see null.
                        NotificationPermission.check(
                            oldTargetData != null,
                            "Can't set limbo-free snapshot version for unknown target: %s",
                            targetId);

                        ResumeToken lastLimboFreeSnapshotVersion =
                            oldTargetData.resumeToken;

                        // The limbo-free version is taken from the target's current version.
                        TargetData targetData =
                            new TargetData(
                                oldTargetData.target,
                                oldTargetData.targetId,
                                oldTargetData.sequenceNumber,
                                oldTargetData.purpose,
                                oldTargetData.resumeToken,
                                lastLimboFreeSnapshotVersion,
                                oldTargetData.resumeBytes,
                                oldTargetData.expectedCount);
                        newTargetData.put(targetId, targetData);
                        // The rebuilt TargetData is always kept in memory but written through
                        // targetSaver only when shouldPersist approves the old/new pair.
                        if (LocalStore.shouldPersist(oldTargetData, targetData, null)) {
                            localStore.targetSaver.save(targetData);
                        }
                    }
                }
                break;
            case 7:

                MutationQueue mutationQueue = ((LocalStore) target).mutationQueue;
                ByteString streamToken = (ByteString) argument;

                // The getClass calls throw NullPointerException on a null queue or token before
                // any state is changed.
                mutationQueue.getClass();
                streamToken.getClass();
                mutationQueue.lastToken = streamToken;

                // The token is stored first so the flush writes it along with the queue state.
                mutationQueue.flush();
                break;
            case 8:
                TestRepositoryImpl repo = (TestRepositoryImpl) target;
                ArrayList<TestResult> testResults = (ArrayList<TestResult>) argument;

                // An empty list opens no database and leaves the cache alone.
                if (!testResults.isEmpty()) {
                    DatabaseHelper testsHelper = new DatabaseHelper((Application)repo.appContext, "irregular_verbs_tests_03122025.db");
                    Map<Integer, TestResult> updates = new HashMap<>();
                    SQLiteDatabase db = null;
                    try {
                        db = testsHelper.getWritableDatabase();
                        db.beginTransaction();
                        try {
                            // All rows are merged inside one transaction; an exception before
                            // setTransactionSuccessful makes endTransaction roll every row back.
                            for (TestResult r : testResults) {
                                // Merge carefully: existing DB wins for monotonic flags; take max for times
                                long currentFirst = 0L;
                                long currentLast = 0L;
                                int currentIsOpen = 0;
                                // A missing row leaves first, last and is_open at zero, which the
                                // merge below treats as nothing stored yet.
                                try (Cursor curExist = db.query("tests", new String[]{"first_time", "last_time", "is_open"}, "_id=?", new String[]{ String.valueOf(r.id) }, null, null, null)) {
                                    if (curExist != null && curExist.moveToFirst()) {
                                        currentFirst = curExist.getLong(0);
                                        currentLast = curExist.getLong(1);
                                        currentIsOpen = curExist.getInt(2);
                                    }
                                }
                                // Once stored as open a test stays open; an incoming closed flag
                                // never clears it.
                                boolean mergedIsOpen = (currentIsOpen == 1) || r.isOpen;
                                boolean newerLast = r.lastTime > currentLast;
                                boolean allowReopen = r.isOpen && currentIsOpen == 0;
                                // A result is written only if its last_time is newer or it opens a
                                // closed test; for example stored last 200 and incoming last 150
                                // with isOpen false is skipped and left out of the cache.
                                if (newerLast || allowReopen) {
                                    // Zero means unset: stored first 100 with incoming 50 gives
                                    // 50, stored 0 takes the incoming value, and incoming 0 keeps
                                    // the stored one.
                                    long mergedFirst = currentFirst == 0L ? r.firstTime : (r.firstTime==0L?currentFirst:Math.min(currentFirst, r.firstTime));
                                    long mergedLast = Math.max(currentLast, r.lastTime);
                                    ContentValues values = new ContentValues();
                                    values.put("is_open", mergedIsOpen ? 1 : 0);
                                    values.put("first_time", mergedFirst);
                                    values.put("last_time", mergedLast);
                                    values.put("test_time", r.testTime);
                                    values.put("score", r.score);
                                    values.put("questions", r.questions);
                                    values.put("right_answers", r.rightAnswers);
                                    values.put("speed", r.speed);

                                    // Update first, then insert with an explicit _id when no row
                                    // matched, so a new test id still gets a row.
                                    int rows = db.update("tests", values, "_id=?", new String[]{ String.valueOf(r.id) });
                                    if (rows == 0) {
                                        values.put("_id", r.id);
                                        db.insert("tests", null, values);
                                    }
                                    TestResult merged = new TestResult(r.id, r.score, r.questions, r.rightAnswers, r.testTime, r.speed, mergedFirst, mergedLast, mergedIsOpen);
                                    updates.put(r.id, merged);
                                }
                            }
                            // Only reached when every result merged without throwing.
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } catch (SQLiteException ex) {
                        // Any other SQLite error propagates after the finally block closes the
                        // database; a missing table returns before the cache is touched.
                        if (!TestRepositoryImpl.isTestsTableMissing(ex)) throw ex;
                        // Table not visible in this process; leave the cache unchanged.
                        return;
                    } finally {
                        // db stays null when getWritableDatabase itself threw, so only an opened
                        // handle is closed.
                        if (db != null) {
                            db.close();
                        }
                        testsHelper.close();
                    }
                    // Update the in-memory cache
                    for (Map.Entry<Integer, TestResult> e : updates.entrySet()) {
                        synchronized (repo.lock) {
                            ((HashMap) repo.cache).put(e.getKey(), e.getValue());
                        }
                    }
                }
                break;

            case 9:
                // Unlike kind 8, this path writes the session without comparing last_time.
                saveTestResult();
                break;
            case 10:
                // Sizes the given view to the activity's current content layout height, as
                // measured at the moment this runs.
                int height = ((AnimationEndListener) target).activity.contentLayout.getHeight();
                View view = (View) argument;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (int) height;
                view.setLayoutParams(lp);

                break;
            case 11:
                // Falls back from the content view to the intro view and shows the argument as the
                // error text.
                SubscriptionActivity activity = (SubscriptionActivity) ((SharedCallbackHolder)target).el;

                activity.contentLayout.setVisibility(View.GONE);
                activity.introLayout.setVisibility(View.VISIBLE);

                Toast.makeText(activity, "Error: " + (String) argument, Toast.LENGTH_SHORT).show();
                break;
            case 12:
                StreamHolder holder = (StreamHolder) target;
                Map<String, String> headers = new HashMap<>();
                HeaderBlock block = (HeaderBlock) argument;
                Set<String> names;
                // An empty header block yields an empty set without allocating.
                if (block.size == 0) {
                    names = Collections.emptySet();
                } else {
                    HashSet<String> keys = new HashSet<>(block.size);
                    for (int i2 = 0; i2 < block.size; i2++) {
                        // The deprecated String(byte[], int) constructor maps each byte to one
                        // char with a zero high byte, so non-ASCII bytes are not decoded as UTF-8.
                        keys.add(new String(block.keyBytes(i2), 0));
                    }
                    names = Collections.unmodifiableSet(keys);
                }
                // Names are lowercased with Locale.ENGLISH so the reserved-name match does not
                // depend on the device locale.
                for (String nextName : names) {
                    // Only record headers from the set of names to log
                    if (ReservedHeaders.names.contains(nextName.toLowerCase(Locale.ENGLISH))) {
                        HeaderScheme defaultScheme = HeaderBlock.defaultScheme;
                        BitSet mask = HeaderKeys.validChars;
                        headers.put(nextName, (String) block.get(new HeaderEntry(nextName, defaultScheme)));
                    }
                }
                // Nothing is logged when no received header is in the reserved set.
                if (!headers.isEmpty()) {
                    ClientStream stream5 = (ClientStream) holder.stream;
                    Logger.log(
                        1,
                        stream5.getClass().getSimpleName(),
                        "(%x) Stream received headers: %s",
                        System.identityHashCode(stream5),
                        headers);
                }
                break;
            case 13:
                StreamHolder holder1 = (StreamHolder) target;
                CallbackRef incomingTrailers = (CallbackRef) argument;
                // A clean close is logged at level 1, any other status at level 2 with the
                // trailers included.
                boolean closedOk = incomingTrailers.isOk();

                ClientStream stream5 = (ClientStream) holder1.stream;
                if (closedOk) {
                    Logger.log(
                        1,
                        stream5.getClass().getSimpleName(),
                        "(%x) Stream closed.",
                        System.identityHashCode(stream5));
                } else {
                    Logger.log(
                        2,
                        stream5.getClass().getSimpleName(),
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream5),
                        incomingTrailers);
                }

                // Throws when the server closes a stream that was never started.
                NotificationPermission.check(stream5.isStarted(), "Can't handle server close on non-started stream!");

                // The close is handed over as an Error state whether or not the status was OK;
                // handleClose gets the trailers to tell them apart.
                stream5.handleClose(StreamState.Error, incomingTrailers);
                break;
            case 14:

                RemoteStore remoteStore = (RemoteStore) target;
                ConnectionState connectionState = (ConnectionState) argument;

                NetworkInfo networkInfo = (NetworkInfo) remoteStore.networkInfo;
                // REACHABLE restarts unless StringJoiner.matches finds the tracked state equal to
                // 2, UNREACHABLE unless it equals 3, and every other connection state always asks
                // for a restart.
                final boolean shouldRestart = connectionState.equals(ConnectionState.REACHABLE)
                    ? !StringJoiner.matches(networkInfo.state, 2)
                    : (connectionState.equals(ConnectionState.UNREACHABLE)
                    ? !StringJoiner.matches(networkInfo.state, 3)
                    : true);

                // Even a wanted restart is skipped while the remote store is not started.
                if (shouldRestart && remoteStore.started) {
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                    remoteStore.restartStreams();
                }
                break;
            case 15:
                TaskCompletionSource task = (TaskCompletionSource) target;
                Callable callable = (Callable) argument;

                // The callable's value completes the task; a failure completes it exceptionally
                // and is also rethrown wrapped, so the executing thread sees it too.
                try {
                    task.setResult(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                    throw new RuntimeException(e);
                }
                break;
            case 16:
                Runnable runnable = (Runnable) target;
                PermitRef permitRef = (PermitRef) argument;

                // The permit is released in finally, so a throwing runnable cannot leave the
                // semaphore short a permit.
                try {
                    runnable.run();
                } finally {
                    ((SemaphoreRef) permitRef).semaphore.release();
                }
                break;
            case 17:
                TimedWork timedWork = (TimedWork) target;
                timedWork.getClass();

                // The run time is recorded before the pending work runs, so it is set even if that
                // work throws.
                Date date = new Date();
                timedWork.lastRunMillis = date.getTime();
                ((PendingRunnable) argument).run();
                break;
            case 18:
                ReleasingTask task2 = (ReleasingTask) target;
                task2.getClass();
                Runnable myRunnable = (Runnable) argument;
                try {
                    // Same release-in-finally rule as kind 16, but the semaphore comes from the
                    // task itself.
                    myRunnable.run();
                } finally {
                    task2.semaphore.release();
                }
                break;
            case 19:
                WordFragment wordFragment = (WordFragment) target;
                wordFragment.getClass();
                View viewHost = (View) argument;

                // Re-enables the view before the view model finishes switching data.
                viewHost.setEnabled(true);
                wordFragment.viewModel.finishDataSwitch();
                break;
            case 20:
                SpeechHolder holder6 = (SpeechHolder) target;
                ArrayList<String> phrases = (ArrayList<String>) argument;
                // Hands the recognized phrases straight to the holder's helper.
                holder6.helper.onResult(phrases);
                break;
            case 21:
                AppSession appSession = (AppSession) target;
                String phrase = (String) argument;
                TtsManager ttsManager = AppSession.store;
                // The callback is bound to this session so speech events report back to it.
                Callback callback = new Callback(appSession);
                ttsManager.speak(phrase, callback);
                break;
            case 22:
                AppSession session = (AppSession) target;
                File audioFile = (File) argument;
                session.getClass();

                // prepare() is the blocking form, so playback setup completes before start.
                MediaPlayer myPlayer = new MediaPlayer();
                try {
                    myPlayer.setDataSource(audioFile.getAbsolutePath());
                    myPlayer.prepare();
                    // The session is started only after prepare succeeds; the completion listener
                    // then reports the end of playback to the same session.
                    session.start();
                    myPlayer.setOnCompletionListener(new PlaybackCompletionListener(session));
                    myPlayer.start();
                } catch (IOException e) {
                    // On an unreadable file both the player and the session are released, so no
                    // half-started playback remains.
                    myPlayer.release();
                    session.release();
                }
                break;
            case 23:
                OptionView optionView = (OptionView) target;
                // Animations run only when the inner view exists, but the result LiveData is
                // cleared to null afterwards in every case, so a handled result is not handled
                // again.
                if (optionView.innerView != null) {
                    switch (((AnswerResult) argument).ordinal()) {
                        // Ordinal 0 pulses the view and plays the lose sound; ordinals other than
                        // 0 and 1 do nothing here.
                        case 0:
                            ViewAnimations.pulse(optionView.innerView);
                            SoundManager soundManager = SoundManager.getInstance(optionView.innerView.getContext());
                            soundManager.playSound(soundManager.loseSoundId);
                            break;
                        case 1:
                            AccelerateInterpolator accelerate = ViewAnimations.accelerateInterpolator;
                            // Shake amplitude is 10 dp in pixels; at density 2.0 that is 20 px, so
                            // the view moves +20, -20, +15, -15, +10, -10, +5, -5 px around its
                            // start and back.
                            float shakeIntensity = 10f * optionView.innerView.getResources().getDisplayMetrics().density;
                            float initialTranslationX = optionView.innerView.getTranslationX();
                            ObjectAnimator shakeAnimation = ObjectAnimator.ofFloat(
                                optionView.innerView,
                                View.TRANSLATION_X,
                                initialTranslationX,
                                initialTranslationX + shakeIntensity,
                                initialTranslationX - shakeIntensity,
                                initialTranslationX + 0.75f * shakeIntensity,
                                initialTranslationX - 0.75f * shakeIntensity,
                                initialTranslationX + 0.5f * shakeIntensity,
                                initialTranslationX - 0.5f * shakeIntensity,
                                initialTranslationX + 0.25f * shakeIntensity,
                                initialTranslationX - 0.25f * shakeIntensity,
                                initialTranslationX
                            );
                            // All ten keyframes share the 600 ms, eased at both ends.
                            shakeAnimation.setDuration(600);
                            shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                            shakeAnimation.start();

                            Context context = optionView.innerView.getContext();
                            SoundManager soundManager2 = SoundManager.getInstance(context);
                            soundManager2.playSound(soundManager2.tickSoundId);

                            // The shake is paired with the tick sound and a 50 ms vibration.
                            com.veltario.irregularverbs.utilites.MyVibrator.vibrate(context, 50L);
                            break;
                    }
                }
                ((QuizViewModel2) optionView.viewModel).resultLiveData.setValue(null);
                break;
            case 24:
                TestResultsViewModel model = (TestResultsViewModel) target;
                model.getClass();
                HashSet<String> typeSet = (HashSet<String>) argument;
                if (!typeSet.isEmpty()) {
                    // Null types are skipped; a type whose items are loaded or whose load is
                    // already marked finished is left alone.
                    for (String type : typeSet) {
                        if (type == null) continue;
                        ProgressState state = model.statsFor(type);
                        if (state.items != null || state.finished) continue;
                        // The flag is set and published before loadResults, so a repeated request
                        // for the same type does not start a second load.
                        state.finished = true;
                        model.publishStats();
                        model.loadResults(type);
                    }
                }
                break;
            case 25:
                String type = (String) argument;
                TestResultsViewModel model2 = (TestResultsViewModel) target;
                ProgressState state = model2.statsFor(type);
                // Each call flips the ready flag, so two calls for the same type restore the
                // original value.
                state.ready = !state.ready;
                model2.publishStats();
                // A load starts only on the switch to ready and only if none has loaded or been
                // started for that type.
                if (state.ready) {
                    ProgressState state2 = model2.statsFor(type);
                    if (state2.items == null && !state2.finished) {
                        state2.finished = true;
                        model2.publishStats();
                        model2.loadResults(type);
                        break;
                    }
                }
                break;
            case 26:
                // Kinds 26 to 28 pass target and argument, in that order, to static methods of the
                // billing library classes.
                Dispatcher.a((Runnable) target, (Dispatcher) argument);
                break;
            case 27:
                BillingWrapper.c((BillingOutcome) target, (BillingWrapper) argument);
                break;
            case 28:
                BillingWrapper.f((BillingRequest) target, (PurchasesError) argument);
                break;
            // Any kind not handled above is reported as executed with false.
            default:
                ((ExecutionListener) target).onExecuted((WorkId) argument, false);
                break;
        }

    }

    /**
     * Writes one finished test session to the tests table, then mirrors it into the in-memory
     * cache under repo.lock.
     */
    private void saveTestResult() {
        TestRepositoryImpl repo = (TestRepositoryImpl) target;
        TestSessionData data = (TestSessionData) argument;
        DatabaseHelper testsHelper = new DatabaseHelper((Application)repo.appContext, "irregular_verbs_tests_03122025.db");
        // Milliseconds are truncated to whole seconds and clamped at zero; 95 400 ms gives 95 s.
        final int DURATION_IN_SECONDS = Math.max(0, data.durationMillis / 1000);
        int SPEED = 0;
        if (DURATION_IN_SECONDS > 0) {
            // Answers per minute with integer division: 20 questions in 95 s gives 1200 / 95 = 12;
            // under one second leaves speed at 0.
            SPEED = (data.questions * 60) / DURATION_IN_SECONDS;
        }
        long currentFirst = 0L;
        int currentIsOpen = 0;
        boolean isFirstBase;
        SQLiteDatabase db = null;
        try {
            db = testsHelper.getWritableDatabase();
            // Only first_time and is_open are read; a missing row leaves both at zero.
            try (Cursor curExist = db.query("tests", new String[]{"first_time", "is_open"}, "_id=?", new String[]{ String.valueOf(data.testId) }, null, null, null)) {
                if (curExist != null && curExist.moveToFirst()) {
                    currentFirst = curExist.getLong(0);
                    currentIsOpen = curExist.getInt(1);
                }
            }
            // A first_time of 0 means no start has been recorded, so this session becomes the
            // first.
            isFirstBase = (currentFirst == 0L);
            ContentValues values = new ContentValues();
            values.put("questions", data.questions);
            values.put("right_answers", data.rightAnswers);
            values.put("score", data.score);
            values.put("test_time", DURATION_IN_SECONDS);
            values.put("speed", SPEED);
            // first_time is written only for the first session, while last_time always moves to
            // this session's time.
            if (isFirstBase) {
                values.put("first_time", data.time);
            }
            values.put("last_time", data.time);
            // Update first, then insert with an explicit _id if no row exists; is_open is never
            // written here.
            int rows = db.update("tests", values, "_id=?", new String[]{ String.valueOf(data.testId) });
            if (rows == 0) {
                values.put("_id", data.testId);
                db.insert("tests", null, values);
            }
        } catch (SQLiteException ex) {
            // Other SQLite errors propagate after cleanup; a missing table returns without
            // touching the cache.
            if (!TestRepositoryImpl.isTestsTableMissing(ex)) throw ex;
            // Table not visible in this process; skip the update and the cache.
            return;
        } finally {
            if (db != null) db.close();
            testsHelper.close();
        }
        // The cached entry keeps the stored first time unless this was the first session, and
        // is_open as read from the row, false when none existed.
        TestResult mem = new TestResult(data.testId, data.score, data.questions, data.rightAnswers, DURATION_IN_SECONDS, SPEED, isFirstBase ? data.time : currentFirst, data.time, currentIsOpen == 1);
        synchronized (repo.lock) {
            ((HashMap) repo.cache).put(data.testId, mem);
        }
    }
}
