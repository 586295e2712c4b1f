// Stand-in for android_pdf's PDFView (a PDF renderer, not rebuilt): a plain view that downloads the file, counts its
// pages and answers the listeners; it draws no pages.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** 页对象，不含 /Pages */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * onDrawListener is ignored because no page is drawn.
     */
    public void fileFromLocalStorage(final OnPageChangeListener onPageChangeListener, final OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, final String fileUrl, final String fileName) {
        final File file = new File(getContext().getCacheDir(), fileName);
        new Thread() {
            @Override
            public void run() {
                final int pages;
                try {
                    try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    pages = countPages(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (onLoadCompleteListener != null) {
                            onLoadCompleteListener.loadComplete(pages);
                        }
                        if (onPageChangeListener != null) {
                            onPageChangeListener.onPageChanged(1, pages);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Counts matches of PAGE in the raw file text instead of parsing the PDF as the library does,
     * so only page objects written out as plain text are counted.
     */
    private static int countPages(String pdf) {
        int pages = 0;
        for (Matcher matcher = PAGE.matcher(pdf); matcher.find(); ) {
            pages++;
        }
        return pages;
    }
}
