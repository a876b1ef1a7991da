/*
 * Base fragment that keeps an id-keyed view cache and empties it on destroy through the
 * overridable clearViewCache.
 */
package app.fragments;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import app.commons.fragments.AppBaseFragment;

public abstract class BaseFragment extends AppBaseFragment {
    /**
     * Only this class's clearViewCache empties it; a subclass that overrides that method clears
     * its own map instead.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearViewCache();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
