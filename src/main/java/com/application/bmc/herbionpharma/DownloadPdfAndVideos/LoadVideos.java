package com.application.bmc.herbionpharma.DownloadPdfAndVideos;

import android.app.Activity;

/**
 * Downloads the server's videos the way LoadPdf downloads its PDFs.
 */
public class LoadVideos extends LoadPdf {

    public LoadVideos(Activity activity) {
        super(activity, "video", "Videos");
    }
}
