/*
 * Lets the user choose a home wallpaper from bundled drawables, downloadable images or a cropped
 * gallery pick. A GridView of thumbnails is backed by BackgroundAdapter, and GridItemClickHandler
 * handles its clicks. Bundled items open PreviewActivity with a drawable id. Downloadable items
 * are first fetched with ImageDownloadTask, then opened as a file Uri. A gallery pick goes through
 * onActivityResult into the cropper, and the crop is saved as bytes before PreviewActivity reads
 * it back. Every preview intent carries this screen's launch action as SET_BG_FOR.
 */
package com.telbetia.background;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.peltevex.launcherios.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.ActivityInitializer;

import utils.DimensionUtils;

import download.ImageDownloadTask;
import download.ImageFileUtils;

import prefs.AppPreferences;

import prefs.AppCategoryResolver;

public class SetBgActivity extends AppCompatActivity {

    private Toast toast;
    CropImageView cropImageView;
    RelativeLayout mainContainer;
    LinearLayout cropContainer;
    Intent launchIntent;
    final int requestCode = 2320;
    BackgroundAdapter adapter;

    /**
     * Resource ids previewed directly. Its length is passed to the adapter as the bundled count.
     */
    int[] bundledDrawables = new int[]{
            R.drawable.bg_1,
            R.drawable.bg_2
    };
    private GridView gridView;
    /**
     * The grid's items; the grid shows one cell per entry.
     */
    int[] gridDrawables = new int[]{
            R.drawable.bg_1,
            R.drawable.bg_2
    };

    /**
     * Indexed by position − 6 in the click handler. For example, position 6 maps to the first URL
     * and position 21 to the last.
     */
    String[] downloadUrls = new String[]{
            "https://wallpapers.example/imagebackground/master/a2.jpg",
            "https://wallpapers.example/imagebackground/master/a3.jpg",
            "https://wallpapers.example/imagebackground/master/a4.jpg",
            "https://wallpapers.example/imagebackground/master/a5.jpg",
            "https://wallpapers.example/imagebackground/master/a6.jpg",
            "https://wallpapers.example/imagebackground/master/a7.jpg",
            "https://wallpapers.example/imagebackground/master/a8.jpg",
            "https://wallpapers.example/imagebackground/master/a9.jpg",
            "https://wallpapers.example/imagebackground/master/a10.jpg",
            "https://wallpapers.example/imagebackground/master/a11.jpg",
            "https://wallpapers.example/imagebackground/master/a12.jpg",
            "https://wallpapers.example/imagebackground/master/a13.jpg",
            "https://wallpapers.example/imagebackground/master/a14.jpg",
            "https://wallpapers.example/imagebackground/master/a15.jpg",
            "https://wallpapers.example/imagebackground/master/a16.jpg",
            "https://wallpapers.example/imagebackground/master/a17.jpg"
    };

