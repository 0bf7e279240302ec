/*
 * Deletes files or whole directory trees by path, and reads text files from the app's assets.
 * deleteFile checks the path and that the file exists, then hands off to the recursive delete,
 * which empties a directory depth-first before removing it. readAssesFile copies the asset stream
 * into memory in 8 KB chunks, decodes it as UTF-8, and closes the stream on every path.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写工具。
 */
public class FileHelper {

    /**
     * 删除文件（目录时连同其内容一起删除）。路径为空或文件不存在时返回 false。
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return delete(file);
    }

    /**
     * 以 UTF-8 读取 assets 下的文件内容，读取失败返回 null。
     */
    public static String readAssesFile(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable asset or a failed decode is reported as null, and the finally block
            // still closes any stream that was opened.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; in that case no children are removed, and
            // the directory delete below is still attempted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Each child's result is ignored; if any child remains, the directory is not
                    // empty and the final file.delete() returns false, so the result reflects only
                    // the top-level entry.
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
