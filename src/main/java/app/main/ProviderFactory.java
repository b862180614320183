/*
 * Gathers several unrelated callbacks and helpers in one class; the type number given at
 * construction picks the value zza() returns. Static helpers build text and button models from
 * message objects, read calendar item style attributes, start an ad overlay and test for the main
 * thread. The interface methods supply a clock, a local-then-remote version lookup, a renamed
 * component list and new factory objects. Apart from the static fields, instances share no mutable
 * state.
 */
package app.main;

import J4.C_2;
import J4.w_2;

import T3.P;

import U6.B_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.zzdge;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzre;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzrk;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import l2.A_2;
import l2.z_2;

import s6.u0_2;

public final class ProviderFactory implements B4.d_2, F3.a_2, w_2, S7.n_2, W3.d_2, j6.e_2, l2.u_2, o2.l_2 {
    public static ProviderFactory instance = null;
    /**
     * Shared instances per type; zza() has a case for each type from 4 to 15, while 16 and 25 use
     * its default branch.
     */
    public static final ProviderFactory typeFour = new ProviderFactory(4);
    public static final ProviderFactory typeFive = new ProviderFactory(5);
    public static final ProviderFactory typeSix = new ProviderFactory(6);
    public static final ProviderFactory typeSeven = new ProviderFactory(7);
    public static final ProviderFactory typeEight = new ProviderFactory(8);
    public static final ProviderFactory typeNine = new ProviderFactory(9);
    public static final ProviderFactory typeTen = new ProviderFactory(10);
    public static final ProviderFactory typeEleven = new ProviderFactory(11);
    public static final ProviderFactory typeTwelve = new ProviderFactory(12);
    public static final ProviderFactory typeThirteen = new ProviderFactory(13);
    public static final ProviderFactory typeFourteen = new ProviderFactory(14);
    public static final ProviderFactory typeFifteen = new ProviderFactory(15);
    public static final ProviderFactory typeSixteen = new ProviderFactory(16);
    public static final ProviderFactory typeTwentyFive = new ProviderFactory(25);
    /**
     * Selects the zza() branch; the other methods do not read it.
     */
    public final int type;

    public ProviderFactory(int i) {
        this.type = i;
    }

    public static ProviderFactory createCalendarItemStyle(Context context, int i) {
        // The check gets the message together with the condition i != 0, so a style resource id of
        // 0 is rejected before any attribute is read.
        H5.n_2.G("Cannot create a CalendarItemStyle with a styleResId of 0", i != 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, O4.a_2.s);
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        // Rect takes left, top, right and bottom, so attribute indexes 0, 2, 1 and 3 fill them in
        // that order; index 1, for example, becomes the right edge.
        Rect rect = new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        u0_2.k(context, obtainStyledAttributes, 4);
        u0_2.k(context, obtainStyledAttributes, 9);
        u0_2.k(context, obtainStyledAttributes, 7);
        obtainStyledAttributes.getDimensionPixelSize(8, 0);
        m5.m_2.a(context, obtainStyledAttributes.getResourceId(5, 0), obtainStyledAttributes.getResourceId(6, 0)).a();
        // recycle() gives the TypedArray back to the framework, so it must come after the last
        // read from it.
        obtainStyledAttributes.recycle();
        // The result records only type 24; the offsets and values read above go to helpers but are
        // not kept in it.
        ProviderFactory style = new ProviderFactory(24);
        H5.n_2.H(rect.left);
        H5.n_2.H(rect.top);
        H5.n_2.H(rect.right);
        H5.n_2.H(rect.bottom);
        return style;
    }

    public static i7.a_2 buildButtonModel(U6.u_2 message, U6.w_2 button) {
        m1.e_2 builder = buildBaseModel(message);
        // A button equal to the default instance from D() skips every check and gets a model with
        // only the base fields.
        if (!button.equals(U6.w_2.D())) {
            String textColor = null;
            i7.l_2 textModel = null;
            String buttonColor = TextUtils.isEmpty(button.C()) ? null : button.C();
            // When F() is true the text color from D() is required, while an empty E() simply
            // becomes null text.
            if (button.F()) {
                B_2 textProto = button.E();
                String text = TextUtils.isEmpty(textProto.E()) ? null : textProto.E();
                if (!TextUtils.isEmpty(textProto.D())) {
                    textColor = textProto.D();
                }
                if (!TextUtils.isEmpty(textColor)) {
                    textModel = new i7.l_2(text, textColor);
                } else {
                    throw new IllegalArgumentException("Text model must have a color");
                }
            }
            // The checks fail in a fixed order: missing text color first, then missing button
            // color, then missing text; a non-empty C() with F() false throws "Button model must
            // have text".
            if (!TextUtils.isEmpty(buttonColor)) {
                if (textModel != null) {
                    builder.c = new i7.d_2(textModel, buttonColor);
                } else {
                    throw new IllegalArgumentException("Button model must have text");
                }
            } else {
                throw new IllegalArgumentException("Button model must have a color");
            }
        }
        return new i7.a_2((String) builder.b, (i7.d_2) builder.c);
    }

    /**
     * Same rule as the text step of buildButtonModel: the text may be null, the color may not.
     */
    public static i7.l_2 buildTextModel(B_2 textProto) {
        String str = null;
        String color = TextUtils.isEmpty(textProto.D()) ? null : textProto.D();
        if (!TextUtils.isEmpty(textProto.E())) {
            str = textProto.E();
        }
        if (!TextUtils.isEmpty(color)) {
            return new i7.l_2(str, color);
        }
        throw new IllegalArgumentException("Text model must have a color");
    }

