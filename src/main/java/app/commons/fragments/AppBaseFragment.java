/*
 * Base fragment that inflates the layout named by subclasses and is registered on the default
 * EventBus from onCreate to onDestroy. It receives BaseEvents on the main thread even while its
 * view is gone, between onDestroyView and onDestroy.
 */
package app.commons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ocr.common.events.BaseEvent;

/**
 * Base of the app's fragments: inflates getLayoutResId() and receives events from the default
 * EventBus while it exists.
 */
public abstract class AppBaseFragment extends Fragment {
    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class that has no @Subscribe method. The empty onEvent below gives
        // every subclass one.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses that cache views empty the cache here.
     */
    public void clearViewCache() {
    }

    /**
     * Empty by default. Subclasses override it to react to app events, and it is delivered on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
    }
}
