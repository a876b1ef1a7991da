package app.ui.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.fragments.PdfPageFragment;

import com.dalrerio.scanner.models.PdfModel;

import d.p.b.d0;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Pager adapter with one PdfPageFragment per PdfModel.
 */
public final class PdfPagerAdapter extends d0 {
    public List<PdfModel> pdfModels;

    @Override
    public Fragment s(int position) {
        List<PdfModel> list = this.pdfModels;
        // pdfModels must be non-null here; a null list throws.
        Intrinsics.checkNotNull(list);
        PdfModel pdfModel = list.get(position);
        Intrinsics.checkNotNullParameter(pdfModel, "pdfModel");
        Fragment pdfPageFragment = new PdfPageFragment();
        Bundle bundle = new Bundle();
        // The page fragment reads its model back under the "pdf_page_entry" key.
        bundle.putParcelable("pdf_page_entry", pdfModel);
        pdfPageFragment.z0(bundle);
        return pdfPageFragment;
    }

    @Override
    public int d() {
        List<PdfModel> list = this.pdfModels;
        Intrinsics.checkNotNull(list);
        return list.size();
    }

    // Pages are always recreated when the data set changes
    @Override
    public int e(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // -2 is POSITION_NONE.
        return -2;
    }

    public PdfPagerAdapter(FragmentManager fragmentManager, List<PdfModel> list) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.pdfModels = list;
    }
}
