/*
 * Stand-in for the barteksc PDF viewer's PDFView. The real one renders pages with native pdfium;
 * this one renders nothing. load() checks the file: a readable file starting with "%PDF" is
 * reported to onLoad with its page count (the "/Type /Page" objects, at least 1), anything else to
 * onError, on the main looper.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {

        private final File file;
        /**
         * The default page and the three gesture flags are only stored and never read, since
         * nothing is drawn, while the real viewer opens at the default page and applies the
         * gestures.
         */
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /**
         * The whole file is read on the calling thread before the result is posted, while the real
         * viewer decodes the document in a background task.
         */
        public void load() {
            int count = 0;
            Throwable error = null;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("File is not a PDF: " + file);
                }
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    count++;
                }
                count = Math.max(count, 1);
            } catch (Exception e) {
                error = e;
            }
            int pages = count;
            Throwable failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) {
                    pageCount = 0;
                    if (onErrorListener != null) {
                        onErrorListener.onError(failure);
                    }
                } else {
                    pageCount = pages;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pages);
                    }
                }
            });
        }
    }
}