    /**
     * Returns false and asks for read access (request code 1993) when it is not granted. The
     * answer arrives later, so the current click is dropped and the user must tap again.
     */
    private boolean hasStoragePermission() {
        boolean result = true;
        List<String> permissionNeedReq = new ArrayList<>();
        int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissionNeedReq.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            result = false;
        }
        if (!permissionNeedReq.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionNeedReq.toArray(new String[permissionNeedReq.size()]), 1993);
        }

        return result;
    }

    /**
     * Swaps the grid for the crop panel. The image loads asynchronously, so the crop button may
     * run before it is ready.
     */
    private void showCropper(Uri imageUri) {
        gridView.setVisibility(View.GONE);

        cropImageView.setImageUriAsync(imageUri);
        cropContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK is treated as a picked image. The gallery pick is the
        // only request started here.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            showCropper(uri);
        }
    }

    private static final int REQUEST_PICK_IMAGE = 1;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Kept so its action can be forwarded to PreviewActivity as SET_BG_FOR.
        launchIntent = getIntent();

        setContentView(R.layout.set_bg_activity);
        mainContainer = findViewById(R.id.main_container);

        new ActivityInitializer().onActivity(this);

        // The gallery button picks an image, which onActivityResult opens in the cropper.
        findViewById(R.id.btn_gallery).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK_IMAGE));
        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cropContainer = findViewById(R.id.container_crop);
        cropImageView = findViewById(R.id.CropImageView);

        Button btnCrop = findViewById(R.id.btn_crop);
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onClick(View v) {
                // The crop is read on the UI thread; with no image loaded yet there is nothing to
                // crop and the cropper stays open.
                final Bitmap bitmapWallpaper = cropImageView.getCroppedImage(1080, 1980);
                if (bitmapWallpaper == null) {
                    return;
                }
                // Restores the grid right away, while saving continues in the background.
                cropContainer.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // The bytes are encoded and saved off the UI thread. onPostExecute runs on the UI
                // thread only after the save, so PreviewActivity always finds the bytes stored.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
                        intent.setAction("AC_CHOOSE_FROM_GALERY");
                        intent.putExtra("SET_BG_FOR", launchIntent.getAction());
                        startActivity(intent);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        byte[] imageBytes = DimensionUtils.bitmapToBytes(bitmapWallpaper);
                        AppCategoryResolver.saveBytes(getApplicationContext(), "AC_CHOOSE_FROM_GALERY", imageBytes);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        this.gridView = findViewById(R.id.grid_view);
        // With the two grid drawables, bundledCount is 2, so the adapter shows no download markers
        // for any cell.
        adapter = new BackgroundAdapter(this, gridDrawables, new GridItemClickHandler(), bundledDrawables.length);
        this.gridView.setAdapter(adapter);
    }

    /**
     * Chooses a preview source for each grid click, or starts a download when the image is not on
     * disk yet.
     */
    class GridItemClickHandler implements BackgroundAdapter.ItemClickListener {

        @Override
        public void onItemClick(final int position, final ImageView notDownload, final ImageView chosenMark, final TextView downloading) {

            // Each click checks read permission first. The toast is created once and reused on
            // later denials.
            boolean readPermission = hasStoragePermission();
            if (!readPermission) {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.permission_deny), Toast.LENGTH_SHORT);
                }
                toast.show();
                return;
            }
            Intent intent;
            // Positions from 0 up to and including bundledDrawables.length take the drawable path.
            // With two grid items, positions 0 and 1 both go here.
            if (position >= 0 && position <= bundledDrawables.length) {
                intent = new Intent(getApplicationContext(), PreviewActivity.class);
                intent.setAction("AC_CHOOSE_FROM_DRAWABLE");
                intent.putExtra("AC_CHOOSE_FROM_DRAWABLE", bundledDrawables[position]);
            } else {
                boolean downloaded = AppPreferences.getInstance(getApplicationContext())
                        .getBoolean(getString(R.string.img_download_name) + position, false);
                if (!downloaded) {
                    // Downloading also needs write access. When it is asked for, the click ends
                    // and must be repeated once access is granted.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SetBgActivity.this,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 123);
                        return;
                    }

                    // The choice is saved before the download begins, so the check mark follows
                    // this position the next time the grid is redrawn.
                    AppPreferences.getInstance(getApplicationContext()).putInt("POS_IMG_CHOOSE", position);
                    notDownload.setVisibility(View.GONE);
                    downloading.setVisibility(View.VISIBLE);
                    // The task receives the downloading label and the adapter along with the
                    // preference key that marks the file as downloaded.
                    ImageDownloadTask downLoadTask = new ImageDownloadTask(downloadUrls[position - 6], position,
                            getString(R.string.img_download_name) + position, getApplicationContext(), downloading, adapter);
                    downLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    return;
                }
                intent = new Intent(getApplicationContext(), PreviewActivity.class);
                // The file name is the same preference key plus ".jpg", so the flag and the file
                // match per position.
                File file = ImageFileUtils.getImageFile(getString(R.string.img_download_name) + position + ".jpg");
                Uri uri = Uri.fromFile(file);
                intent.setAction("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY");
                intent.putExtra("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY", uri);
            }

            // Both preview paths carry the launch action as SET_BG_FOR.
            intent.putExtra("SET_BG_FOR", launchIntent.getAction());
            startActivity(intent);

            // The position is saved after the preview starts. notifyDataSetChanged rebuilds every
            // cell, and getView reads POS_IMG_CHOOSE again, moving the check mark to this cell.
            AppPreferences.getInstance(getApplicationContext()).putInt("POS_IMG_CHOOSE", position);
            adapter.notifyDataSetChanged();
        }
    }
}
