// Stand-in for the PDF viewer library's PDFView (not served here): a plain viewer that renders
// the document's pages with android.graphics.pdf.PdfRenderer into image views in a vertical
// list, without zoom, and calls the load, page-change, page-error, error and tap listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PDFView extends RelativeLayout {
    private static final String TAG = "PDFView";

    private final RecyclerView pageList;
    private final GestureDetector gestureDetector;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private Configurator configurator;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageList = new RecyclerView(context);
        pageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateCurrentPage();
            }
        });
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                OnTapListener listener = configurator == null ? null : configurator.onTapListener;
                return listener != null && listener.onTap(e);
            }
        });
    }

    /**
     * The stand-in does not zoom.
     */
    public void setMidZoom(float midZoom) {
    }

    /**
     * The stand-in does not zoom.
     */
    public void setMaxZoom(float maxZoom) {
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    /**
     * The platform renderer reads no metadata, so every field is empty.
     */
    public PdfDocument.Meta getDocumentMeta() {
        return new PdfDocument.Meta();
    }

    /**
     * The platform renderer reads no bookmarks, so the list is empty.
     */
    public List<PdfDocument.Bookmark> getTableOfContents() {
        return Collections.emptyList();
    }

    public void recycle() {
        pageList.setAdapter(null);
        currentPage = -1;
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                Log.w(TAG, "closing the document", e);
            }
            fileDescriptor = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opening the file, building the renderer and counting pages all run synchronously on the
     * caller's thread, so onLoad or onError has already run when load() returns. The library
     * decodes in the background and reports later on the main thread.
     */
    private void load(Configurator configurator) {
        recycle();
        this.configurator = configurator;
        int pageCount;
        try {
            fileDescriptor = getContext().getContentResolver().openFileDescriptor(configurator.uri, "r");
            if (fileDescriptor == null) {
                throw new IOException("Cannot open " + configurator.uri);
            }
            renderer = new PdfRenderer(fileDescriptor);
            pageCount = renderer.getPageCount();
        } catch (Exception e) {
            recycle();
            if (configurator.onErrorListener != null) {
                configurator.onErrorListener.onError(e);
            } else {
                Log.e(TAG, "load pdf error", e);
            }
            return;
        }
        pageList.setAdapter(new PageAdapter(renderer, configurator));
        if (configurator.defaultPage > 0 && configurator.defaultPage < pageCount) {
            pageList.scrollToPosition(configurator.defaultPage);
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        }
    }

    // The shown page is the one under the middle of the view.
    private void updateCurrentPage() {
        View child = pageList.findChildViewUnder(pageList.getWidth() / 2f, pageList.getHeight() / 2f);
        if (child == null || renderer == null) {
            return;
        }
        int page = pageList.getChildAdapterPosition(child);
        if (page == RecyclerView.NO_POSITION || page == currentPage) {
            return;
        }
        currentPage = page;
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(page, renderer.getPageCount());
        }
    }

    public class Configurator {
        private final Uri uri;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private OnTapListener onTapListener;
        private OnPageErrorListener onPageErrorListener;
        private int defaultPage = 0;
        private int spacing = 0;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The platform renderer draws annotations in display mode anyway.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * The stand-in draws no scroll handle.
         */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        /**
         * Pages are always drawn smoothly.
         */
        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /**
         * The gap between pages, in dp.
         */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final PdfRenderer pdfRenderer;
        private final Configurator config;

        PageAdapter(PdfRenderer pdfRenderer, Configurator config) {
            this.pdfRenderer = pdfRenderer;
            this.config = config;
        }

        @Override
        public int getItemCount() {
            return pdfRenderer.getPageCount();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = Math.round(config.spacing * getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = (ImageView) holder.itemView;
            imageView.setImageBitmap(null);
            try {
                imageView.setImageBitmap(renderPage(position));
            } catch (Exception e) {
                if (config.onPageErrorListener != null) {
                    config.onPageErrorListener.onPageError(position, e);
                } else {
                    Log.e(TAG, "cannot render page " + position, e);
                }
            }
        }

        // A page is drawn at the list's width (the screen's before the first layout), on white.
        private Bitmap renderPage(int index) {
            int width = pageList.getWidth() > 0 ? pageList.getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (PdfRenderer.Page page = pdfRenderer.openPage(index)) {
                int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                return bitmap;
            }
        }
    }
}
