/*
 * Pager adapter over a fixed list of fragments supplied by the caller. The page count is the list
 * size, and page n is the nth fragment in that list. Only the current page's fragment is resumed;
 * the others stay started.
 */
package app.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public List<? extends Fragment> listFragment;

    @Override
    public Fragment getItem(int position) {
        List<? extends Fragment> list = this.listFragment;
        if (list != null) {
            // Returns the caller's own instance, so the same fragment object comes back each time
            // for a given position. A position out of range throws from List.get.
            return list.get(position);
        }
        Intrinsics.throwUninitializedPropertyAccessException("listFragment");
        throw null;
    }

    @Override
    public int getCount() {
        List<? extends Fragment> list = this.listFragment;
        if (list != null) {
            return list.size();
        }
        Intrinsics.throwUninitializedPropertyAccessException("listFragment");
        throw null;
    }

    public FragmentListPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> outList) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(outList, "outList");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.listFragment = outList;
    }
}
