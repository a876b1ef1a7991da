/*
 * Runs the scan flow for an image URI given as intent data, and without one it shows a toast and
 * finishes. ocrViewModel, a lazy OCR view model scoped to this activity's store, is created on the
 * first getOcrEngine call and shared by OcrFragment and the progress observer. onCreate observes
 * OcrViewModel's resultLiveData with UriLoadObserver. The ScannerContract and ScanActionHandler
 * callbacks set the title, observe results with LayoutResultObserver, or finish the activity.
 */
package com.dalrerio.scanner.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.googlecode.tesseract.android.OCR;
import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import app.ocr.OcrLanguageDialog;
import app.image.tools.UiEventLogger;
import app.scanner.tasks.DefaultViewModelFactoryProvider;
import app.scanner.tasks.LayoutResultObserver;
import app.scanner.tasks.OcrProgressObserver;
import app.core.scanner.tasks.UriLoadObserver;
import app.scanner.tasks.ViewModelStoreProvider;
import app.ocr.text.scan.flow.recognition.OcrFragment;
import app.ocr.text.scan.flow.recognition.OcrViewModel;
import app.glide.scan.ocr.layout.ScannerContract;
import app.ocr.text.scan.flow.steps.ScanActionHandler;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TextScannerActivity extends BaseActivity implements ScannerContract.Listener, ScanActionHandler.Callback {
    public static final String TAG;
    public Map<Integer, View> viewCache;
    public final Lazy ocrViewModel;

    static {
        TAG = TextScannerActivity.class.getSimpleName();
    }

    public TextScannerActivity() {
        this.viewCache = new LinkedHashMap<Integer, View>();
        // The OCR engine view model is created on first use from this activity's store
        ActivityFactoryProducer activityFactoryProducer = new ActivityFactoryProducer(this);
        this.ocrViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OCR.class), new ActivityStoreProducer(this), activityFactoryProducer);
    }

    // Looks a view up by id once and keeps it for later lookups
    public View findCachedView(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    public final void showOcrFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out whatever fragment sits in fragment_container, tagged "OcrFragment".
        // Calling getOcrEngine here creates the engine if it does not exist yet.
        transaction.replace(R.id.fragment_container, new OcrFragment(this.getOcrEngine()), "OcrFragment");
        // The dialog is built with this activity as both context and listener before the
        // transaction commits.
        new OcrLanguageDialog(this, this);
        transaction.commit();
    }

    public final OCR getOcrEngine() {
        // The first call creates the view model through the store and factory producers, and later
        // calls return the same instance.
        return (OCR) this.ocrViewModel.getValue();
    }

    @Override
    public void onFinished() {
        // No result is set here, so the caller gets whatever was set before, which is
        // RESULT_CANCELED by default.
        this.finish();
    }

    @Override
    public void onClose() {
        // Close and cancel both report RESULT_CANCELED explicitly before finishing.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onCancelled() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_text_scanner);
        if (this.getIntent().getData() != null) {
            Uri uri = this.getIntent().getData();
            Intrinsics.checkNotNull(uri);
            // The view model is created eagerly by getValue right here, and the lazy holder is
            // also passed to the observer so it can reach the same instance.
            DefaultViewModelFactoryProvider factoryProvider = new DefaultViewModelFactoryProvider(this);
            ViewModelLazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(OcrViewModel.class), new ViewModelStoreProvider(this), factoryProvider);
            ((OcrViewModel) viewModelLazy.getValue()).resultLiveData.observe(this, new UriLoadObserver(this, uri, viewModelLazy));
            // This is the first use of ocrViewModel in this path, so the OCR engine is created at
            // this point.
            this.getOcrEngine().getOcrProgress().observe(this, new OcrProgressObserver(this));
        } else {
            UiUtils.showToast(this, R.string.unknown_error_occurred, 0, 2);
            this.finish();
        }
        UiEventLogger.logUiEvent("scr_text_scanner", "show");
    }

    @Override
    public void onLayoutSelected(ScannerContract.PageLayout layoutKind, String language) {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.progress_start));
        }
        // Resolves the view model from this activity's store right away
        Function0 factoryProducer = new ActivityFactoryProducer(this);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(OcrViewModel.class);
        Function0 storeProducer = new ActivityStoreProducer(this);
        ViewModelProvider.Factory factory = (ViewModelProvider.Factory) factoryProducer.invoke();
        ViewModelStore store = (ViewModelStore) storeProducer.invoke();
        ViewModelProvider provider = new ViewModelProvider(store, factory);
        Class modelClass = ((ClassBasedDeclarationContainer) viewModelClass).getJClass();
        // get returns the OcrViewModel that this store already holds for the class, and creates it
        // with the factory only if none is there. Each call adds another LayoutResultObserver to
        // resultLiveData.
        ViewModel viewModel = provider.get(modelClass);
        ((OcrViewModel) viewModel).resultLiveData.observe(this, new LayoutResultObserver(layoutKind, this, language));
    }

    @Override
    public void onGoBackToCrop() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Only the title changes when returning to crop; no view model or fragment is touched.
            actionBar.setTitle(this.getString(R.string.crop_title));
        }
    }
}
