/*
 * Downloads an APK from the given URL on a background thread and saves it as app.apk in the
 * download folder of external storage. It then hands that file to the system package installer.
 * doInBackground returns null on success or the caught IOException on failure, and onPostExecute
 * branches on that value. That return value is the only link between the two methods. While bytes
 * arrive, the progress dialog shows whole megabytes written. On success the calling activity is
 * finished once the install intent has started.
 */
package app.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader extends AsyncTask
{
    public final Activity activity;
    /**
     * Parsed into a java.net.URL only inside doInBackground, so a malformed value raises
     * MalformedURLException, an IOException, and takes the same error path as a failed download.
     */
    public final String url;
    public final ProgressDialog progressDialog;

    public ApkDownloader(Activity activity, String url, ProgressDialog progressDialog)
    {
        super();
        this.activity = activity;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    public final Object doInBackground(Object[] params)
    {
        try
        {
            URL url = new URL(this.url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            // Path to the directory where the file will be saved
            String PATH = Environment.getExternalStorageDirectory() + "/download/";
            File file = new File(PATH);
            // mkdirs returns false when the folder already exists, and the result is ignored, so
            // an existing folder is reused. If the folder still cannot be created, the
            // FileOutputStream below throws and the catch branch runs.
            file.mkdirs();
            File outputFile = new File(file, "app.apk");
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();
            byte[] buffer = new byte[1024];
            int len1;
            while ((len1 = is.read(buffer)) != -1)
            {
                long fileSizeInBytes = (long) outputFile.length();
                // Integer division floors to whole megabytes. For example, 1,572,864 bytes gives
                // 1,572,864 / 1024 / 1024 = 1, so the dialog keeps showing 1 until 2,097,152 bytes
                // are on disk.
                long fileSizeInMB = (fileSizeInBytes / 1024) / 1024;
                progressDialog.setProgress((int) fileSizeInMB);

                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // toasts must be shown from the UI thread
            activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), "Update error!", Toast.LENGTH_LONG).show());
            // A non-null result is what stops onPostExecute from launching the installer.
            return e;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // A failed download installs nothing: the dialog closes and the screen stays.
        if (result != null) {
            progressDialog.dismiss();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This must name the same file that doInBackground wrote, folder plus app.apk, or the
        // installer is pointed at a different file.
        String filePath = Environment.getExternalStorageDirectory() + "/download/app.apk";
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start outside this activity's task, which matters because
        // the activity is finished right after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
