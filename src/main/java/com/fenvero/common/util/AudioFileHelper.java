/*
 * Two stream helpers do the work: read drains a stream into a UTF-8 string, and write copies a
 * stream into a file after creating its parent folders. copyFile, readFile, readAssetFile and
 * writeFile open the source stream, pass it to these helpers, and turn an IOException into false
 * or "" after printing the stack trace.
 */
package com.fenvero.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers for the app's recordings, logs and config files. Failures are logged and reported
 * as false or an empty string, never thrown.
 */
public class AudioFileHelper {

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /** A path of this device's storage (not a URL) whose file is present. */
    public static boolean isLocalFile(String path) {
        // Any path starting with http is rejected, even when a file of that relative name exists.
        return exists(path) && !path.startsWith("http");
    }

    public static boolean deleteFile(String path) {
        // False for an empty path or a missing file; File.delete also fails on a non-empty folder,
        // which is the case deleteDirectory covers.
        return exists(path) && new File(path).delete();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        return !StringUtils.isEmpty(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so recursion ends there
        // and only the delete below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; a child that fails to delete leaves the folder
                // non-empty, so the final delete returns false.
                delete(child);
            }
        }
        // The folder is deleted only after its contents.
        return file.delete();
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            return write(to, in, false);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String readAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Writes text to the file, creating its folders; append adds to the end. */
    public static boolean writeFile(String path, String text, boolean append) {
        try (InputStream in = new java.io.ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))) {
            return write(path, in, append);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // insertImage returns the new image's content URI, or null on failure; the title is IMG_
        // followed by the current milliseconds.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null) != null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read reports end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // Decoding happens once, on the full byte array, so a multi-byte UTF-8 character split
        // across two reads still comes out whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean write(String path, InputStream in, boolean append) throws IOException {
        File file = new File(path);
        // getParentFile is null for a bare file name, which means the current folder; the mkdirs
        // result is unchecked, so a failure shows up as the FileOutputStream exception below.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // With append false an existing file is truncated; with true the bytes are added at its
        // end.
        try (OutputStream out = new FileOutputStream(file, append)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return true;
    }
}