    /**
     * Copies message.C() into field b only when it is non-empty; otherwise b keeps what the
     * constructor set.
     */
    public static m1.e_2 buildBaseModel(U6.u_2 message) {
        m1.e_2 builder = new m1.e_2(15, false);
        if (!TextUtils.isEmpty(message.C())) {
            String actionUrl = message.C();
            if (!TextUtils.isEmpty(actionUrl)) {
                builder.b = actionUrl;
            }
        }
        return builder;
    }

    public static final void openAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean shouldCallOnOverlayOpened) {
        // Unless w is 4 and c is null, the parcel is sent to AdActivity in an intent; in that one
        // case the listeners are notified and the launch goes through y1.a_2.s instead.
        if (adOverlayInfoParcel.w != 4 || adOverlayInfoParcel.c != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.y.zzd);
            intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
            Bundle bundle = new Bundle(1);
            // The bundle key and the extra name are the same string, so the receiver must read it
            // exactly as written here.
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            P adUtil = Q3.m_2.B.c;
            P.o(context, intent);
            return;
        }
        // Both listeners are optional, and both are called before the launch.
        R3.a_2 clickListener = adOverlayInfoParcel.b;
        if (clickListener != null) {
            clickListener.onAdClicked();
        }
        zzdge adEventListener = adOverlayInfoParcel.G;
        if (adEventListener != null) {
            adEventListener.zzbL();
        }
        // d is used without a null check, so it must be set on this path.
        Activity overlayActivity = adOverlayInfoParcel.d.zzi();
        S3.b_2 launchInfo = adOverlayInfoParcel.a;
        Context launchContext = context;
        // The overlay activity replaces the given context only when a exists, its v flag is set
        // and zzi() returned an activity.
        if (launchInfo != null && launchInfo.v && overlayActivity != null) {
            launchContext = overlayActivity;
        }
        y1.a_2 launcher = Q3.m_2.B.a;
        S3.l_2 launchListener = null;
        if (launchInfo != null) {
            launchListener = launchInfo.u;
        }
        y1.a_2.s(launchContext, launchInfo, adOverlayInfoParcel.u, launchListener);
    }

    public static final boolean isMainThread() {
        // A thread with no looper gets null from myLooper(), so the result is false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public final void a(Bitmap bitmap, i2.a_2 pool) {
    }

    @Override
    public final Object b(K1.v_2 container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }

    @Override
    public final B4.c_2 d(Context context, String str, B4.b_2 versions) {
        // Traces: local version 3 gives a=3 and c=-1 and skips the remote lookup; local 0 with
        // remote 5 gives b=5 and c=1; if both are 0, c keeps its initial value.
        B4.c_2 result = new B4.c_2();
        int localVersion = versions.c(context, str);
        result.a = localVersion;
        if (localVersion != 0) {
            result.c = -1;
            return result;
        }
        int remoteVersion = versions.b(context, str, true);
        result.b = remoteVersion;
        if (remoteVersion != 0) {
            result.c = 1;
        }
        return result;
    }

    @Override
    public final long e() {
        // Wall-clock time in milliseconds, which jumps if the device clock is changed.
        return System.currentTimeMillis();
    }

    @Override
    public final void f() {
    }

    // Wraps each named component's factory together with its name.
    public final List wrapComponents(ComponentRegistrar componentRegistrar) {
        // Order is kept, and a component with a null name is added unchanged.
        ArrayList arrayList = new ArrayList();
        for (j6.b_2 component : (List<j6.b_2>) componentRegistrar.getComponents()) {
            String name = component.a;
            if (name != null) {
                // The new factory captures the name and the original component; every other field
                // is copied in the argument order name, b, c, d, e, factory, g.
                C1.c_2 factory = new C1.c_2(15, name, component);
                int type = component.e;
                Set publishedEvents = component.g;
                Set providedInterfaces = component.b;
                Set dependencies = component.c;
                int instantiation = component.d;
                component = new j6.b_2(name, providedInterfaces, dependencies, instantiation, type, factory, publishedEvents);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public final l2.t_2 k(z_2 multiFactory) {
        // Each call builds a new A_2 from the factory that multiFactory returns for i_2 to
        // InputStream.
        return new A_2(multiFactory.c(l2.i_2.class, InputStream.class), 1);
    }

    @Override
    public final Object m() {
        // Returns a new instance on every call.
        return new S7.m_2(true);
    }

    // Returns the flag value selected by type.
    @Override
    public final Object zza() {
        // Each case reads C_2.a first, which forces C_2's static initialization before the getter
        // runs; cases 5, 10, 12 and 13 narrow the getter's result with an int cast before boxing.
        switch (this.type) {
            case 4:
                List list = C_2.a;
                return zzrk.zza();
            case 5:
                List list2 = C_2.a;
                return (int) zzpc.zzr();
            case 6:
                List list3 = C_2.a;
                return zzpc.zzL();
            case 7:
                List list4 = C_2.a;
                return zzpc.zzaf();
            case 8:
                List list5 = C_2.a;
                return zzpc.zzag();
            case 9:
                List list6 = C_2.a;
                return zzpc.zzH();
            case 10:
                List list7 = C_2.a;
                return (int) zzpc.zzu();
            case 11:
                List list8 = C_2.a;
                return zzpc.zzY();
            case 12:
                List list9 = C_2.a;
                return (int) zzpc.zzW();
            case 13:
                List list10 = C_2.a;
                return (int) zzpc.zzai();
            case 14:
                List list11 = C_2.a;
                return zzrh.zza();
            case 15:
                List list12 = C_2.a;
                return zzpl.zza();
            default:
                // Every type without its own case, including 16, 24 and 25, returns a new Boolean
                // from zzre.zza().
                return new Boolean(zzre.zza());
        }
    }
}
