package download;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded wallpapers are kept: the device's Pictures folder.
 */
public class ImageFileUtils {
    public static File getImageFile(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }
}
