/*
 * Lists the entries of the streambox/recordings folder on external storage and shows details of
 * whichever entry the list selection lands on. onCreate builds a name array from the folder once.
 * The selection listener uses that array by position to rebuild the entry's path, then scans the
 * entry's directory for a .jpg thumbnail and a .mkv file. The .mkv file's size and modification
 * date fill the text views.
 */
package com.melvizo.tvapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.putv.app.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecActivity extends Activity {


    /**
     * These views are bound in onCreate and read later by the selection listener.
     */
    public ListView listView;
    public ImageView thumbnailView;
    public TextView fileSizeText, fileDateText;




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec);


        listView = (ListView) findViewById(R.id.listView);
        thumbnailView = (ImageView) findViewById(R.id.imgThumb);
        fileSizeText = (TextView) findViewById(R.id.txtFileSize);
        fileDateText = (TextView) findViewById(R.id.txtFileDate);
       TextView fileDurationText = (TextView) findViewById(R.id.txtFileDuration);


        File recFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "streambox/recordings");

        File[] recFiles = recFolder.listFiles();
        // The recordings folder may not exist yet
        if (recFiles == null)
            recFiles = new File[0];


        // Final so the anonymous selection listener can capture it; its indices match list
        // positions because the adapter is built from this same array.
        final String[] namelist = new String[recFiles.length];

        for (int i = 0; i < namelist.length; i++) {
            namelist[i] = recFiles[i].getName();
        }

        ArrayAdapter<String> myadapter = new ArrayAdapter<String>(RecActivity.this, R.layout.list_recording, namelist);
        listView.setAdapter(myadapter);

        listView.setOnItemClickListener(new RecordingClickListener());

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "streambox/recordings/" + namelist[position]);
                String imagefile = "";
                String datetext = "";
                long size = 0;
                // An entry that is a plain file rather than a directory skips the scan and keeps
                // the empty image name, zero size and empty date.
                if (folder.isDirectory())
                {
                    String[] fileList = folder.list();
                    // When several files match, the last .jpg and the last .mkv in listing order
                    // win, overwriting earlier matches.
                    for (int i = 0; i < fileList.length; i++)
                    {
                        String filename = fileList[i];
                        if (filename.endsWith(".jpg"))
                            imagefile = filename;
                        if (filename.endsWith(".mkv")) {
                            String moviefile = Environment.getExternalStorageDirectory() + File.separator + "streambox/recordings/" + namelist[position] + "/" + filename;
                            File file = new File(moviefile);
                            long length = file.length();
                            // Integer division truncates to whole megabytes: a 5,767,168-byte file
                            // gives 5,632 KB and then 5 MB, and anything under 1 MB shows as 0.
                            size = (length / 1024) / 1024;
                            Date lastModDate = new Date(file.lastModified());
                            // Formats the .mkv file's last-modified time as day, month and
                            // four-digit year separated by slashes, in the device's default time
                            // zone.
                            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                            datetext = formatter.format(lastModDate);
                        }

                    }
                }
                Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + File.separator + "streambox/recordings/" + namelist[position] + "/" + imagefile );
                thumbnailView.setImageBitmap(myBitmap);

                // The whole-megabyte count is shown with MB appended, for example 5MB.
                fileSizeText.setText(String.valueOf(size) + "MB");
                fileDateText.setText(String.valueOf(datetext));

            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private class RecordingClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }
}
