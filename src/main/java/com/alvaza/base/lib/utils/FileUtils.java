/*
 * Static helpers for copying, moving, deleting, sizing and reading files, plus thin forwards to
 * ZipUtils for zipping and unzipping. The copy methods read 4 KB chunks and report progress on a
 * 0–1000 scale through IExport2. When its onProgress returns true the copy is cancelled and the
 * partial destination is removed with deleteAll; the deprecated copyFile reports 0–100 through
 * IExport instead. Depending on the method, paths may be plain file paths, "asset:/" paths
 * resolved through the Context's assets, or URIs opened through the content resolver. Failures are
 * printed and become null, false, 0 or an onError callback rather than exceptions, except in the
 * unzip and zip forwards.
 */
package com.alvaza.base.lib.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Movie;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alvaza.base.gallery.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class FileUtils {
    /**
     * 异步多线程拷贝文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @param listener 监听回调
     */
    public static void AsyncCopyFile(final File srcFile, final File destFile, final IExport2 listener) {
        // Returns without any callback when either file is null or the source is missing, so the
        // listener gets neither progress nor onError in that case.
        if (srcFile == null || destFile == null || !srcFile.exists()) {
            return;
        }
        // The runnable's fields carry state between its callbacks. onBackground sets progress,
        // cancelled and failed, and onEnd reads failed and cancelled to pick exactly one outcome.
        // onStart reports 0, and onprogressUpdate forwards each published value to the listener.
        com.alvaza.base.lib.utils.ThreadPoolUtils.executeEx(new com.alvaza.base.lib.utils.ThreadPoolUtils.ThreadPoolRunnable() {
            public boolean hasListener = listener != null;
            public int progress = 0;
            public boolean cancelled = false;
            public boolean failed = false;

            @Override
            public void onBackground() {
                try {
                    FileInputStream in = new FileInputStream(srcFile);
                    FileOutputStream out = new FileOutputStream(destFile);
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    // The byte count from available() on the freshly opened stream serves as the
                    // total for the progress ratio.
                    long available = in.available();
                    long rCount = 0;
                    int lastProgress = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        if (hasListener) {
                            rCount += len;
                            // Progress is per mille: for a 40,960-byte file the first 4,096-byte
                            // chunk gives 4096 / 40960 * 1000 = 100.
                            progress = (int) ((rCount + 0.0f) / available * 1000.0f);
                            // A value is published only when it beats the last published one by a
                            // random margin below 3, which thins out updates; e.g. after 100 with
                            // a draw of 2.4, at least 103 is needed. Values of 1000 are held back,
                            // so only onEnd reports completion.
                            if (progress > lastProgress + Math.random() * 3) {
                                if (progress < 1000) {
                                    publishProgress(lastProgress = progress);
                                    // The flag is set by onprogressUpdate when the listener
                                    // returns true. It is checked only here, right after a
                                    // publish, so the copy stops at a chunk boundary.
                                    if (cancelled) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // failed makes onEnd call onError instead of reporting completion.
                    failed = true;
                }
            }

            @Override
            public void onprogressUpdate(int progress) {
                if (hasListener) {
                    if (listener.onProgress(progress, 1000)) {
                        cancelled = true;
                    }
                }
            }

            @Override
            public void onEnd() {
                if (failed) {
                    if (hasListener) {
                        listener.onError();
                    }
                } else if (cancelled) {
                    deleteAll(destFile);
                } else {
                    if (hasListener) {
                        listener.onProgress(1000, 1000);
                    }
                }
            }

            @Override
            public void onStart() {
                if (hasListener) {
                    listener.onProgress(0, 1000);
                }
            }
        });
    }

    /**
     * 异步多线程拷贝文件夹中的所有文件
     *
     * @param srcFolder  源文件夹
     * @param destFolder 目标文件夹
     * @param listener   拷贝回调监听
     */
    public static void AsyncCopyFolder(File srcFolder, File destFolder, FileUtils.IExport2 listener) {
        // Hands the work to FolderCopier started with true; syncCopyFolder makes the same call
        // with false.
        new FolderCopier(srcFolder, destFolder, listener).start(true);
    }

    public static File buildFile(String path, boolean ensure) {
        // Builds a File from the path and returns whatever ZipUtils.prepareFile gives for it with
        // the ensure flag.
        return ZipUtils.prepareFile(new File(path), ensure);
    }

    /**
     * Blocking copy that reports percentages through IExport: 0 before the loop, each strictly
     * larger value below 100 during it, then 100 after it. An IOException calls onError instead of
     * the final 100.
     */
    @Deprecated
    public static void copyFile(File srcFile, File destFile, IExport export) {
        boolean hasExport = export != null;
        try {
            FileInputStream in = new FileInputStream(srcFile);
            FileOutputStream out = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024 * 4];
            int len;
            if (hasExport) {
                export.onProgress(0);
            }
            long available = in.available();
            long rCount = 0;
            int lastProgress = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (hasExport) {
                    rCount += len;
                    // Same ratio as the per-mille copies but on a 0–100 scale, e.g. 4,096 of
                    // 40,960 bytes gives 10.
                    int progress = (int) ((rCount + 0.0f) / available * 100.0f);
                    if (progress > lastProgress && progress < 100) {
                        lastProgress = progress;
                        export.onProgress(lastProgress);
                    }
                }
            }
            if (hasExport) {
                export.onProgress(100);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (hasExport) {
                export.onError();
            }
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param file path:本地文件路径
     */
    public static void deleteAll(File file) {
        // Recurses depth-first so each directory is emptied before its own delete. A null or
        // missing file is a no-op, and an exception is printed and swallowed at the level where it
        // occurs.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            if (!file.isFile()) {
                String[] list = file.list();
                // An empty directory is deleted straight away without listing its children.
                if (list != null && list.length == 0) {
                    file.delete();
                    return;
                }
                File[] files = file.listFiles();
                if (files != null && file.length() > 0) {
                    for (File f : files) {
                        deleteAll(f);
                    }
                }
                file.delete();
                return;
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前可用空间
     */
    @TargetApi(18)
    public static long getAvailableMB(String realPath) {
        // Missing parent directories are created first, so StatFs is given a path that exists. The
        // free space of that filesystem is returned in whole megabytes, e.g. 1,572,864,000 bytes /
        // 1024 / 1024 = 1500. An empty path or any exception gives 0.
        try {
            if (!TextUtils.isEmpty(realPath)) {
                File out = new File(realPath);
                if (!out.getParentFile().exists()) {
                    out.getParentFile().mkdirs();
                }
                final StatFs statFs = new StatFs(out.getParent());
                return statFs.getAvailableBytes() / 1024 / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        // Sums file lengths recursively through subdirectories. A null file or a directory that
        // cannot be listed counts as 0, and an exception ends the loop, returning the sum gathered
        // so far.
        if (file == null) return 0;
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList == null)
            return size;
        try {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取文件的MIME类型，无法识别时返回 file/*
     */
    public static String getMimeType(String filePath) {
        String type = getSuffix(filePath);
        if (type == null) {
            return "file/*";
        }

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
        if (TextUtils.isEmpty(mime)) {
            return "file/*";
        }
        return mime;
    }

    /**
     * 获取文件类型 like video.wmv 就返回wmv
     */
    public static String getSuffix(String path) {
        // Only an existing non-directory yields a suffix: the text after the last dot of the name,
        // lower-cased with Locale.US so the result does not depend on the device language.
        // "video.WMV" gives "wmv" and "a.tar.gz" gives "gz", while "README" and "name." give null.
        if (TextUtils.isEmpty(path))
            return null;
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        String end = file.getName();
        if (end.equals("") || end.endsWith(".")) {
            return null;
        }
        int index = end.lastIndexOf(".");
        if (index != -1)
            return end.substring(index + 1)
                    .toLowerCase(Locale.US);
        else
            return null;
    }

    public static boolean isExist(String path) {
        // Same check as isExist(Context, String) with a null context, which that method replaces
        // with CoreUtils.getContext().
        return isExist(null, path);
    }

    /**
     * Moves a regular file into destDir under its own name, creating destDir if needed, and
     * returns the new absolute path. A missing source, a directory source or an empty destDir
     * returns null.
     */
    public static String moveFile(String srcFile, String destDir) {
        File file = new File(srcFile);
        if (file.exists() && file.isFile()) {
            if (TextUtils.isEmpty(destDir)) {
                return null;
            }

            File folder = new File(destDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File dest = new File(folder, file.getName());
            // If renameTo fails, for example across filesystems, null is returned and the file
            // stays at the source.
            if (!file.renameTo(dest)) {
                return null;
            }
            return dest.getAbsolutePath();
        }
        return null;
    }

    /**
     * Moves a directory tree by copying each file byte for byte into destDir and deleting the
     * source file, recursing into subdirectories, then deleting sourceDir itself. Returns true
     * once the walk finishes. Returns false if sourceDir is not an existing directory or any step
     * throws, in which case some files may already have moved.
     */
    public static boolean moveFiles(String sourceDir, String destDir) {
        try {
            File srcFile = new File(sourceDir);
            if (srcFile.exists() && srcFile.isDirectory()) {
                File file = new File(destDir);
                // File.delete removes only a plain file or an empty directory, so an existing
                // non-empty destDir stays and receives the moved files.
                if (file.exists()) {
                    file.delete();
                }
                file.mkdirs();

                String[] filePath = srcFile.list();
                int filePathCount = filePath.length;
                for (int i = 0; i < filePathCount; i++) {
                    // A separator is added only when sourceDir does not already end with one, so
                    // "a/" and "a" both give "a/x".
                    File path = (sourceDir.endsWith(File.separator) ?
                            new File(sourceDir + filePath[i]) : new File(sourceDir + File.separator + filePath[i]));
                    if (path.isFile()) {
                        FileInputStream input = new FileInputStream(path);
                        FileOutputStream output = new FileOutputStream(destDir + "/" + (path.getName()).toString());
                        byte[] b = new byte[1024 * 8];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                        path.delete();
                    } else if (path.isDirectory()) {
                        // The recursive call moves the subdirectory's contents and deletes the
                        // subdirectory itself, so the delete after it only acts on what the
                        // recursion left behind.
                        moveFiles(sourceDir + "/" + filePath[i], destDir + "/" + filePath[i]);
                        path.delete();
                    }

                }
                if (srcFile.exists()) {
                    srcFile.delete();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回动态图持续时间(ms)
     */
    public static int readGifDuration(Context context, String path) {
        // Returns the animation length in milliseconds from Movie.duration. It returns 0 when a
        // URI path has no context, the source cannot be opened, or the data does not decode. URI
        // paths go through the content resolver and plain paths through FileInputStream;
        // gifDuration closes either stream.
        int ret = 0;
        boolean isUri = CoreUriUtils.isUri(path);
        if (isUri) {
            if (context == null) {
                Log.e("FileUtils", "readGifDuration: context is null ... ");
                return 0;
            }
            try {
                //支持content:// 或 file://
                ret = gifDuration(context.getContentResolver().openInputStream(Uri.parse(path)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ret = gifDuration(new FileInputStream(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    public static String readTxtFile(String txtFilePath) {
        // Passing no context means an "asset:/" path is read as a plain file path.
        return readTxtFile(null, txtFilePath);
    }

    /**
     * 同步拷贝文件
     *
     * @param srcPath  源文件路径
     * @param destPath 目标文件路径
     * @param listener 进度回调监听
     */
    public static void syncCopyFile(File srcPath, File destPath, IExport2 listener) {
        // Runs on the caller's thread, so a listener returning true from onProgress stops the loop
        // at once; the partial destination is then deleted and no 1000 is reported. Null arguments
        // or a missing source return silently.
        if (srcPath == null || destPath == null || !srcPath.exists()) {
            return;
        }
        boolean hasListener = listener != null;
        boolean cancelled = false;
        try {
            FileInputStream in = new FileInputStream(srcPath);
            FileOutputStream out = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024 * 4];
            int len;
            if (hasListener) {
                listener.onProgress(0, 1000);
            }
            long available = in.available();
            long rCount = 0;
            int lastProgress = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                if (hasListener) {
                    rCount += len;
                    // Values sent during the loop rise strictly and stay below 1000, e.g. 100
                    // after the first 4 KB of a 40 KB file. 1000 is sent only after a finished
                    // copy.
                    int progress = (int) ((rCount + 0.0f) / available * 1000.0f);
                    if (progress > lastProgress && progress < 1000) {
                        lastProgress = progress;
                        if (listener.onProgress(lastProgress, 1000)) {
                            cancelled = true;
                            break;
                        }
                    }
                }
            }
            if (cancelled) {
                deleteAll(destPath);
            } else if (hasListener) {
                listener.onProgress(1000, 1000);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // onError may follow progress values already sent for the same copy.
            if (hasListener) {
                listener.onError();
            }
        }
    }

    /**
     * 同步递归拷贝文件夹中的所有文件
     *
     * @param srcFolder  源文件夹
     * @param destFolder 目标文件夹
     * @param listener   拷贝回调监听
     */
    public static void syncCopyFolder(File srcFolder, File destFolder, FileUtils.IExport2 listener) {
        // Same FolderCopier as AsyncCopyFolder but started with false.
        new FolderCopier(srcFolder, destFolder, listener).start(false);
    }

    /**
     * Takes ownership of the stream: it is closed in the finally block whatever happens, and an
     * IOException while reading leaves the result at 0.
     */
    private static int gifDuration(InputStream inputStream) {
        int duration = 0;
        try {
            // Reads the whole stream into one array until end of stream. Data that cannot be
            // decoded as a movie gives 0.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 8];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] array = bos.toByteArray();
            Movie movie = Movie.decodeByteArray(array, 0, array.length);
            if (movie != null) {
                duration = movie.duration();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return duration;
    }

    /**
     * The unzip overloads pass their arguments unchanged to the matching ZipUtils.unzipFile and
     * let its IOException propagate.
     */
    public static String unzip(File zipFile, File storeDir) throws IOException {
        return ZipUtils.unzipFile(zipFile, storeDir);
    }

    public static String unzip(String zipFile, String storeDir) throws IOException {
        return ZipUtils.unzipFile(zipFile, storeDir);
    }

    public static String unzip(String zipFile, String storeDir, int Quality, int MaxLength) throws IOException {
        return ZipUtils.unzipFile(zipFile, storeDir, Quality, MaxLength);
    }

    /**
     * An empty path returns false before any File is built; the writing itself happens in
     * writeText2File(String, File).
     */
    public static boolean writeText2File(String text, String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        return writeText2File(text, new File(savePath));
    }

    /**
     * 构建文件
     *
     * @param destDir    目标文件
     * @param isRecreate 是否重建
     */
    public static File buildFile(File destDir, boolean isRecreate) {
        // Same as buildFile(String, boolean), starting from a File.
        return ZipUtils.prepareFile(destDir, isRecreate);
    }

    /**
     * Handles three kinds of path. "asset:/" paths are opened in the app's assets, URIs are opened
     * for reading through the content resolver, and anything else must be an existing file longer
     * than zero bytes. A null context is replaced by CoreUtils.getContext(); if that is also null,
     * asset and URI paths fall through to the plain file check.
     */
    public static boolean isExist(Context context, String path) {
        boolean ret = false;
        if (!TextUtils.isEmpty(path)) {
            if (context == null) {
                context = CoreUtils.getContext();
            }
            if (path.startsWith("asset:/") && context != null) {
                InputStream inputStream = null;
                String assetPath = path.replaceFirst("asset:///", "").replaceFirst("asset://", "");
                try {
                    inputStream = context.getAssets().open(assetPath);
                    // Open failures are swallowed, leaving ret false.
                    ret = (inputStream != null);
                } catch (Exception e) {
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (CoreUriUtils.isUri(path) && context != null) {
                ParcelFileDescriptor fileDescriptor = null;
                try {
                    if (path.contains("|")) {
                        path = path.substring(0, path.indexOf("|"));
                    }
                    fileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
                    ret = (fileDescriptor != null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    Util.closeSilently(fileDescriptor);
                }
            } else {
                ret = isExist(new File(path));
            }
        }
        return ret;
    }

    /**
     * Reads "asset:/" paths from the assets when a context is given. Every other path, and asset
     * paths without a context, are read as plain files. Returns null for an empty path or a read
     * error.
     */
    public static String readTxtFile(Context context, String assetsPath) {
        if (TextUtils.isEmpty(assetsPath)) {
            return null;
        }
        if (assetsPath.startsWith("asset:/") && context != null) {
            try {
                String assetPath = assetsPath.replaceFirst("asset:///", "").replaceFirst("asset://", "");
                return readAll(context.getAssets().open(assetPath));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return readTxtFile(new File(assetsPath));
    }

    /**
     * Decodes the stream as UTF-8 line by line, joining lines with "\n". The final trim drops the
     * trailing newline and any leading or trailing whitespace of the whole text. Null input or any
     * exception gives null, and the finally block closes the reader, the wrapped reader and the
     * stream.
     */
    private static String readAll(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            inputStreamReader.close();
            reader.close();
            return sb.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    public static String unzip(Context context, String inputZip, String destinationDir) throws IOException {
        return ZipUtils.unzipFile(context, inputZip, destinationDir);
    }

    public static String unzip(Context context, String inputZip, String destinationDir, int startQuality, int MaxLength) throws IOException {
        return ZipUtils.unzipFile(context, inputZip, destinationDir, startQuality, MaxLength);
    }

    /**
     * Progress callback on a 0–100 scale used by copyFile; unlike IExport2 it has no way to
     * cancel.
     */
    @Deprecated
    public static interface IExport {

        void onProgress(int progress);

        void onError();
    }

    /**
     * 拷贝进度回调监听
     *
     * @param progress 当前进度
     * @param max      最大进度
     * @return 是否取消拷贝
     */
    public interface IExport2 {
        /**
         * 进度回调
         */
        boolean onProgress(int progress, int max);

        /**
         * 错误回调
         */
        void onError();
    }

    /**
     * Writes the text as UTF-8, replacing any existing content. Returns true on success and false
     * when the file cannot be opened or written.
     */
    public static boolean writeText2File(String text, File outputFile) {
        try {
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(text.getBytes("UTF-8"));
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null, missing or zero-length file returns null, so an empty file reads as null rather than
     * "".
     */
    public static String readTxtFile(File txtFile) {
        if (txtFile == null || !txtFile.exists() || txtFile.length() == 0) {
            return null;
        }
        try {
            FileInputStream inputStream = new FileInputStream(txtFile);
            return readAll(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void deleteAll(String filePath) {
        // An empty path is ignored; otherwise this is the same as deleteAll(File).
        if (!TextUtils.isEmpty(filePath)) {
            deleteAll(new File(filePath));
        }
    }

    public static boolean isExist(File file) {
        // A zero-length file counts as not existing.
        return file != null && file.exists() && file.length() > 0;
    }

    /**
     * @param outputFile   打包的文件
     * @param basePath     打包相对目录
     * @param relativePath 打包相对目录的相对路径文件
     * @see ZipUtils#zipFiles(String, String, String...)
     */
    public static void zip(String outputFile, String basePath, String... relativePath) throws IOException {
        // Forwards unchanged to ZipUtils.zipFiles; an IOException from it propagates.
        ZipUtils.zipFiles(outputFile, basePath, relativePath);
    }
}
