/*
 * Feeds a PDF bundled in the app's assets to the Android print framework. onLayout describes a
 * single document with an unknown page count. onWrite then copies the asset's bytes into the file
 * descriptor the framework supplies. The framework calls onLayout before onWrite, and onWrite
 * reports every page as written.
 */
package com.valteto.merchant.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ViewPrintAdapter extends PrintDocumentAdapter {
    private Context mContext;
    private PrintedPdfDocument mDocument;
    private View mView;
    private OutputStream outputStream;
    private InputStream inputStream;
    int size;

    public ViewPrintAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        mDocument = new PrintedPdfDocument(mContext, newAttributes);

        // Respond to cancellation request
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // Page count is unknown
        int pages = -1;

        // Return print information to print framework
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("T&C - Loyalty for Business.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pages)
                .build();
        // Passing true says the layout changed, which leads the framework to call onWrite for the
        // content.
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor fileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        try {
            inputStream = mContext.getAssets().open("tncewards.pdf");
            outputStream = new FileOutputStream(fileDescriptor.getFileDescriptor());
            // The asset is copied in 16 KB chunks.
            byte[] buf = new byte[16384];
            // Copy the bundled PDF to the print output
            while ((size = inputStream.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                outputStream.write(buf, 0, size);
            }
        } catch (IOException ignored) {
        }
        // ALL_PAGES matches the page count of -1 given in onLayout, since the number of pages is
        // never worked out here.
        writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
