/*
 * Installs a toolbar with its own title view and app icon, and forwards each lifecycle callback to
 * registered LifecycleListener objects. Its onCreate also fetches a data store and an analytics
 * tracker from the App application. setupToolbar records the subclass's dialog id and registers a
 * one-shot layout listener. That listener replays an animated icon every 15 to 30 seconds on the
 * shared handler and turns a dialog id other than -1 into a click action. onDestroy clears the
 * handler, which ends the replay loop.
 */
package app.glide;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.glide.events.AnalyticsTracker;
import app.glide.data.DataStore;
import app.glide.data.DataStoreImpl;

import com.dalrerio.scanner.App;
import com.smart.ocr.text.scanner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ToolbarActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = ToolbarActivity.class.getSimpleName();

    /**
     * Every callback except onResume iterates a snapshot from copyListeners, so a listener may add
     * or remove entries while being notified.
     */
    public final ArrayList<LifecycleListener> listeners = new ArrayList();
    public DataStore dataStore;
    public AnalyticsTracker analyticsTracker;
    /**
     * -1 means no dialog: the icon gets no click listener and the home item shows nothing.
     */
    public int dialogId = -1;

    /**
     * Bound to the looper of the constructing thread; emptied in onDestroy and before each new
     * animation loop is posted.
     */
    public final Handler handler = new Handler();

    public ImageView iconView = null;
    public TextView titleView;

    public final ArrayList<LifecycleListener> copyListeners() {
        ArrayList<LifecycleListener> list = new ArrayList<>(listeners.size());
        list.addAll(listeners);
        return list;
    }

    public abstract int getDialogId();

    public abstract String getScreenName();

    /**
     * Needs a layout holding R.id.toolbar with R.id.toolbar_text and R.id.app_icon inside it;
     * titleView and iconView stay null until this runs, so setTitleRes and setTitleText depend on
     * it.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_text);

        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        int dialogId = getDialogId();
        ImageView icon = toolbar.findViewById(R.id.app_icon);

        // getDialogId is read once here, so later changes in the subclass are not seen by the icon
        // click or the home item.
        this.dialogId = dialogId;
        iconView = icon;

        final ViewTreeObserver observer = icon.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(this);
        }
    }

    public void setTitleRes(int id) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(id);
    }

    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    @Override
    public synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners run before dataStore and analyticsTracker are assigned below, so on first
        // creation they see those fields still null.
        final ArrayList<LifecycleListener> list = copyListeners();
        for (LifecycleListener lifecycleListener : list) {
            lifecycleListener.onCreate(this);
        }
        // The cast requires the application class to be App; any other class throws
        // ClassCastException.
        App app = (App) getApplication();
        dataStore = app.getDataStore();
        analyticsTracker = app.getAnalyticsTracker();

        Log.i(TAG, "onCreate: " + getClass());
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops the AnimationLoopTask, which would otherwise keep
        // reposting itself.
        handler.removeCallbacksAndMessages(null);

        final ArrayList<LifecycleListener> list = copyListeners();
        for (LifecycleListener listener : list) {
            listener.onDestroy(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (iconView.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable drawable = (AnimationDrawable) iconView.getDrawable();
            AnimationLoopTask loopTask = new AnimationLoopTask(drawable, handler);
            // Clears earlier posts first so only one loop task stays scheduled.
            handler.removeCallbacksAndMessages(null);
            handler.post(loopTask);
        }

        final int dialogId = this.dialogId;
        if (dialogId != -1) {
            iconView.setOnClickListener(new ClickDialogListener(this, dialogId));
        }

        // Unregisters itself so this setup runs once, after the first layout pass.
        ViewTreeObserver observer = iconView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item opens the same dialog as an icon click, and the press is reported
                // handled even when no dialog is set.
                if (dialogId != -1) {
                    showDialog(dialogId);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public synchronized void onPause() {
        super.onPause();
        final ArrayList<LifecycleListener> list = copyListeners();
        for (LifecycleListener lifecycleListener : list) {
            lifecycleListener.onPause(this);
        }
    }

    @Override
    public void onResume() {
        synchronized (this) {
            super.onResume();

            for (LifecycleListener listener : listeners) {
                listener.onResume(this);
            }
            // Null or empty screen names are skipped; otherwise dataStore must be a DataStoreImpl
            // or the cast throws.
            String screenName = getScreenName();
            if (!TextUtils.isEmpty(screenName)) {
                ((DataStoreImpl) dataStore).setCurrentScreen(screenName);
            }
        }
    }

    @Override
    public synchronized void onStart() {
        super.onStart();

        final ArrayList<LifecycleListener> list = copyListeners();
        for (LifecycleListener lifecycleListener : list) {
            lifecycleListener.onStart(this);
        }
    }

    @Override
    public synchronized void onStop() {
        super.onStop();
        final ArrayList<LifecycleListener> list = copyListeners();
        for (LifecycleListener lifecycleListener : list) {
            lifecycleListener.onStop(this);
        }

        Log.i(TAG, "onStop: " + getClass());
    }

    /**
     * Each run replays the drawable and reschedules itself on the same handler, so it loops until
     * the handler is cleared.
     */
    public static class AnimationLoopTask implements Runnable {
        public final AnimationDrawable drawable;
        public final Handler handler;

        public AnimationLoopTask(AnimationDrawable drawable, Handler handler) {
            this.drawable = drawable;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Hiding with restart set halts the current cycle so start() plays the animation
            // again.
            drawable.setVisible(false, true);
            drawable.start();
            // Math.random() is in [0, 1), so the delay runs from 15000 ms to just under 30000 ms;
            // a draw of 0.5 gives 22.5 s, i.e. 22500 ms.
            int duration = (int) ((15 + (Math.random() * 15)) * 1000);
            handler.postDelayed(this, duration);
        }
    }

    public static class ClickDialogListener implements View.OnClickListener {
        public final int dialogId;
        /**
         * Held weakly so the click listener does not keep the activity alive; once it is collected
         * a click does nothing.
         */
        public final WeakReference<Activity> activityRef;

        public ClickDialogListener(final Activity activity, final int dialogId) {
            this.dialogId = dialogId;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            final Activity activity = activityRef.get();
            if (activity != null) {
                activity.showDialog(dialogId);
            }
        }
    }

    /**
     * Supplies empty onCreate, onResume and onPause; subclasses still have to implement onStart,
     * onStop and onDestroy.
     */
    public abstract static class BaseLifecycleListener implements LifecycleListener {
        @Override
        public void onCreate(ToolbarActivity activity) {}

        @Override
        public void onResume(ToolbarActivity activity) {}

        @Override
        public void onPause(ToolbarActivity activity) {}
    }

    public interface LifecycleListener {
        void onCreate(ToolbarActivity activity);

        void onResume(ToolbarActivity activity);

        void onPause(ToolbarActivity activity);

        void onStart(ToolbarActivity activity);

        void onDestroy(ToolbarActivity activity);

        void onStop(ToolbarActivity activity);
    }
}
