/*
 * Runs a download as an AsyncTask that starts itself from its constructor. The progress dialog
 * shows on the main thread. doInBackground asks ExtraClass.callService for the list under
 * "GetFiles/" plus the kind, fetches each entry's FilePath relative to
 * ExtraClass.urlCallForFileLoading, and writes it under its FileName into a folder of the app's
 * external files directory. onPostExecute dismisses the dialog and toasts the outcome. Subclasses
 * change only the kind and folder passed to the protected constructor.
 */
package com.application.bmc.herbionpharma.DownloadPdfAndVideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.application.bmc.herbionpharma.Activities.ExtraClass;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloads the server's list of files of one kind (PDFs here; videos and images through the
 * subclasses) from ExtraClass.urlCallForFileLoading into a folder of the app's external files.
 */
public class LoadPdf extends AsyncTask<Void, Void, String> {
    Activity activity;
    String kind, folder;
    ProgressDialog dialog;

    public LoadPdf(Activity activity) {
        this(activity, "pdf", "Pdf");
    }

    protected LoadPdf(Activity activity, String kind, String folder) {
        this.activity = activity;
        this.kind = kind;
        this.folder = folder;
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        // Creating the object is enough to start the download, so every field above must be set
        // first because onPreExecute reads the dialog. An AsyncTask runs only once, so each
        // download needs a new object.
        execute();
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Downloading, please wait.");
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            JSONArray files = ExtraClass.callService("GetFiles/" + kind, "");
            File dir = new File(activity.getExternalFilesDir(null), folder);
            dir.mkdirs();
            int saved = 0;
            for (int i = 0; i < files.length(); i++) {
                JSONObject file = files.getJSONObject(i);
                // Spaces in the server path are escaped before the request, so "Pdf/Price
                // List.pdf" becomes "Pdf/Price%20List.pdf"; other characters are sent unchanged.
                HttpGet httpGet = new HttpGet(ExtraClass.urlCallForFileLoading + file.getString("FilePath").replace(" ", "%20"));
                HttpResponse response = new DefaultHttpClient().execute(httpGet);
                // A non-200 answer skips that file without failing the batch: with five listed
                // files and one 404, the message reads "4 of 5 files saved".
                if (response.getStatusLine().getStatusCode() == 200) {
                    FileOutputStream out = new FileOutputStream(new File(dir, file.getString("FileName")));
                    try {
                        response.getEntity().writeTo(out);
                    } finally {
                        // The stream is closed even when writing fails; the exception then reaches
                        // the outer catch, and files saved earlier stay on disk.
                        out.close();
                    }
                    saved++;
                }
            }
            return saved + " of " + files.length() + " files saved";
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a malformed list or a missing JSON key, ends the loop and
            // reports failure instead of a count.
            return "Download Failed";
        }
    }

    @Override
    protected void onPostExecute(String message) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
