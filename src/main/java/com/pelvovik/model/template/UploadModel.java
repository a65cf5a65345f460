/*
 * Talks to a template server in two steps: createType asks for a type id, and uploadTemplateFile
 * sends a template folder as a multipart form with its zipped contents, video and cover. Both
 * methods check the context and network first, then do their work on a pool thread. Upload
 * failures and success are posted through mHandler to the listener. The type id is delivered from
 * the pool task's onEnd, and upload progress is reported directly from the thread writing the
 * request body.
 */
package com.pelvovik.model.template;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.PathUtils;
import com.alvaza.AlvaZa;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadModel {
    /**
     * Form and JSON field names shared with the server; the type id comes back under data.type_id
     * and is sent again as utid on upload.
     */
    private static final String KEY_APP_KEY = "appkey";
    private static final String KEY_COVER = "cover";
    private static final String KEY_DATA = "data";
    private static final String KEY_DESC = "desc";
    private static final String KEY_FILE = "file";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_NAME = "name";
    private static final String KEY_PICTURE_NEED = "picture_need";
    private static final String KEY_TEXT_NEED = "text_need";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_UTID = "utid";
    private static final String KEY_VERSION = "version";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_WIDTH = "width";

    private final Context mContext;

    public interface OnTemplateUploadListener {
        void createTypeId(String typeId);

        void onFailed(String message);

        void onSuccess();

        void onProgress(String progress);
    }

    private final OnTemplateUploadListener mListener;
    private final Handler mHandler;

    public UploadModel(Context context, OnTemplateUploadListener listener) {
        this.mListener = listener;
        this.mContext = context;
        // The handler binds to the Looper of the thread that builds this model, so listener calls
        // posted through it run there; building the model on a thread without a Looper fails.
        mHandler = new Handler(msg -> false);
    }

    /**
     * Name of the archive built inside the template folder; an existing file with this name is
     * reused rather than rebuilt.
     */
    public static final String ZIP_NAME = "file.zip";

    /**
     * Turns each byte into two lowercase hex digits. Adding 0x100 forces a leading digit that
     * substring then drops, e.g. 0x0a gives 10a and then 0a.
     */
    private String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (byte md5Byte : md5Bytes) {
            returnVal += Integer.toString((md5Byte & 0xff) + 0x100, 16)
                    .substring(1);
        }
        return returnVal.toLowerCase();
    }

    /**
     * Hashes the file in 1024-byte chunks and returns null if it cannot be opened or read.
     */
    private String fileToMD5(String filePath) {
        InputStream inputStream = null;
        String hash = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0)
                    md5.update(buffer, 0, numRead);
            }
            hash = convertHashToString(md5.digest());
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hash;
    }

    /**
     * 获取模版Type
     */
    public void createType(String url, String appkey, String name, String type) {
        // A missing context gets an empty message, since no string resource can be read without
        // it.
        if (mContext == null) {
            onFailed("");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.please_check_network));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Stays null unless the response parses and has a data object; a data object without
            // type_id yields an empty string from optString.
            public String typeId = null;

            @Override
            public void onBackground() {
                String responseJson = HttpClient.post(url, new NameValuePair[]{new NameValuePair(KEY_NAME, name),
                        new NameValuePair(KEY_APP_KEY, appkey), new NameValuePair(KEY_VERSION, AlvaZa.getVersionCode() + ""),
                        new NameValuePair(KEY_TYPE, type)});
                if (!TextUtils.isEmpty(responseJson)) {
                    try {
                        JSONObject jsonParent = new JSONObject(responseJson);
                        JSONObject jsonData = jsonParent.optJSONObject(KEY_DATA);
                        if (jsonData != null) {
                            this.typeId = jsonData.optString(KEY_TYPE_ID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onEnd() {
                if (mListener != null)
                    mListener.createTypeId(typeId);
            }
        });
    }

    /**
     * Checks run in the order video, cover, zip, and the first missing one ends the upload with a
     * failure message; all three files must exist before the request is built.
     */
    public void uploadTemplateFile(TemplateInfo info, String url, String appkey, String typeId, String type) {
        if (info == null || TextUtils.isEmpty(info.getPath()) || mContext == null) {
            onFailed("info null");
            return;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(mContext.getString(R.string.please_check_network));
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            @Override
            public void onBackground() {
                TemplateBase base = info.getBase();
                int pictureNeed = base.mPictureNeed;
                int videoNeed = base.mVideoNeed;
                // When the config declares no picture or video slots, info.getReplace(true) is
                // called and the counts are read from base again, so whatever that call leaves on
                // base is what gets sent.
                if (pictureNeed == 0 && videoNeed == 0) {
                    info.getReplace(true);
                    pictureNeed = base.mPictureNeed;
                    videoNeed = base.mVideoNeed;
                }
                String videoPath = base.getVideoPath(info.getPath());
                if (!FileUtils.isExist(videoPath)) {
                    onFailed("video does not exist");
                    return;
                }
                String coverName;
                // The cover name decides both the form file name and which cover file is left out
                // of the zip.
                if (info.getBase().mIsCoverWebp) {
                    coverName = "cover.webp";
                } else {
                    coverName = "cover.jpg";
                }
                String coverPath = base.getCoverPath(info.getPath());
                if (!FileUtils.isExist(coverPath)) {
                    onFailed("cover does not exist");
                    return;
                }
                String zipPath = PathUtils.getFilePath(info.getPath(), ZIP_NAME);
                if (TextUtils.isEmpty(zipPath)) {
                    onFailed("unknown error");
                    return;
                }
                // A zip left from an earlier run is sent as is, so changes made to the folder
                // after it was built are not picked up.
                if (!FileUtils.isExist(zipPath)) {
                    try {
                        //进行zip打包
                        FileUtils.zip(zipPath, info.getPath(), new File(info.getPath()).list((dir, name) -> !Arrays.asList(".nomedia", ZIP_NAME, coverName, KEY_VIDEO + ".mp4").contains(name)));
                    } catch (Exception e) {
                        onFailed("zip error " + e.getMessage());
                        return;
                    }
                }
                if (!FileUtils.isExist(zipPath)) {
                    onFailed("file does not exist");
                    return;
                }
                // Each file part reports progress under its own label, so the percentage starts
                // again from 0 for each of the zip, the video and the cover.
                RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(KEY_FILE, ZIP_NAME, createCustomRequestBody(new File(zipPath), mContext.getString(R.string.zip_file), mListener))
                        .addFormDataPart(KEY_VIDEO, KEY_VIDEO + ".mp4", createCustomRequestBody(new File(videoPath), mContext.getString(R.string.select_media_title_video), mListener))
                        .addFormDataPart(KEY_COVER, coverName, createCustomRequestBody(new File(coverPath), mContext.getString(R.string.cover), mListener))
                        .addFormDataPart(KEY_APP_KEY, appkey)
                        .addFormDataPart(KEY_NAME, base.mName)
                        .addFormDataPart(KEY_DESC, base.mDescription)
                        .addFormDataPart(KEY_PICTURE_NEED, String.valueOf(pictureNeed))
                        .addFormDataPart(KEY_VIDEO_NEED, String.valueOf(videoNeed))
                        .addFormDataPart(KEY_TEXT_NEED, String.valueOf(base.mTextNeed))
                        .addFormDataPart(KEY_VERSION, String.valueOf(AlvaZa.getVersionCode()))
                        .addFormDataPart(KEY_TYPE, type)
                        .addFormDataPart(KEY_WIDTH, String.valueOf(info.getWidth()))
                        .addFormDataPart(KEY_HEIGHT, String.valueOf(info.getHeight()))
                        .addFormDataPart(KEY_UTID, typeId)
                        .build();
                final Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody).build();
                // Ten-minute connect, read and write timeouts leave room for large archives and
                // videos on slow links.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.MINUTES)
                        .readTimeout(10, TimeUnit.MINUTES)
                        .writeTimeout(10, TimeUnit.MINUTES)
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once and the result arrives on an OkHttp thread. Only HTTP
                // 200 counts as success; any other code fails with the response message.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        onFailed(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.code() == 200) {
                            onSuccess();
                        } else {
                            onFailed(response.message());
                        }
                    }
                });
            }
        });
    }

    /**
     * Streams a file as raw bytes and announces its size up front, so the multipart body knows
     * each part's length.
     */
    private RequestBody createCustomRequestBody(final File file, final String name, final OnTemplateUploadListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long remaining = contentLength();
                    long readCount = 0;
                    long record;
                    // Copies up to 2048 bytes per read and reports the running percentage, e.g.
                    // name Cover with 1024 of 4096 bytes sent gives Cover25.0 %. An exception
                    // while copying is printed and not rethrown.
                    while ((record = source.read(buf, 2048)) != -1) {
                        sink.write(buf, record);
                        readCount += record;
                        listener.onProgress(String.format(Locale.CHINA, "%s%.1f %%", name, 100f * readCount / remaining));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Posting through mHandler moves the listener call off the pool and OkHttp threads onto the
     * handler's thread.
     */
    private void onFailed(final String message) {
        mHandler.post(() -> {
            if (mListener != null)
                mListener.onFailed(message);
        });
    }

    private void onSuccess() {
        mHandler.post(() -> {
            if (mListener != null)
                mListener.onSuccess();
        });
    }
}
