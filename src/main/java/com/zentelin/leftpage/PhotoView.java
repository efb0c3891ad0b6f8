/*
 * Shows a random photo from the device's image library in a card, with a permission notice while
 * read-storage permission is missing. refresh sets the notice, then on an io thread queries
 * MediaStore for one random image path, decodes it, rotates it by its EXIF orientation and hands
 * the result to Glide on the main thread. A click only requests the storage permission when the
 * check finds it denied.
 */
package com.zentelin.leftpage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.telbetia.LauncherMusic;
import com.peltevex.launcherios.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PhotoView extends CardView implements View.OnClickListener {
    private ImageView imageView;
    private TextView permissionDenied;

    private Context context;
    /**
     * Holds the last rotated bitmap, written on the io thread by getImageBitmap.
     */
    private Bitmap bitmap;
    /**
     * Filled by checkStoragePermission and read by requestStoragePermission.
     */
    List<String> missingPermissions = new ArrayList<>();

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Only OutOfMemoryError is caught. An empty library gives a null path, and decodeFile then
     * returns null, as for a file it can't decode; this method then returns null.
     */
    private Bitmap getImageBitmap() {
        try {

            String path = queryRandomImagePath(context);
            Log.d("slc_photo","path "+path);
            Bitmap decodedBitmap = BitmapFactory.decodeFile(path);
            if (decodedBitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // The EXIF rotation is applied as a matrix, e.g. ROTATE_90 gives a 90 degree turn, and
            // the new bitmap's width and height swap.
            matrix.postRotate(getExifRotation(context, path));
            bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
            return bitmap;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * missingPermissions is cleared, then a denial is appended to it.
     */
    private boolean checkStoragePermission() {
        missingPermissions.clear();
        boolean hasPermission = true;
        int readPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if ( readPerm != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            hasPermission = false;
        }
        return hasPermission;
    }

    @SuppressLint("Range")
    private String queryRandomImagePath(Context context) {
        Cursor cursor;
        Uri collection;

        // Only the DATA column, the file path that decodeFile reads, is requested.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // From API 26 a limit of 1 and a RANDOM() sort go in query arguments; earlier versions put
        // both into the sort-order string, so either way the provider returns at most one random
        // row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Bundle queryArgs = new Bundle();
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, "RANDOM()");
            cursor = context.getContentResolver().query(collection, projection, queryArgs, null);
        } else {
            String sortOrder = "RANDOM() LIMIT 1";
            cursor = context.getContentResolver().query(collection, projection, null, null, sortOrder);
        }

        String imagePath = null;
        // With no rows the path stays null.
        if (cursor.moveToFirst()) {
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        cursor.close();

        return imagePath;
    }

    private Bitmap loadImage() {
        return getImageBitmap();
    }

    private void requestStoragePermission() {
        if (!missingPermissions.isEmpty()) {
            // The launcher activity makes the request and receives the result, under request code
            // 101.
            ActivityCompat.requestPermissions(LauncherMusic.getInstance(), missingPermissions.toArray(new String[missingPermissions.size()]), 101);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a denied permission leads to a request; with it granted, a click does nothing.
        if (!checkStoragePermission()) {
            requestStoragePermission();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.img_view);
        permissionDenied = findViewById(R.id.permission_deni);
        setOnClickListener(this);
    }

    public int getExifRotation(Context context, String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees; a normal, missing or mirrored
            // orientation, or an unreadable file, gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotate;
    }

    public void refresh(){
        // The notice only reflects the check; the image load below runs either way.
        if (!checkStoragePermission()) {
            permissionDenied.setVisibility(VISIBLE);
        } else {
            permissionDenied.setVisibility(GONE);
        }
        // In RxJava 3 a null from fromCallable ends the stream with an error, which the empty
        // onError ignores, so the previous image stays.
        Observable.fromCallable(this::loadImage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Bitmap bm) {
                if (bm ==null){
                    return;
                }
                // Glide puts the decoded bitmap into the card's image view on the main thread.
                Glide.with(context).load(bm).into(imageView);
            }
        });
    }
}
