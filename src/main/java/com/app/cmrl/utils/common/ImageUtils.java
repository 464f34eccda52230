/*
 * Starts camera, single-pick and multi-pick gallery intents from an Activity, and turns the
 * returned Uris into local files for upload. A camera capture writes into a file created under the
 * app's pictures directory and shared through a FileProvider. Its Uri is kept in the static
 * photoUri so the caller can read it in onActivityResult. Results come back under request code 1
 * for the camera and 2 for both gallery calls, so the calling Activity must dispatch on those
 * numbers. convertUriToFile copies content Uris into cache/upload, naming each copy from the
 * provider's display name or from the Uri's last path segment.
 */
package com.app.cmrl.utils.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    // 页面在 onActivityResult 中按 1（拍照）、2（相册）处理
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_IMAGE = 2;

    // 最近一次拍照保存的位置，拍照返回后由页面读取
    public static Uri photoUri;

    /**
     * Does nothing when the context is not an Activity, because startActivityForResult needs one.
     */
    public static void dispatchTakePictureIntent(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        File photoFile;
        try {
            photoFile = createImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus .fileprovider and must match a FileProvider the
        // app declares; otherwise getUriForFile throws IllegalArgumentException. photoUri is set
        // before the camera starts, so it points to this file even if the capture is later
        // cancelled.
        photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // These grants let the camera app write the photo through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks a single image from the MediaStore images collection. The result arrives under request
     * code 2, the same code as the multi-pick call.
     */
    public static void chooseImageFromGallery(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册多选图片，结果通过 Intent 的 ClipData（多张）或 getData（一张）返回
     */
    public static void chooseImageFromGalleryMore(Context context, int maxCount) {
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent;
        // On Android 13 (TIRAMISU) and later, when more than one image is wanted, the system photo
        // picker is used, capped by the platform limit. For example, with a limit of 20, a
        // maxCount of 100 requests 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && maxCount > 1) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(maxCount, MediaStore.getPickImagesMaxLimit()));
        } else {
            // Otherwise ACTION_GET_CONTENT is used with CATEGORY_OPENABLE, so every returned Uri
            // can be opened as a stream. Multiple selection is requested only when maxCount is
            // greater than 1.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        }
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns at most one Uri: getData when it is present, otherwise the first ClipData item.
     * Returns null when data is null or carries neither.
     */
    public static Uri handleGalleryResult(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getData() != null) {
            return data.getData();
        }
        if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            return data.getClipData().getItemAt(0).getUri();
        }
        return null;
    }

    /**
     * 把 Uri 指向的内容复制到缓存目录的文件中，失败返回 null
     */
    public static File convertUriToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file: Uri is returned in place without copying, but only if the file exists.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        String name = queryDisplayName(context, uri);
        if (TextUtils.isEmpty(name)) {
            // When the provider gives no display name, the text after the last slash of the whole
            // Uri string is used instead.
            name = getLastPartOfPath(String.valueOf(uri));
        }
        File dir = new File(context.getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix keeps repeated copies of the same name apart. Slashes become
        // underscores so the copy stays a single file inside upload; for example, a.jpg copied at
        // time T is saved as T_a.jpg.
        File file = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, and that case is reported as a failed copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // Deletes the partly written copy before returning null.
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * 路径最后一个 "/" 之后的部分，例如 "content://media/external/images/media/12" → "12"
     */
    public static String getLastPartOfPath(String path) {
        // A null path gives an empty string, and a path with no slash is returned whole.
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        return index >= 0 ? path.substring(index + 1) : path;
    }

    private static File createImageFile(Context context) throws IOException {
        // The timestamp, combined with createTempFile's generated suffix, gives each capture its
        // own file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used instead.
            storageDir = context.getFilesDir();
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("无法创建目录");
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    private static String queryDisplayName(Context context, Uri uri) {
        // Queries only the DISPLAY_NAME column. Any failure, including a provider that rejects the
        // query, is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getColumnIndex returns -1 when the column is absent.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
