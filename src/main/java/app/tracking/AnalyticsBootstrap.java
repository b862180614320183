/*
 * Holds one AnalyticsEvents instance, built once in the static initializer on first use of the
 * class, whose field a gets an EventLogger made from a statically held context.
 */
package app.tracking;

import L2.EventLogger;

import android.content.Context;

import app.main.AnalyticsEvents;

import java.util.HashSet;

public abstract class AnalyticsBootstrap {
    public static final AnalyticsEvents analytics;

    static {
        HashSet hashSet = com.facebook.f_2.a;
        B4.SdkValidator.Z();
        Context context = com.facebook.f_2.h;
        AnalyticsEvents analyticsEvents = new AnalyticsEvents();
        analyticsEvents.a = new EventLogger(context, null);
        analytics = analyticsEvents;
    }
}
