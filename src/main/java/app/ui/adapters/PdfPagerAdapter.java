/*
 * Pages a list of PdfModel entries, creating a new PdfPageFragment for each requested position
 * with the model stored in its arguments under the pdf_page_entry key. Because every item reports
 * POSITION_NONE, calling notifyDataSetChanged on the pager rebuilds all pages from the current
 * list.
 */
package app.ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.PdfPageFragment;

import com.dalrerio.scanner.models.PdfModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PdfPagerAdapter extends FragmentStatePagerAdapter {
    public List<PdfModel> pdfModels;

    @Override
    public Fragment getItem(int position) {
        List<PdfModel> list = this.pdfModels;
        // The constructor does not check the list, so a null list makes getItem and getCount fail
        // here with a null-pointer error.
        Intrinsics.checkNotNull(list);
        PdfModel pdfModel = list.get(position);
        Intrinsics.checkNotNullParameter(pdfModel, "pdfModel");
        Fragment pdfPageFragment = new PdfPageFragment();
        Bundle bundle = new Bundle();
        // Putting the model in the arguments as a Parcelable lets the fragment be recreated with
        // it after a state restore.
        bundle.putParcelable("pdf_page_entry", pdfModel);
        pdfPageFragment.setArguments(bundle);
        return pdfPageFragment;
    }

    @Override
    public int getCount() {
        List<PdfModel> list = this.pdfModels;
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    // Pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        return POSITION_NONE;
    }

    public PdfPagerAdapter(FragmentManager fragmentManager, List<PdfModel> list) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.pdfModels = list;
    }
}
