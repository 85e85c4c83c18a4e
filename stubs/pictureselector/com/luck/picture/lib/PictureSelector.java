// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves for the support
// library: the pick goes to the platform's image picker, and obtainMultipleResult turns the Uris it
// returns into LocalMedia (a local file, its size and type read from the file, or the type from its
// extension).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // The picker's result carries none of the request's settings, so the last request is kept
    // here (one pick is open at a time).
    static PictureSelectionModel lastRequest;

    private Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    // Only images are asked for (PictureMimeType.ofImage()).
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionModel request = lastRequest;
        int max = request != null ? request.maxSelectNum : uris.size();
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            String path = localPath(request != null ? request.activity : null, uris.get(i), i);
            if (path == null) {
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            String pictureType = options.outMimeType != null ? options.outMimeType : pictureType(path);
            result.add(new LocalMedia(path, options.outWidth, options.outHeight, pictureType,
                    request != null && request.compress, request != null && request.enableCrop));
        }
        return result;
    }

    // A file:// Uri is its own path; a content:// Uri is copied into the cache dir.
    private static String localPath(Context context, Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + index + "." + extension(uri.getLastPathSegment()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase() : "jpg";
    }

    private static String pictureType(String path) {
        String extension = extension(new File(path).getName());
        return "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
    }
}
