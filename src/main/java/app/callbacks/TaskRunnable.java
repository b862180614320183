/*
 * Packs many unrelated deferred actions into a single Runnable: the constructor stores a target
 * object and a kind number, and run() casts the target to the type that kind expects and makes one
 * call on it. Pairing a kind with a target of another type fails with ClassCastException only when
 * run() executes. Most kinds finish at once, but kind 12 loops on a reference queue and never
 * returns, so it needs a thread of its own.
 */
package app.callbacks;

import Z2.g_2;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.B_2;
import androidx.work.Worker;

import com.google.android.gms.common.api.internal.F_2;
import com.google.android.gms.common.api.internal.P;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;

import o.p0_2;

import r1.C_2;
import r1.K_2;

import v8.m0_2;

import x8.A_2;
import x8.E_2;
import x8.M0_2;
import x8.U0;
import x8.n0_2;

public final class TaskRunnable implements Runnable {

    /**
     * Values 0 to 28 select their own case; any other value falls to the default case, which
     * expects a q4.h_2 target.
     */
    public final int kind;
    public final Object target;

    /**
     * Note the order: target first, then kind.
     */
    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((g_2) target).l0();
                return;
            case 1:
                ((a3.c_2) target).z0.dismiss();
                return;
            case 2:
                {
                    final B_2 liveData = (B_2) target;
                    final Object pending;
                    // The pending value is taken and replaced with the B_2.k marker under the
                    // lock, and k runs after the lock is released, so a value stored after the
                    // swap waits for the next run.
                    synchronized (liveData.a) {
                        pending = liveData.f;
                        liveData.f = B_2.k;
                    }
                    liveData.k(pending);
                    return;
                }
            case 3:
                final b1.b_2 loader = (b1.b_2) target;
                // k is cleared before r() runs, so r sees it as false.
                loader.k = false;
                loader.r();
                return;
            case 4:
                com.bumptech.glide.k_2 manager = (com.bumptech.glide.k_2) target;
                manager.c.d(manager);
                return;
            case 5:
                ((com.facebook.c_2) target).c();
                return;
            case 6:
                ((F_2) target).e();
                return;
            case 7:
                com.google.android.gms.common.api.g_2 apiClient =
                        ((F_2) ((app.store.SharedCallbackHolder) target).delegate).b;
                // The message is built from the runtime class name, giving "SomeClass
                // disconnecting because it was signed out.".
                apiClient.disconnect(apiClient.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 8:
                ((P) target).s.h(new q4.b_2(4));
                return;
            case 9:
                try {
                    // Only these two exact messages are swallowed, matched by TextUtils.equals;
                    // any other message, or a changed wording, is rethrown.
                    d.j.h((d.j) target);
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e2) {
                    if (TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e2;
                }
            case 10:
                Worker worker = (Worker) target;
                try {
                    // Either the result goes to e.i or any Throwable, including an Error, goes to
                    // e.j, so e gets an outcome in both cases.
                    d1.l_2 result = worker.doWork();
                    worker.e.i(result);
                    return;
                } catch (Throwable th) {
                    worker.e.j(th);
                    return;
                }
            case 11:
                ((e0.d_2) target).p(0);
                return;
            case 12:
                app.store.TestRepositoryImpl instance = (app.store.TestRepositoryImpl) target;
                // The getClass() call throws NullPointerException here if the target is null,
                // before the loop starts.
                instance.getClass();
                // blocks on the reference queue for as long as the thread lives
                while (true) {
                    try {
                        while (true) {
                            // appContext holds a ReferenceQueue here; remove() blocks until a
                            // reference is enqueued, and each one is cast to h2.b_2 and handed to
                            // onReferenceCleared.
                            instance.onReferenceCleared((h2.b_2) ((ReferenceQueue) instance.appContext).remove());
                        }
                    } catch (InterruptedException unused) {
                        // The interrupt flag is restored and the outer loop starts over, so this
                        // case never returns.
                        Thread.currentThread().interrupt();
                    }
                }
            case 13:
                i.F_2 actionBar = (i.F_2) target;
                i.t_2 callback = actionBar.b;
                Menu menu = actionBar.L();
                // When the menu is not an n.k_2, the w/v calls are skipped and the menu is still
                // rebuilt.
                n.k_2 menuBuilder = menu instanceof n.k_2 ? (n.k_2) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                try {
                    menu.clear();
                    // Short-circuit: onPreparePanel is not called when onCreatePanelMenu returns
                    // false, and either false leaves the menu empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    // v() runs in finally so it pairs with the earlier w() even if a callback
                    // throws.
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }
            case 14:
                k.e_2 drawable = (k.e_2) target;
                // invalidateSelf follows a(true) so the change is drawn.
                drawable.a(true);
                drawable.invalidateSelf();
                return;
            case 15:
                m0.f_2 dragCallback = (m0.f_2) target;
                // Example: on the left edge (gravity 3) with a 300 px drawer and edge size 20,
                // targetLeft is -300 + 20 = -280, leaving 20 px visible; on the right with a 1080
                // px layout it is 1080 - 20 = 1060.
                int edgeSize = dragCallback.c.o;
                boolean leftEdge = dragCallback.b == 3;
                int gravity = dragCallback.b;
                DrawerLayout drawerLayout = dragCallback.e;
                View view;
                int targetLeft;
                if (leftEdge) {
                    View leftDrawer = drawerLayout.f(3);
                    // With no left drawer targetLeft is just edgeSize, but view is null so nothing
                    // moves.
                    targetLeft = (leftDrawer != null ? -leftDrawer.getWidth() : 0) + edgeSize;
                    view = leftDrawer;
                } else {
                    View rightDrawer = drawerLayout.f(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                    view = rightDrawer;
                }
                // The drawer is moved only when it is further out of view than the target: left of
                // it for a left drawer, right of it for a right drawer.
                if (view != null && ((leftEdge && view.getLeft() < targetLeft) || (!leftEdge && view.getLeft() > targetLeft))) {
                    if (drawerLayout.j(view) == 0) {
                        m0.d_2 layoutParams = (m0.d_2) view.getLayoutParams();
                        dragCallback.c.s(view, targetLeft, view.getTop());
                        layoutParams.c = true;
                        drawerLayout.invalidate();
                        // The opposite side's drawer is passed to c with true.
                        View otherDrawer = drawerLayout.f(gravity == 3 ? 5 : 3);
                        if (otherDrawer != null) {
                            drawerLayout.c(otherDrawer, true);
                        }
                        // D makes the cancel below happen once: action 3 is
                        // MotionEvent.ACTION_CANCEL, sent to every child, and the event is
                        // recycled only after the loop.
                        if (!drawerLayout.D) {
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            int childCount = drawerLayout.getChildCount();
                            for (int index = 0; index < childCount; index++) {
                                drawerLayout.getChildAt(index).dispatchTouchEvent(cancelEvent);
                            }
                            cancelEvent.recycle();
                            drawerLayout.D = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 16:
                p0_2 widget = (p0_2) target;
                // x is cleared before drawableStateChanged runs.
                widget.x = null;
                widget.drawableStateChanged();
                return;
            case 17:
                SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) target;
                // The keyboard is requested only while f is set, and f is cleared afterwards, so
                // each set of the flag yields one request; "input_method" is the input method
                // system service name.
                if (searchAutoComplete.f) {
                    ((InputMethodManager) searchAutoComplete.getContext().getSystemService("input_method")).showSoftInput(searchAutoComplete, 0);
                    searchAutoComplete.f = false;
                    return;
                }
                return;
            case 18:
                ((Toolbar) target).u();
                return;
            case 19:
                IOException timeout = new IOException("TIMEOUT");
                // trySetException succeeds only if the task is still incomplete, so a response
                // that arrived first suppresses both the timeout and the warning.
                if (((TaskCompletionSource) target).trySetException(timeout)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 20:
                TextInputLayout textInputLayout = (TextInputLayout) target;
                View endIcon = textInputLayout.c.s;
                // jumpDrawablesToCurrentState after the click makes the icon show its new state at
                // once.
                endIcon.performClick();
                endIcon.jumpDrawablesToCurrentState();
                return;
            case 21:
                C_2 request = (C_2) target;
                r1.c_2 client = request.e;
                // q(0) runs before p records request.d with EXECUTE_ASYNC_TIMEOUT, and the same
                // K_2.k value then goes to request.c.
                client.q(0);
                client.p(request.d, zzie.EXECUTE_ASYNC_TIMEOUT, K_2.k);
                request.c(K_2.k);
                return;
            case 22:
                t0.l_2 dialogFragment = (t0.l_2) target;
                dialogFragment.k0.onDismiss(dialogFragment.s0);
                return;
            case 23:
                t0.q_2 fragment = (t0.q_2) target;
                // n() is called only while U_3 is set; its result is discarded.
                if (fragment.U_3 != null) {
                    fragment.n().getClass();
                    return;
                }
                return;
            case 24:
                ((t0.K_2) target).x(true);
                return;
            case 25:
                AppStartTrace appStartTrace = (AppStartTrace) target;
                // v is assigned only while u is still null; otherwise nothing changes.
                if (appStartTrace.u == null) {
                    appStartTrace.v = new C7.j();
                    return;
                }
                return;
            case 26:
                ((E_2) target).d.l();
                return;
            case 27:
                ((x8.K_2) target).a.c();
                return;
            case 28:
                n0_2 subchannel = (n0_2) ((A_2) target).b;
                // The transport is captured before both fields are cleared, so the subchannel no
                // longer holds it when shutdown is requested with this message.
                U0 transport = subchannel.r;
                subchannel.q = null;
                subchannel.r = null;
                transport.c(m0_2.n_3.h("InternalSubchannel closed transport due to address change"));
                return;
            default:
                ((M0_2) ((q4.h_2) target).b).q();
                return;
        }
    }
}
