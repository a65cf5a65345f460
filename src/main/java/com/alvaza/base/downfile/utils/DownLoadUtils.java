/*
 * Downloads one http or ftp URL to a file on a pool thread and reports progress, completion,
 * cancellation or network failure to a listener on the main thread. DownFile checks the URL and
 * queues startDownload, which leads through retryDownload to doDownload. doDownload opens the
 * connection, follows redirects itself, streams the body through writeStream into a ".io" temp
 * file and renames it to the path from buildPath. Every failure goes through retry, which either
 * waits and calls retryDownload again or posts a final message, so attempts nest as recursive
 * calls. The cancel flags are static and shared by every instance, and the setters should run
 * before DownFile because the worker reads those fields while it runs.
 */
package com.alvaza.base.downfile.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.HttpUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownLoadUtils {
    public static final int RESULT_NET_UNCONNECTED = -1;
    /**
     * Checked in retry against retryIndex: DownFile sets retryIndex to 1 and each retryDownload
     * adds one before trying, so attempts run at 2, 3 and 4, and after the third failure 4 > 3
     * posts MSG_CANCELED.
     */
    private final int maxRetry = 3;
    private final int MSG_PROGRESS = 8000;
    private final int MSG_FAILED = -8000;
    private final int MSG_CANCELED = -8001;
    private final int MSG_FINISHED = 2000;
    private String tag = "DownLoadUtils";
    /**
     * Bound to the main looper so listener callbacks run on the UI thread although the worker
     * posts them; arg1 carries downloadId cast to int and arg2 the percentage for progress.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PROGRESS:
                    getListener(DownLoadUtils.this).onProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_CANCELED:
                    getListener(DownLoadUtils.this).Canceled(msg.arg1);
                    break;
                case MSG_FINISHED:
                    getListener(DownLoadUtils.this).Finished(msg.arg1, (String) msg.obj);
                    break;
                case MSG_FAILED:
                    ((IDownListener) getListener(DownLoadUtils.this)).onFailed(getDownloadId(DownLoadUtils.this), RESULT_NET_UNCONNECTED);
                    break;
            }
        }
    };
    private IDownFileListener listener;
    private Context context;
    private boolean usePost = false;
    private String url;
    private String extension;
    /**
     * Minimum gap in ms between two progress posts; setItemTime clamps its value but setConfig
     * writes it unchanged.
     */
    private int itemTime = 40;
    private long expectedLength = 0;
    /**
     * Smallest rise in percent before writeStream considers another progress post.
     */
    private int interval = 1;
    private int retryIndex = 1;

    private long contentLength = 0;
    /**
     * Static, so setCancel on one instance or DownFile on any instance changes what every running
     * download sees.
     */
    private static boolean canceled = false;
    private static boolean forceCanceled = false;
    private long downloadId;
    /**
     * Highest percentage already posted; progress posts stop once it reaches 100.
     */
    private int lastProgress = 0;

    /**
     * @param downloadId 回调中携带的下载标识
     * @param url        下载地址，http 或者 ftp
     * @param extension  自定义下载路径，或者 指定下载文件的扩展名，例如txt,
     */
    @Deprecated
    public DownLoadUtils(long downloadId, String url, String extension) {
        this(null, downloadId, url, extension);
    }

    public DownLoadUtils(Context context, long downloadId, String url, String extension) {
        // A null context is allowed, but then no User-Agent is sent, retry skips its network check
        // and buildPath only works with an absolute extension path.
        this.context = context != null ? context.getApplicationContext() : null;
        this.downloadId = downloadId;
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            this.url = this.url.replace(" ", "").trim();
        } else {
            LogUtil.e(tag, "DownLoadUtils param url:" + url);
        }
        this.extension = extension;
    }

    /**
     * 默认为get
     */
    public void setMethod(boolean usePost) {
        this.usePost = usePost;
    }

    public void setInterval(int interval) {
        // Clamps to 1..20, e.g. 0 becomes 1 and 30 becomes 20.
        this.interval = Math.min(20, Math.max(1, interval));
    }

    /**
     * 设置回调的间隔，防止少次多量的回调
     *
     * @param itemTime 单位：ms
     */
    public void setItemTime(int itemTime) {
        // e.g. 10 becomes 50 and 5000 becomes 1000.
        this.itemTime = Math.min(1000, Math.max(50, itemTime));
    }

    public long getContentLength() {
        return contentLength;
    }

    /**
     * Clearing the static flags here also undoes a setCancel or forceCancelAll meant for other
     * instances; with a null listener nothing runs and nothing is posted.
     */
    public void DownFile(IDownFileListener listener) {
        retryIndex = 1;
        canceled = false;
        forceCanceled = false;
        this.listener = listener;
        if (listener != null) {
            if (!TextUtils.isEmpty(url)) {
                String mUrl = url.toLowerCase();
                // Any other scheme falls through to the MSG_CANCELED post below.
                if (mUrl.startsWith("http".toLowerCase()) || mUrl.startsWith("ftp".toLowerCase())) {
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the pool thread because a cancel can arrive between
                            // queuing and running; then no message is posted at all.
                            if (!isCanceled() && !forceCanceled) {
                                setLastProgress(DownLoadUtils.this, 0);
                                startDownload(DownLoadUtils.this);
                            }
                        }
                    });
                    return;
                }
            }
            LogUtil.e(tag, "DownFile: url is error,url: " + url);
            handler.obtainMessage(MSG_CANCELED, (int) downloadId, 0).sendToTarget();
        }
    }

    /**
     * @param expectedlength 期望的文件长度，用于计算进度；
     *                       <=0 则使用服务器返回的长度
     * @param interval       设置回调进度之间的频率
     */
    public void setConfig(long expectedlength, int interval, int itemTimems) {
        expectedLength = expectedlength;
        if (interval > 1 && interval < 100) {
            // Turns a callback count into a percentage step, e.g. 4 gives 100 / 4 = 25; 1 or
            // values of 100 and up leave the interval as it was.
            this.interval = 100 / interval;
        }
        this.itemTime = itemTimems;
    }

    public void setCancel() {
        canceled = true;
    }

    public static void forceCancelAll() {
        forceCanceled = true;
    }

    public static long getDownloadId(DownLoadUtils utils) {
        return utils.downloadId;
    }

    public static int setLastProgress(DownLoadUtils utils, int lastProgress) {
        utils.lastProgress = lastProgress;
        return lastProgress;
    }

    public static void startDownload(DownLoadUtils utils) {
        utils.retryDownload();
    }

    private void retryDownload() {
        LogUtil.i(tag, "downloadFileTask:" + url + " >" + usePost);
        // Incremented before each attempt, redirects included, so redirects also use up the retry
        // budget.
        retryIndex++;
        doDownload();
    }

    private boolean isActive() {
        return !forceCanceled && !canceled;
    }

    private void doDownload() {
        HttpURLConnection connection = null;
        InputStream is = null;
        boolean close = false;
        try {
            connection = HttpUtils.getHttpUrlConnection(url);
            close = true;
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-type", "application/x-java-serialized-object");
            Context mContext = context;
            if (mContext != null) {
                try {
                    connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(mContext));
                } catch (Exception e) {
                    Log.w(tag, "onHttpUrlConnection: " + e);
                }
            }
            connection.setRequestMethod(usePost ? "POST" : "GET");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Charsert", "UTF-8");
            // Chunked streaming is for a request body, so only a POST sets it (a GET has none).
            if (usePost) {
                connection.setChunkedStreamingMode(0);
            }
            connection.setConnectTimeout(100 * 1000);
            connection.setReadTimeout(5 * 60 * 1000);
            // Redirects are handled below, so the new URL replaces url and also decides the saved
            // file name in buildPath.
            connection.setInstanceFollowRedirects(false);
            connection.connect();
            int code = connection.getResponseCode();
            LogUtil.i(tag, "downloadFileTask: responseCode:" + code + " mUrl:" + url);
            if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308) {
                // 301 永久重定向，302 临时重定向
                String redirectUrl = connection.getHeaderField("Location");
                LogUtil.i(tag, "downloadFileTask: redirectUrl " + redirectUrl);
                // A missing or empty Location ends the attempt with no retry and no message to the
                // listener; otherwise the nested attempt runs inside this try.
                if (redirectUrl != null && !redirectUrl.isEmpty()) {
                    url = redirectUrl;
                    retryDownload();
                }
                return;
            }
            // Other 2xx and 3xx codes, e.g. 304, are treated as a body to save.
            if (code >= 200 && code < 400) {// 正确响应
                String path = buildPath(url, extension);
                if (TextUtils.isEmpty(path)) {
                    LogUtil.w(tag, "onHttpUrlConnection: " + path);
                    handler.obtainMessage(MSG_CANCELED, (int) downloadId, 0).sendToTarget();
                    return;
                }
                File downFile = tempFile(path);
                is = connection.getInputStream();
                if (expectedLength <= 0) {
                    contentLength = connection.getContentLength();
                } else {
                    contentLength = expectedLength;
                }
                // writeStream returns true both at end of stream and when a cancel stopped its
                // loop, so the flags are tested again before renaming.
                boolean write = writeStream(is, contentLength, downFile);
                if (write) {
                    if (!canceled && !forceCanceled) {
                        File file = new File(path);
                        if (file.exists()) {
                            // The old file is removed so the rename can replace it; if the rename
                            // still fails, control falls to retry and the file is downloaded
                            // again.
                            file.delete();
                        }
                        boolean success = downFile.renameTo(file);
                        if (success) {
                            handler.obtainMessage(MSG_FINISHED, (int) downloadId, 0, file.getAbsolutePath()).sendToTarget();
                            return;
                        } else {
                            LogUtil.i(tag, "renameto failed:" + downFile.getAbsolutePath() + " targetFile:" + file.getAbsolutePath());
                        }
                    } else {
                        LogUtil.i(tag, "onHttpUrlConnection: " + forceCanceled + " " + canceled);
                        handler.obtainMessage(MSG_CANCELED, (int) downloadId, 0).sendToTarget();
                        downFile.delete();
                        return;
                    }
                }
                retry();
            } else {
                if (code == HttpURLConnection.HTTP_BAD_METHOD) {
                    // 405 flips between GET and POST for the next attempt, 411 forces GET, and 404
                    // or 502 set retryIndex to 8 so retry stops at once unless its network check
                    // posts first.
                    usePost = !usePost;
                } else if (code == HttpURLConnection.HTTP_LENGTH_REQUIRED) {
                    usePost = false;
                } else if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_BAD_GATEWAY) {
                    retryIndex = maxRetry + 5;
                }
                // Thrown so HTTP errors take the same retry path as I/O errors.
                throw new Exception("responscode:" + code + " url:" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 重试前先断开当前连接
            if (close) {
                connection.disconnect();
                // Cleared so the finally block does not disconnect the same connection twice.
                close = false;
            }
            retry();
        } finally {
            // Runs only after any nested retry has returned, so earlier attempts keep their stream
            // and connection open for the whole chain.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (close) {
                connection.disconnect();
            }
        }
    }

    private void retry() {
        // When checkNetworkInfo returns 0 the download ends without counting attempts:
        // IDownListener listeners get onFailed with RESULT_NET_UNCONNECTED, others Canceled.
        if (context != null && CoreUtils.checkNetworkInfo(context) == 0) {
            if (listener instanceof IDownListener && isActive()) {
                handler.obtainMessage(MSG_FAILED, (int) downloadId, RESULT_NET_UNCONNECTED).sendToTarget();
            } else {
                LogUtil.i(tag, "onRepeatdo:  " + listener);
                handler.obtainMessage(MSG_CANCELED, (int) downloadId, 0).sendToTarget();
            }
        } else if (retryIndex > maxRetry || !isActive()) {
            LogUtil.i(tag, "onRepeatdo:  mRepeatIndex:" + retryIndex);
            handler.obtainMessage(MSG_CANCELED, (int) downloadId, 0).sendToTarget();
        } else {
            try {
                // Sleeps one second on the worker thread, then recurses, so the stack grows by one
                // doDownload and retry pair per attempt.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            retryDownload();
        }
    }


    private void ensureNoMedia(File dir) {
        if (!dir.exists())
            dir.mkdirs();
        File noMedia = new File(dir, ".nomedia");
        // The empty .nomedia file makes the Android media scanner skip this directory; failing to
        // create it is ignored.
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
            }
        }
    }

    private String buildPath(String url, String extension) {
        // An extension starting with '/' is the full target path; otherwise the name is the MD5 of
        // the final URL, then "_." and the extension, in the app's external Downloads directory,
        // so one URL always maps to one file.
        if (!TextUtils.isEmpty(extension) && extension.startsWith("/")) {
            return extension;
        }
        String path = null;
        if (context != null) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            ensureNoMedia(dir);
            path = new File(dir.getAbsolutePath(), String.format("%s_.%s", MD5.getMD5(url), extension)).toString();
        }
        return path;
    }

    private File tempFile(String path) {
        // A partial body never sits under the final name; an old temp file is deleted and
        // recreated empty.
        File file = new File(path + ".io");
        if (file.exists()) {
            try {
                file.delete();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * @param expectedLength 文件期望长度
     * @param file           写入的文件。
     * @return 未发生读写异常时返回 true
     */
    private boolean writeStream(InputStream is, long expectedLength, File file) {
        // Reads 4096-byte chunks; this method closes the output stream, while doDownload closes
        // the input stream.
        byte[] buffer = new byte[4096];
        int n = 0;
        long written = 0;
        long lastTime = 0;
        FileOutputStream os = null;
        int lastPosted = 0;
        try {
            os = new FileOutputStream(file);
            // read runs before isActive, so after a cancel one more chunk is read and dropped.
            while ((n = is.read(buffer)) != -1 && isActive()) {
                written += n;
                os.write(buffer, 0, n);
                // Progress is the percentage of written over expectedLength, using float division so a
                // zero or -1 length does not throw; e.g. 2,500,000 of 10,000,000 bytes gives 25.
                int currentProgress = (int) (100 * written / (expectedLength + 0f));
                // e.g. interval 5 after a post at 20 waits for 25; with contentLength -1 the value
                // is negative and every post is skipped.
                if (currentProgress < lastPosted + interval) {
                    continue;
                }
                // Compares against the field lastProgress, which DownFile resets to 0, not the
                // local lastPosted; a post also needs more than itemTime ms since the last one
                // and a value that has risen.
                if (System.currentTimeMillis() - lastTime > itemTime && currentProgress > lastProgress) {
                    if (lastProgress < 100) {
                        lastProgress = currentProgress;
                        lastTime = System.currentTimeMillis();
                        // Dropping undelivered progress messages leaves only the newest for the
                        // main thread.
                        handler.removeMessages(MSG_PROGRESS);
                        handler.obtainMessage(MSG_PROGRESS, (int) downloadId, lastProgress).sendToTarget();
                        lastPosted = currentProgress;
                    }
                }
            }
            os.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException, including a temp file that cannot be opened.
        return false;
    }

    public static IDownFileListener getListener(DownLoadUtils utils) {
        return utils.listener;
    }

    /**
     * Reports the shared static flag, not this instance's state.
     */
    public static boolean isCanceled() {
        return canceled;
    }

    public static boolean isForceCanceled() {
        return forceCanceled;
    }

}
