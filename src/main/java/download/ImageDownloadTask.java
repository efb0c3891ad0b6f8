/*
 * Streams the URL into a .part file beside the target image in the background, and renames it to
 * name.jpg only after the whole body is read, so an interrupted download never sits at the final
 * path. Progress reaches the TextView through publishProgress. On the main thread, a success is
 * stored as true under the name in AppPreferences, and the adapter is refreshed either way.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import prefs.AppPreferences;

/**
 * Downloads a wallpaper to its file, shows the progress in percent, then marks it as downloaded
 * (its name stored as true) and refreshes the grid.
 */
public class ImageDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private final String url;
    private final String name;
    private final Context context;
    private final TextView progressView;
    private final BaseAdapter adapter;

    public ImageDownloadTask(String url, int position, String name, Context context, TextView progressView,
                             BaseAdapter adapter) {
        this.url = url;
        this.name = name;
        this.context = context;
        this.progressView = progressView;
        this.adapter = adapter;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File file = ImageFileUtils.getImageFile(name + ".jpg");
        File partial = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then no progress is shown.
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (length > 0) {
                        // done is a long, so done * 100 can't overflow; 409600 of 819200 bytes
                        // gives 50.
                        publishProgress((int) (done * 100 / length));
                    }
                }
            }
            // False if the rename fails, which leaves the image unmarked.
            return partial.renameTo(file);
        } catch (Exception e) {
            // Any failure drops the partial file and reports false.
            partial.delete();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressView.setText(values[0] + "%");
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            AppPreferences.getInstance(context).putBoolean(name, true);
        }
        adapter.notifyDataSetChanged();
    }
}
