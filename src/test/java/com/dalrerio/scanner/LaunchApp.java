/*
 * Launches the app under Robolectric the way a launcher and the system would, then prints the
 * front screen to standard output. start resolves the launcher entry and sets up its target. For
 * every activity that screen starts for a result, start runs that activity until it finishes,
 * moving the caller through stop, restart and resume around it, and delivers the result back.
 * print then walks the view tree, which stores any TabLayout it reaches in a static field, and
 * after that lists the tabs and the options menu. For that reason the view walk must run before
 * the tab listing.
 */
package com.dalrerio.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The host's part of an app start, and no more (not a test: surefire skips the name; AppMain runs
 * it). Like the launcher it resolves ACTION_MAIN/CATEGORY_LAUNCHER through the PackageManager and
 * starts the activity the alias found there targets; like the system it runs the activity that
 * screen starts for a result and hands the result back. Then it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity main = start();
        print(main);
    }

    /**
     * Starts the launcher entry and answers the activities it starts for a result; returns the
     * screen left in front.
     */
    public static Activity start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The resolved entry may be an activity-alias, in which case targetActivity names the
        // class to build.
        ActivityInfo entry = packageManager.resolveActivity(intent, 0).activityInfo;
        // For an alias the class built is its target, while the intent keeps the alias as its
        // component, as a launcher sends it.
        String target = entry.targetActivity != null ? entry.targetActivity : entry.name;
        System.out.println("launcher entry " + entry.name + " -> " + target);
        intent.setComponent(new ComponentName(entry.packageName, entry.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityController<? extends Activity> mainController =
                Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
        Activity main = mainController.get();
        ShadowActivity.IntentForResult forResult;
        // Each request is removed as it is read. Requests the main screen makes after a result is
        // delivered are picked up by the same loop.
        while ((forResult = shadowOf(main).getNextStartedActivityForResult()) != null) {
            // An intent without a component is implicit, and no activity is built for it.
            if (forResult.intent.getComponent() == null) {
                // a system dialog, such as a permission request: it waits for the user
                System.out.println("asks the user: " + forResult.intent.getAction() + " "
                        + Arrays.toString(forResult.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                continue;
            }
            String name = forResult.intent.getComponent().getClassName();
            System.out.println("started for result " + forResult.requestCode + ": " + name);
            // The caller is paused and stopped, as the system does when another screen covers it.
            mainController.pause().stop();
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), forResult.intent).setup();
            Activity started = controller.get();
            // Waits up to ten seconds of real time, idling the looper by 100 ms of its clock each
            // round. If the started screen does not finish in time, its current result code is
            // still passed back.
            long deadline = System.currentTimeMillis() + 10000;
            while (!started.isFinishing() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            int resultCode = shadowOf(started).getResultCode();
            System.out.println(name + " finished: " + started.isFinishing() + ", result " + resultCode);
            // On a device the started screen pauses and the caller restarts. The caller then
            // receives onActivityResult before onResume, and only after that is the started screen
            // stopped and destroyed.
            controller.pause();
            mainController.restart();
            shadowOf(main).receiveResult(forResult.intent, resultCode, shadowOf(started).getResultIntent());
            mainController.resume();
            controller.stop().destroy();
        }
        // the frames the screen schedules (the action bar builds its menu on one)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /**
     * Prints the activity, its view tree (views that are not GONE; the inside of a view off the
     * screen, such as a page the pager keeps beside the current one, is left out), the tabs and the
     * options menu.
     */
    public static void print(Activity activity) {
        System.out.println("screen " + activity.getClass().getName() + " '" + activity.getTitle() + "'"
                + (activity.isFinishing() ? " (finishing)" : ""));
        // The dump starts at android.R.id.content, so the decor views around the content are left
        // out.
        printView(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        // tabs is set only when printView reaches a TabLayout that is not GONE. It is static, so a
        // value from an earlier print call can remain.
        if (tabs != null) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                // A tab with a custom view shows its label in tab_item_label; other tabs fall back
                // to their own text.
                TextView label = tab.getCustomView() == null ? null : tab.getCustomView().findViewById(com.smart.ocr.text.scanner.R.id.tab_item_label);
                System.out.println("tab " + i + ": " + (label != null ? label.getText() : tab.getText()) + (tab.isSelected() ? " (selected)" : ""));
            }
        }
        // the options menu as the window builds it when the overflow opens
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        // onCreatePanelMenu fills the menu, and then onPreparePanel, given a null view, lets the
        // screen hide or change items.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println("menu: " + item.getTitle() + (item.isVisible() ? "" : " (hidden)"));
        }
    }

    /**
     * Written by printView during the walk and read by print afterwards.
     */
    private static TabLayout tabs;

    private static void printView(View view, String indent) {
        // A GONE view is skipped together with its whole subtree.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TabLayout) {
            tabs = (TabLayout) view;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id set from code has no resource entry and throws NotFoundException, so the
                // raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        // The laid-out size, which is 0x0 for a view that was never laid out.
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        // getGlobalVisibleRect is false when no part of the view is visible on screen. Such a view
        // is still listed, but its children are not.
        boolean onScreen = view.getGlobalVisibleRect(new Rect());
        if (!onScreen) {
            line.append(" (off screen)");
        }
        // Only non-empty text is quoted.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup && onScreen) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
