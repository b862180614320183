package com.veltario.irregularverbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.startup.InitializationProvider;

import com.google.android.material.navigation.NavigationView;
import com.veltario.irregularverbs.intro.IntroActivity;
import com.veltario.irregularverbs.subscriptions.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A walk through the app from its launcher, run by RunApp: a fresh install (splash, intro pages, the page the intro
 * ends on and its Skip, the main screen with its drawer and menu), then a second start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppWalk {
    private int shown;

    /** The same walk, saving a PNG of each screen. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class WithScreens extends AppWalk {
    }

    @Test
    public void walk() throws Exception {
        // the system runs the manifest's startup provider before the app; Robolectric leaves it to us
        Robolectric.setupContentProvider(InitializationProvider.class, "com.veltario.irregularverbs.androidx-startup");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("\n##### first start (fresh install)");
        follow(launch);
        System.out.println("\n##### second start");
        follow(launch);
    }

    /** Starts each screen the previous one opened, as long as one does. */
    private void follow(Intent intent) throws Exception {
        for (int step = 0; intent != null && step < 8; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (activity instanceof MainActivity && opened != null) {
                // on a fresh install the main screen opens the intro over itself at once: the intro is what shows
                System.out.println("\n=== MainActivity (under " + opened.getComponent().getShortClassName() + ")");
                intent = opened;
                continue;
            }
            show(activity, "");
            if (activity instanceof IntroActivity) {
                IntroActivity intro = (IntroActivity) activity;
                while (intro.pager.getCurrentItem() < intro.pages.size() - 1) {
                    intro.nextButton.performClick();
                    idle();
                    show(activity, "page " + (intro.pager.getCurrentItem() + 1));
                }
                intro.getDoneText().performClick();
                idle();
            }
            View skip = activity.findViewById(R.id.skip_button);
            if (activity instanceof SubscriptionActivity && skip != null && skip.isShown()) {
                // the paywall's intro page: Skip leads on to the main screen
                skip.performClick();
                idle();
            }
            if (activity instanceof MainActivity) {
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START, false);
                idle();
                show(activity, "drawer");
                printMenu("drawer", ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu());
                drawer.closeDrawer(GravityCompat.START, false);
                printMenu("options menu", ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu());
            }
            intent = opened != null ? opened : shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity, String part) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName() + (part.isEmpty() ? "" : " (" + part + ")");
        System.out.println("\n=== " + name);
        print(root);
        if (getClass() == WithScreens.class) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // A first frame starts the screen's animations (lists fade in), whose clock a drawing by hand does
            // not move: the picture is the frame with them ended.
            root.draw(new Canvas(bitmap));
            endAnimations(root);
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File out = new File(dir, String.format("%02d-%s.png", ++shown, name.replaceAll("[^A-Za-z0-9]+", "-")));
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("(picture: " + out.getPath() + ")");
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The text of every text view on the screen, in layout order. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void printMenu(String name, Menu menu) {
        System.out.println("--- " + name);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("  [" + menu.getItem(i).getTitle() + "]");
                if (menu.getItem(i).hasSubMenu()) {
                    printMenu(menu.getItem(i).getTitle() + "", menu.getItem(i).getSubMenu());
                }
            }
        }
    }
}
