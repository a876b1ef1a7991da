/*
 * Shows the pages of one PDF in a swiping pager so a page can be printed, saved as PNG or shared.
 * onCreate builds the page list and its pager adapter. It then takes the PDF from a SEND or VIEW
 * intent, or opens a document picker whose answer returns through onActivityResult. loadPdfPages
 * fills the shared list with one PdfModel per page, then attaches the title listener and the
 * adapter. Menu actions run as coroutine jobs in the lifecycle scope, and the save action passes
 * the timestamp file name on to them.
 */
package com.dalrerio.scanner.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalrerio.commons.views.MyViewPager;
import com.dalrerio.scanner.models.PdfModel;
import com.smart.ocr.text.scanner.R;

import androidx.lifecycle.LifecycleOwnerKt;

import app.util.AppUtils;
import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import app.scanner.tasks.PdfShareCoroutine;
import app.scanner.tasks.PdfToPngPermissionCallback;
import app.scanner.tasks.PrintImageJob;
import app.scanner.tasks.SavePdfImageJob;
import app.ui.adapters.PdfPagerAdapter;
import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PdfToPngActivity extends BaseActivity {
    /**
     * Views found by id, keyed by id; only non-null lookups are stored, so an id missing from the
     * layout is searched again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    public PdfPagerAdapter pagerAdapter;
    /**
     * Stores the context passed to attachBaseContext before the superclass receives it.
     */
    public Context baseContext;
    /**
     * Holds one PdfModel per page. onCreate creates it and hands the same list object to the pager
     * adapter, so pages added later by loadPdfPages are seen through that adapter.
     */
    public List<PdfModel> pdfPages;
    /**
     * Tags the picker started by pickPdfFile so onActivityResult can recognise its answer.
     */
    public final int requestCode = 100202;

    public PdfToPngActivity() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        baseContext = newBase;
        super.attachBaseContext(newBase);
    }

    public View findViewCached(int id) {
        // First search in the cache.
        Map<Integer, View> map = viewCache;
        View cacheView = map.get(id);
        if (cacheView != null) return cacheView;

        // If the view is not cached perform a search.
        View view = getDelegate().findViewById(id);
        // If the view is not null then put it in the cache.
        if (view != null) map.put(id, view);
        return view;
    }

    public final void loadPdfPages(Uri uri) {
        // The descriptor is opened read-only. Any failure lands in the catch and closes the
        // screen, including a null descriptor rejected by checkNotNull or a file PdfRenderer
        // cannot parse.
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
            Intrinsics.checkNotNull(parcelFileDescriptor);
            PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            // Only the page count is read and no page is rendered here. Each entry pairs the URI
            // with a zero-based index, so a 3-page file adds indices 0, 1 and 2.
            int pageCount = pdfRenderer.getPageCount();
            for (int page = 0; page < pageCount; page++) {
                List<PdfModel> list = pdfPages;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                }
                list.add(new PdfModel(uri, page));
            }
            pdfRenderer.close();
            parcelFileDescriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning right after finish skips the pager setup, so no adapter or listener is
            // attached after a failure.
            finish();
            return;
        }
        MyViewPager myViewPager = (MyViewPager) findViewCached(R.id.view_pdf_pager);
        Intrinsics.checkNotNullExpressionValue(myViewPager, "view_pdf_pager");
        // PageTitleUpdater keeps the action bar title in step with the page on screen while the
        // user swipes.
        UiUtils.addPageChangeListener(myViewPager, new PageTitleUpdater());
        // The first title always says page 1, because the pager starts on the first page: a 4-page
        // file shows "(1/4)". The adapter is set only after the list is filled.
        UiUtils.updateActionBarTitle(this, getString(R.string.pdf_to_png) + "  (1/" + pdfPages.size() + ')', 0, 2);
        ((MyViewPager) findViewCached(R.id.view_pdf_pager)).setAdapter(pagerAdapter);
    }

    /**
     * Page-change callback that receives the zero-based position of the page now shown.
     */
    final class PageTitleUpdater extends Lambda implements Function1 {
        private PageTitleUpdater() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            int position = ((Number) o).intValue();

            PdfToPngActivity activity = PdfToPngActivity.this;
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.pdf_to_png));
            sb.append("  (");
            // Positions are zero-based, so adding 1 makes the third page of five read "(3/5)".
            sb.append(position + 1);
            sb.append('/');
            List<PdfModel> list = PdfToPngActivity.this.pdfPages;
            if (list != null) {
                sb.append(list.size());
                sb.append(')');
                UiUtils.updateActionBarTitle(activity, sb.toString(), 0, 2);
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("list");
                throw null;
            }
        }
    }

    public final void pickPdfFile() {
        // GET_CONTENT with the OPENABLE category offers only documents that can be opened as a
        // stream, which openFileDescriptor in loadPdfPages needs.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setType("application/pdf");
        try {
            // The choice comes back to onActivityResult under requestCode.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(this, R.string.no_app_found, 0, 2);
        } catch (Exception e) {
            UiUtils.showError(this, e, 0, 2);
        }
    }

    @Override
    public void onActivityResult(int code, int result, Intent data) {
        // Pages load only on a matching request code, RESULT_OK and a non-null data URI. A
        // cancelled pick, a missing URI or any other request code finishes the activity.
        if (code == requestCode && result == Activity.RESULT_OK && (data != null ? data.getData() : null) != null) {
            Uri uri = data.getData();
            Intrinsics.checkNotNull(uri);
            loadPdfPages(uri);
        } else {
            finish();
        }
        super.onActivityResult(code, result, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);  // Always call the superclass first.
        setContentView(R.layout.activity_pdf_to_png);
        // The list must exist before the adapter is built and before loadPdfPages runs below.
        // Otherwise the uninitialised-property throw would fire.
        pdfPages = new ArrayList<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
        List<PdfModel> list = pdfPages;
        if (list != null) {
            pagerAdapter = new PdfPagerAdapter(fragmentManager, list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("list");
            throw null;
        }
        // A shared PDF arrives in EXTRA_STREAM. When that extra is absent, the user is asked to
        // pick a file instead.
        if (Intrinsics.areEqual("android.intent.action.SEND", getIntent().getAction()) && Intrinsics.areEqual("application/pdf", getIntent().getType())) {
            Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                loadPdfPages(uri);
            } else {
                pickPdfFile();
            }
        } else if (Intrinsics.areEqual("android.intent.action.VIEW", getIntent().getAction()) && Intrinsics.areEqual("application/pdf", getIntent().getType()) && getIntent().getData() != null) {
            // A viewed PDF arrives as the intent data. Any other way of launching the screen opens
            // the picker.
            Uri viewUri = getIntent().getData();
            Intrinsics.checkNotNull(viewUri);
            loadPdfPages(viewUri);
        } else {
            pickPdfFile();
        }
        UiEventLogger.logUiEvent("scr_pdf_to_png", "show");
        AdManager.getInstance().showAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_large_image, menu);
        BaseActivity.updateMenuItemColors(this, menu, false, 0, false, false, false, 62, null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        switch (menuItem.getItemId()) {
            case R.id.print:
                // Jobs started in the lifecycle scope are cancelled when the activity is
                // destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrintImageJob(this, null));
                break;
            case R.id.save:
                // The ObjectRef carries one file name, so the save job or the permission callback
                // receives the same value.
                final Ref.ObjectRef fileNameRef = new Ref.ObjectRef();
                StringBuilder sb = new StringBuilder();
                // Builds a ".png" name from the current time in the given pattern with an
                // underscore separator, so saves made at different seconds get different names.
                fileNameRef.element = AppUtils.appendTimestampName("yyyyMMdd-HH-mm-ss", new Date(System.currentTimeMillis()), sb, '_', ".png");
                // On API 29 and later the save job starts directly. Older versions go through
                // requestPermission first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SavePdfImageJob(this, fileNameRef, null));
                } else {
                    requestPermission(2, new PdfToPngPermissionCallback(this, fileNameRef));
                }
                break;
            case R.id.share:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PdfShareCoroutine(this, null));
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        // Handled items report true. Unknown items go to the superclass in the default branch.
        return true;
    }
}
