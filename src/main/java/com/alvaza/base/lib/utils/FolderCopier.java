/*
 * Recursively copies a source directory into a target directory and reports progress on a 0–1000
 * scale to an IExport2 listener; a true return from the listener's onProgress cancels the copy.
 * The constructor measures the source size once. start then copies either on the calling thread or
 * on ThreadPoolUtils' large pool. Per-buffer counts from copyFile go through a callback into
 * copyDirectory, which throttles them and then either calls the listener directly or posts to a
 * Handler. The shared cancelled and failed fields end the loop at every recursion level.
 */
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FolderCopier {
    private File sourceDir;//要拷贝的文件夹源
    private File targetDir;//拷贝到的文件夹目标路径

    private FileUtils.IExport2 listener;

    /**
     * Bytes of files already copied in full; the current file's partial count is added to this to
     * form overall progress.
     */
    private int completedBytes = 0; // 已完成的字节数
    /**
     * Set once in the constructor from FileUtils.getFolderSize; stays 0 if the source is missing.
     */
    private long totalSize = 0;     // 总字节数
    private boolean cancelled = false; // 取消标志
    private boolean async = false;
    private boolean failed = false; // 拷贝失败标志

    /**
     * Message code shared by the sender in copyDirectory and by progressHandler to recognise
     * progress messages.
     */
    private final int progressMessageWhat = 798;
    private Handler progressHandler = null;

    /**
     * Throttle state: a report needs more than minIntervalMs since lastReportTime and a value
     * above lastReportedPercent, unless the value reaches 1000.
     */
    private long lastReportTime = 0;
    private int lastReportedPercent = 0;

    private int minIntervalMs = 150;


    //async 是否异步处理
    public void start(boolean async) {
        this.async = async;
        final boolean existListener = (listener != null);

        // The no-argument Handler binds to the looper of the thread calling start, so progress
        // messages are delivered on that thread.
        if (this.async)
            createProgressHandler();

        final File srcFile = sourceDir;
        // A missing source or a null target reports onError and copies nothing.
        if (srcFile == null || !srcFile.exists() || targetDir == null) {
            if (existListener)
                listener.onError();
            return;
        }

        if (existListener)
            listener.onProgress(0, 1000);

        if (async) {
            ThreadPoolUtils.executeEx(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onBackground() {
                    copyDirectory(sourceDir, targetDir);
                    // The final 1000 (or -1 on failure) goes through publishProgress, so the
                    // listener sees the result on the main thread.
                    publishProgress(failed ? -1 : 1000);
                }

                // Runs on the main thread. A negative value is the failure signal from
                // onBackground; otherwise a true answer from the listener sets cancelled, which
                // the background loops check.
                @Override
                public void onprogressUpdate(int progress) {
                    if (existListener) {
                        if (progress < 0)
                            listener.onError();
                        else if (listener.onProgress(progress, 1000))
                            cancelled = true;
                    }
                }
            });
        } else {
            // The synchronous path reports the result directly: 1000 on success, or onError if any
            // file failed.
            copyDirectory(sourceDir, targetDir);
            if (existListener) {
                if (failed)
                    listener.onError();
                else
                    listener.onProgress(1000, 1000);
            }
        }

    }

    private void createProgressHandler() {
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == progressMessageWhat) {
                    if (listener != null) {
                        // Goes through notifyListener, so values posted here are capped at 999. A
                        // true answer is seen by the background loop at its next callback.
                        if (notifyListener(msg.arg1))
                            cancelled = true;
                    }
                }
            }
        };
    }

    // 核心拷贝方法，递归拷贝文件夹
    private void copyDirectory(File source, File target) {

        try {
            // Creates the target and any missing parents before children are written into it.
            if (!target.exists()) {
                //如果文件夹不存在，则建立新文件夹
                target.mkdirs();
            }

            // Names are resolved against both source and target so the tree is mirrored. If list()
            // returns null, the exception is caught below and the copy is marked failed.
            String[] file = source.list();
            final boolean[] fCancel = {false};
            // The loop stops once the copy has been cancelled or has failed.
            for (int i = 0; i < file.length && !fCancel[0] && !cancelled && !failed; i++) {
                File sourceFile = new File(source, file[i]);
                File targetFile = new File(target, file[i]);
                if (sourceFile.isFile()) {
                    copyFile(sourceFile, targetFile, new CopyProgressCallback() {
                        @Override
                        public boolean onCopyProgress(long copied, long total) {
                            int progress = 0;
                            if (copied < total) {
                                // Example: with totalSize 10000 and completedBytes 4000, copying
                                // 1000 bytes of a 2000-byte file gives (5000/10000)*1000 = 500.
                                progress = (int) (((float) (completedBytes + copied) / totalSize) * 1000.0f);
                            } else {
                                // 更新全局进度
                                progress = (int) (((float) (completedBytes + total) / totalSize) * 1000.0f);
                                // A file's size is added to completedBytes only once its copy
                                // completes, so the next file starts from the right base.
                                completedBytes += total;
                            }

                            // 满足以下任一条件才进行回调
                            boolean shouldReport = false;
                            long now = System.currentTimeMillis();
                            // 满足时间条件 且 进度净值增量
                            if (now - lastReportTime > minIntervalMs && progress > lastReportedPercent) {
                                shouldReport = true;
                            }
                            // （特殊条件）最后一次进度
                            else if (progress >= 1000) {
                                shouldReport = true;
                            }

                            if (shouldReport) {
                                lastReportTime = now;
                                lastReportedPercent = progress;
                                // In async mode the value is posted and the current cancelled flag
                                // is returned at once. The listener's answer takes effect only on
                                // a later callback.
                                if (async && progressHandler != null) {
                                    progressHandler.obtainMessage(progressMessageWhat, progress, progress).sendToTarget();
                                    return cancelled;
                                }
                                // In synchronous mode the listener runs on this thread, so its
                                // cancel answer stops copyFile immediately.
                                if (notifyListener(progress))
                                    cancelled = true;
                                return cancelled;
                            }
                            // Unreported progress in async mode still returns cancelled, so a
                            // cancel set by the handler stops the current file between reports.
                            return async ? cancelled : false;
                        }
                    });
                }
                if (sourceFile.isDirectory()) {
                    copyDirectory(sourceFile, targetFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A nested call catches its own exception and sets failed, which then ends the loop at
            // every level above it.
            failed = true;
        }

    }

    /**
     * Values are capped at 999 so that only start delivers the final 1000; a computed 1000 from
     * the last file appears as 999.
     */
    private boolean notifyListener(int progress) {
        if (listener != null) {
            // 避免等于1000
            return listener.onProgress(Math.min(progress, 999), 1000);
        }
        return false;
    }

    private void copyFile(File source, File target, CopyProgressCallback callback) {

        byte[] buffer = new byte[1024 * 4];

        boolean notify = (callback != null);

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);

            // available() supplies the byte count that the callback compares against the running
            // total.
            long totalBytes = in.available();

            long processCount = 0;
            int readCount = 0;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);

                if (notify) {
                    processCount += readCount;
                    // A true return means cancelled. The method returns early, and the finally
                    // block still closes both streams.
                    if (callback.onCopyProgress(processCount, totalBytes)) return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                }
            }
            // When failed is set, the partially written target file is removed.
            if (failed)
                target.delete();
        }
    }

    /**
     * 文件复制进度回调接口
     */
    public interface CopyProgressCallback {
        /**
         * Called after each buffer write with the running byte count and the file's size;
         * returning true stops this file's copy.
         */
        boolean onCopyProgress(long processCount, long totalBytes);
    }

    /**
     * 构造函数
     */
    public FolderCopier(File source, File target, final FileUtils.IExport2 copyListener) {

        sourceDir = source;
        targetDir = target;
        listener = copyListener;

        // Size is measured only when both paths are given and the source exists; otherwise
        // totalSize stays 0.
        if (source != null && target != null && source.exists()) {
            totalSize = FileUtils.getFolderSize(source);
        }
    }

}
