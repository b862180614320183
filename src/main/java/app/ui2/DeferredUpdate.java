/*
 * Performs one deferred update chosen by kind, using an untyped target and an int value, so the
 * update can be posted to a view or handler and run later on that thread. run() casts target to
 * the type its kind expects, so a mismatched kind and target fail with a ClassCastException.
 * LessonActivity.updateProgress posts kind 0 after a 500 ms delay. The other kinds refresh a
 * practice counter, feed a progress listener, drop an id from a store, reopen a test row, offset a
 * view, reload test results or set a side sheet state.
 */
package app.ui2;

import J4.d0_2;
import J4.t_2;

import M6.F_2;
import M6.x_2;

import app.progress.ProgressListener;
import app.speech.DatabaseHelper;
import app.speech.ViewAnimations;
import app.quiz.ProgressState;
import app.quiz.QuizEvent;
import app.quiz.TestResultsViewModel;
import app.store.TestRepositoryImpl;
import app.store.TestResult;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;
import android.view.View;

import com.veltario.irregularverbs.practice.PracticeActivity;
import com.veltario.irregularverbs.repositories.TestRepository;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.HashMap;
import java.util.Iterator;

public final class DeferredUpdate implements Runnable {
    /**
     * Selects the branch in run(): 0 to 6 have their own cases, and any other value settles a
     * SideSheetBehavior.
     */
    public final int kind;
    /**
     * Its meaning depends on kind: a progress count, a target or test id, a slide direction, or a
     * sheet state.
     */
    public final int value;
    public final Object target;

    /**
     * This two-argument form always means kind 5, so value is the slide direction handed to the
     * offset calculation.
     */
    public DeferredUpdate(View target, int value) {
        this.kind = 5;
        this.value = value;
        this.target = target;
    }

    /**
     * General form. The target must be the type that run() casts it to for this kind, e.g. a
     * LessonActivity for kind 0.
     */
    public DeferredUpdate(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LessonActivity c = (LessonActivity) this.target;
                int progress = this.value;

                // The task runs after a delay, so the activity may already be closing; its views
                // are then left untouched.
                if (c.isFinishing() || c.isDestroyed()) return;

                if (c.counterText != null) {
                    // With progress 3 and total 10 the counter reads "3/10".
                    c.counterText.setText(progress + "/" + c.total);
                }

                c.onProgressChanged();
                break;
            }
            case 1: {
                ProgressListener p = (ProgressListener) this.target;
                p.setProgress(this.value);
                break;
            }
            case 2: {
                PracticeActivity puzzleActivity = (PracticeActivity) this.target;
                int progress = this.value;

                if (puzzleActivity.isFinishing() || puzzleActivity.isDestroyed()) return;

                if (puzzleActivity.titleView != null && !puzzleActivity.isFinishing() && !puzzleActivity.isDestroyed()) {
                    puzzleActivity.titleView.setText(progress + "/" + puzzleActivity.totalCount);
                }

                // Reaching or passing the total, e.g. 10 of 10, sends FINISH to the view model
                // after the title is updated.
                if (puzzleActivity.viewModel != null && progress >= puzzleActivity.totalCount) {
                    puzzleActivity.viewModel.handleAction(QuizEvent.FINISH);
                }
                break;
            }
            case 3: {
                M6.g_2 store = (M6.g_2) this.target;
                SparseArray targets = store.j_2;

                int targetId = value;
                F_2 targetData = (F_2) targets.get(targetId);
                f.d_2.m(targetData != null, "Tried to release nonexistent target: %s", targetId);

                Iterator iterator = store.h.E(targetId).iterator();

                x_2 owner;
                // owner is read on every pass, including the last one, so it is assigned even when
                // the id yields no keys; it is needed after the loop.
                while (true) {
                    t_2 keys = (t_2) iterator;
                    boolean hasNext = ((Iterator) keys.b).hasNext();
                    owner = store.a_3;
                    if (!hasNext) {
                        break;
                    }
                    N6.h_2 key = (N6.h_2) keys.next();
                    owner.f().d(key);
                }

                d0_2 delegate = owner.f();
                F_2 updated = targetData.b(delegate.a());

                ((x_2) delegate.b).c.e(updated);

                // Both map entries are removed only after the updated target data has been handed
                // on, so the lookups above still find them.
                targets.remove(targetId);
                store.k.remove(targetData.a);
                break;
            }
            case 4: {
                TestRepositoryImpl repository = (TestRepositoryImpl) this.target;
                int testId = this.value;

                // Each call opens its own helper on this database file and closes it in finally.
                DatabaseHelper databaseHelper = new DatabaseHelper((Application) repository.appContext, "irregular_verbs_tests_03122025.db");
                SQLiteDatabase db = null;
                try {
                    db = databaseHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // Marks the test row with this id as open; if no row matches, update changes
                    // nothing and stats are still reloaded.
                    cv.put("is_open", 1);

                    db.update(
                            "tests",
                            cv,
                            "_id=?",
                            new String[]{String.valueOf(testId)}
                    );
                } catch (SQLiteException e) {
                    // A missing tests table ends the task quietly with no cache update. Any other
                    // SQLite error is rethrown after finally closes the database and helper.
                    if (!TestRepositoryImpl.isTestsTableMissing(e)) {
                        throw e;
                    }
                    return;
                } finally {
                    if (db != null) {
                        db.close();
                    }
                    databaseHelper.close();
                }

                try {
                    // Stats are reloaded only after a successful write, and the cache entry is
                    // replaced while holding the repository lock, so this write is serialized with
                    // other code that synchronizes on it.
                    TestResult stats = repository.loadTestStats(testId);
                    synchronized (repository.lock) {
                        HashMap<Integer, TestResult> map = (HashMap) repository.cache;
                        map.put(testId, stats);
                    }
                } catch (TestRepository.TestsDbBrokenException ignored) {
                }
                break;
            }
            case 5: {
                View v = (View) this.target;
                int direction = this.value;

                // Directions 1 and 2 slide along X and reset Y to 0; any other value slides along
                // Y and resets X to 0.
                if (direction != 1 && direction != 2) {
                    float offset = ViewAnimations.computeSlideOffset(v, direction);
                    v.setTranslationY(offset);
                    v.setTranslationX(0f);
                } else {
                    float offset = ViewAnimations.computeSlideOffset(v, direction);
                    v.setTranslationX(offset);
                    v.setTranslationY(0f);
                }
                break;
            }
            case 6: {
                TestResultsViewModel model = (TestResultsViewModel) this.target;
                int testId = this.value;

                String n;
                try {
                    // Loading is cleared once the lookup returns, even when it finds no part
                    // (null), which ends the task. A broken database instead sets loading to true
                    // and stops.
                    n = model.repository.getTestPart(testId);
                    model.setLoading(false);
                    if (n == null) return;
                } catch (TestRepository.TestsDbBrokenException e) {
                    model.setLoading(true);
                    return;
                }

                // The part's state is marked finished and emptied before it is published; then
                // results for that part are loaded.
                ProgressState state = model.statsFor(n);
                state.finished = true;
                state.items = null;
                state.cursor = null;
                model.publishStats();

                model.loadResults(n);
                break;
            }
            default: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;

                // Settles the sheet on the given state once its view is laid out.
                sideSheetBehavior.setState(this.value);
            }
        }
    }
}
