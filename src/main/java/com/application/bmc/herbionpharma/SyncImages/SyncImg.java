package com.application.bmc.herbionpharma.SyncImages;

import android.app.Activity;

import com.application.bmc.herbionpharma.DownloadPdfAndVideos.LoadPdf;

/**
 * Downloads the server's images the way LoadPdf downloads its PDFs.
 */
public class SyncImg extends LoadPdf {

    public SyncImg(Activity activity) {
        super(activity, "image", "Images");
    }
}
