/*
 * Backs up stored short-video drafts to a remote server and restores them. uploadBackup and
 * getBackupFile turn a stored draft into a TemplateInfo through getTemplateInfo, write its config,
 * and call createFile, which zips the draft folder and posts the zip and cover as a multipart
 * form. deleteBackup and getListBackup post plain form fields, and parseBackup unzips a downloaded
 * package into a new local draft. init must run before any request, since it sets the URL, uuid
 * and app key they all send. Results reach OnUploadListener through mHandler, tagged with a
 * STATUE_ type.
 */
package com.pelvovik.demo.draft;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.TemplateManager;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.template.LockingType;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.model.template.ReplaceType;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导出草稿上传到服务器，以及从服务器拉取草稿的管理类
 */
public class BackupDraftHandler {
    // HTTP 响应成功的状态码
    private final static int CODE_SUCCESS = 200;
    // 服务器添加草稿
    private static final String DATA_CREATE = "/create";
    // 服务器更新草稿
    private static final String DATA_UPLOAD = "/update";
    // 服务器删除草稿
    private static final String DATA_DELETE = "/delete";
    // 服务器拉取草稿列表
    private static final String DATA_LIST = "/info";

    // 服务器返回数据的 key
    private static final String KEY_DATA = "data";
    /**
     * Result code in the server's JSON reply; 0 means success and any other value is reported as a
     * failure.
     */
    private static final String KEY_CODE = "code";
    /**
     * Error text in the server's JSON reply, passed on to the listener when the code is not 0.
     */
    private static final String KEY_MSG = "msg";
    // 该草稿在服务器端对应的id
    private static final String KEY_UBID = "ubid";

    // 草稿名称
    private static final String KEY_NAME = "title";
    /**
     * Names the cover image part in uploads, and the cover URL in each list entry.
     */
    private static final String KEY_COVER = "cover";
    /**
     * Names the zip part in uploads, and the package URL in each list entry, which also seeds the
     * local download folder name.
     */
    private static final String KEY_FILE = "file";

    /**
     * Form field sent with every create, update, delete and list request, filled from mUUID.
     */
    private static final String KEY_UUID = "uuid";
    /**
     * Form field sent with every request, filled from mAppKey.
     */
    private static final String KEY_APP_KEY = "appkey";
    // 总时长，即草稿的预览时长
    private static final String KEY_DURATION = "duration";
    // 创建时间
    private static final String KEY_CREATE_TIME = "createtime";

    /**
     * Operation types handed to the listener with each result, so one listener can tell which
     * request finished.
     */
    public static final int STATUE_CREATE = 0;
    public static final int STATUE_UPDATE = 1;
    public static final int STATUE_DELETE = 2;
    public static final int STATUE_PARSE = 3;
    public static final int STATUE_INFO_LIST = 4;

    // 通过UUID进行分区分类，不同的uuid下的草稿列表不同
    public static final String UUID = "VEDeluxeDemo";
    // 打包上传草稿所对应的zip的文件名称
    public static final String ZIP_NAME = "file.zip";

    /**
     * Used by getString for messages, by the network check, and by moveToDraft when restoring.
     */
    private final Context mContext;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper, and every
     * listener call runs on that thread.
     */
    private final Handler mHandler;
    // 服务器提供地址
    private String mBackupUrl;
    /**
     * Set by init and sent as the uuid field; blank until init is called.
     */
    private String mUUID;
    /**
     * Set by init and sent as the appkey field.
     */
    private String mAppKey;
    // 用于计算上传进度
    private long mTotalSize;
    /**
     * Bytes written so far in the current upload; createFile resets it to 0 and onProgress adds to
     * it.
     */
    private long mCurrentSize;

    /**
     * May be null; onSuccess, onFailed and onProgress check it before calling it.
     */
    private final OnUploadListener listener;

    /**
     * Must run on a thread that has a Looper, because the Handler binds to the current thread's
     * looper.
     */
    public BackupDraftHandler(Context mContext, OnUploadListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        this.mHandler = new Handler(msg -> false);
    }

    /**
     * An empty ubid selects create and the create endpoint; otherwise the call is an update that
     * also sends the ubid. The upload runs asynchronously, so this returns before any result. On
     * HTTP 200 with code 0 it reports success with the server's ubid and then deletes the draft's
     * template folder.
     */
    private void createFile(final TemplateInfo templateInfo, final String ubid) {
        boolean isCreate = TextUtils.isEmpty(ubid);
        int type = isCreate ? STATUE_CREATE : STATUE_UPDATE;

        TemplateBase base = templateInfo.getBase();
        // The cover is looked up inside the template folder, the same folder that gets zipped.
        String coverPath = base.getCoverPath(templateInfo.getPath());
        // 确保封面存在
        if (!FileUtils.isExist(coverPath)) {
            onFailed(type, "cover does not exist");
            return;
        }
        // zip path
        String zipPath = PathUtils.getFilePath(templateInfo.getPath(), ZIP_NAME);
        if (TextUtils.isEmpty(zipPath)) {
            onFailed(type, "unknown error");
            return;
        }
        // 创建zip文件
        if (!FileUtils.isExist(zipPath)) {
            try {
                // The filter keeps the zip itself, .nomedia, cover.jpg and video.mp4 out of the
                // archive, so the zip never includes itself.
                FileUtils.zip(zipPath, templateInfo.getPath(), new File(templateInfo.getPath()).list((dir, name) -> !Arrays.asList(".nomedia", ZIP_NAME, "cover.jpg", "video.mp4").contains(name)));
            } catch (Exception e) {
                onFailed(type, "zip error " + e.getMessage());
                return;
            }
        }
        // Checked again because zipping can finish without leaving a file behind.
        if (!FileUtils.isExist(zipPath)) {
            onFailed(type, "file does not exist");
            return;
        }
        File file = new File(zipPath);
        File cover = new File(coverPath);
        // 总大小为封面 + zip的大小
        mTotalSize = file.length() + cover.length();
        // 当前大小
        mCurrentSize = 0;

        // Both file parts go through createCustomRequestBody, so every chunk written from either
        // file moves the progress bar.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                // UUID，通过UUID区分不同分区下的数据
                .addFormDataPart(KEY_UUID, mUUID)
                // 验证的appKey
                .addFormDataPart(KEY_APP_KEY, mAppKey)
                // 总时长信息
                .addFormDataPart(KEY_DURATION, String.valueOf(templateInfo.getDuration()))
                // 草稿名称
                .addFormDataPart(KEY_NAME, base.mName)

                .addFormDataPart(KEY_FILE, ZIP_NAME, createCustomRequestBody(file))
                .addFormDataPart(KEY_COVER, "cover.jpg", createCustomRequestBody(cover));
        // The ubid field is sent only on update; a create gets its ubid back in the reply instead.
        if (!isCreate) {
            builder.addFormDataPart(KEY_UBID, ubid);
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(mBackupUrl + (isCreate ? DATA_CREATE : DATA_UPLOAD))
                .post(requestBody)
                .build();

        // A fresh client is built for each upload, with 3-hour connect, read and write timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.HOURS)
                .readTimeout(3, TimeUnit.HOURS)
                .writeTimeout(3, TimeUnit.HOURS)
                .build();

        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own thread; results still reach the listener on
        // mHandler's thread through onSuccess and onFailed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors carry no server code, so they are reported as code 0 with the
                // exception text.
                fail(0, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success needs both HTTP 200 and a JSON code of 0; anything else ends in fail().
                if (response.code() == CODE_SUCCESS) {
                    String body = null;
                    try {
                        if (response.body() != null) {
                            body = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (body != null) {
                        try {
                            JSONObject json = new JSONObject(body);
                            int code = json.optInt(KEY_CODE);
                            String msg = json.optString(KEY_MSG);
                            String data = json.optString(KEY_DATA);
                            if (code != 0) { // fail
                                fail(code, msg);
                            } else {
                                // For an update the caller's ubid is reported back. For a create,
                                // data is parsed as a JSON object and its ubid is used; if data is
                                // empty, the empty ubid is passed through.
                                String id = ubid;
                                if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(data)) {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // 如果是创建的，则通过data进行解析线上的ubid
                                    id = jsonObject.optString(KEY_UBID);
                                }
                                // The success type is the operation type, create or update.
                                onSuccess(type, id);

                                // 上传成功后，删除上传草稿对应的临时文件
                                FileUtils.deleteAll(templateInfo.getPath());
                            }
                        } catch (JSONException e) {
                            // Also reached when the body or data is not a JSON object.
                            e.printStackTrace();
                            fail(0, e.getMessage());
                        }
                    } else {
                        // A 200 reply with no readable body is still a failure.
                        fail(0,"Body null");
                    }

                } else {
                    // Non-200 replies report the HTTP status code and its reason text.
                    fail(response.code(), response.message());
                }
            }

            // Tags every failure from this request with the create or update type chosen above.
            private void fail(int code, String msg) {
                onFailed(type, code, msg);
            }
        });
    }

    /**
     * 将短视频草稿转换为 TemplateInfo
     */
    private TemplateInfo getTemplateInfo(ShortVideoInfoImp draft) {
        // Each scene becomes a TypeScene replace entry built from its first media object; each
        // collage becomes a TypePip entry. The draft's size, name and a local folder are also
        // copied onto the template base.
        TemplateInfo templateInfo = new TemplateInfo(1);
        templateInfo.setShortVideo(draft);

        ArrayList<ReplaceMedia> list = new ArrayList<>();

        List<Scene> sceneList = draft.getSceneList();
        // Running timeline start: each scene starts at the sum of Utils.s2ms of the earlier
        // scenes' timeline durations, so a third scene starts at the first two values added
        // together.
        int time = 0;
        for (int i = 0; i < sceneList.size(); i++) {
            Scene scene = sceneList.get(i);
            // Only the first media object of a scene is used, so every scene must hold at least
            // one.
            MediaObject mediaObject = scene.getAllMedia().get(0);
            ReplaceMedia replaceMedia = new ReplaceMedia(scene.identifier,
                    ReplaceType.TypeScene);
            replaceMedia.setCover(mediaObject.getMediaPath());
            replaceMedia.setMediaObject(mediaObject.copy());
            replaceMedia.setDuration(Utils.s2ms(mediaObject.getDuration()));
            replaceMedia.setBackgroundMedia(scene.getBackground());
            replaceMedia.setBackgroundColor(scene.getBackgroundColor());
            replaceMedia.setTransitionInfo(scene.getTransition());

            replaceMedia.setTimeLineStart(time);
            // The scene's timeline duration is what advances time, not the media's own duration.
            time += Utils.s2ms(scene.getTimeLineDuation());
            // Media that are neither image nor video get no locking type.
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                replaceMedia.setLockingType(LockingType.LockingImage);
            } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                replaceMedia.setLockingType(LockingType.LockingVideo);
            }

            list.add(replaceMedia);
        }

        ArrayList<CollageInfo> collageInfos = draft.getCollageInfos();
        if (collageInfos.size() > 0) {
            for (int j = 0; j < collageInfos.size(); j++) {
                CollageInfo collageInfo = collageInfos.get(j);
                MediaObject mediaObject = collageInfo.getMediaObject();
                ReplaceMedia replaceMedia = new ReplaceMedia(collageInfo.identifier,
                        ReplaceType.TypePip);
                replaceMedia.setCover(mediaObject.getMediaPath());
                replaceMedia.setMediaObject(mediaObject.copy());
                replaceMedia.setDuration(Utils.s2ms(mediaObject.getDuration()));

                // Picture-in-picture entries keep their own start, cast to int, so any fractional
                // part is dropped.
                replaceMedia.setTimeLineStart((int) collageInfo.getStart());
                if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                    replaceMedia.setLockingType(LockingType.LockingImage);
                } else if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    replaceMedia.setLockingType(LockingType.LockingVideo);
                }

                list.add(replaceMedia);
            }
        }

        templateInfo.setReplaceList(list);
        // 标记为草稿
        templateInfo.setDraft(true);
        templateInfo.enabledReverse(true);

        TemplateBase base = templateInfo.getBase();
        base.mName = draft.getName();
        // The description field carries the draft's create time as a decimal string.
        base.mDescription = String.valueOf(draft.getCreateTime());

        // 使用逻辑时以template 的宽高进行控制
        if (draft.getPreviewWidth() > 0 && draft.getPreviewHeight() > 0) {
            // 此处注意处理，有可能会过大
            base.mWidth = draft.getPreviewWidth();
            base.mHeight = draft.getPreviewHeight();
        } else if (draft.getCurProportion() > 0) {
            // Without a preview size the draft's proportion (width / height) gives the size; a
            // draft with neither keeps 0 x 0, which comes back as a draft with neither.
            float ratio = draft.getCurProportion();
            // For example, a ratio of 1.7778 gives (int)(1.7778 × 720) = 1280 × 720, and 0.5625
            // gives 720 × (int)(720 / 0.5625) = 720 × 1280; a ratio of exactly 1 gives 720 × 720.
            if (ratio > 1) { // w > h
                base.mWidth = (int) (ratio * 720);
                base.mHeight = 720;
            } else {
                base.mWidth = 720;
                base.mHeight = (int) (720 / ratio);
            }
        }
        // 按更新时间和名称生成本地目录
        int localPathId = (draft.getUpdateTime() + draft.getName()).hashCode();
        String localPath = PathUtils.getDownloadPath(String.valueOf(localPathId));
        PathUtils.checkPath(new File(localPath));

        templateInfo.setLocalPath(localPath);

        return templateInfo;
    }

    /**
     * 判断是否满足上传的条件
     *
     * @param type 操作类型
     */
    private boolean judgment(int type) {
        // 等同于判空
        if (mContext == null) {
            // True means stop. A null context stops silently, with no listener call.
            return true;
        }

        // With no network a localized failure is reported before any URL check.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onFailed(type, mContext.getString(R.string.please_check_network));
            return true;
        }

        if (TextUtils.isEmpty(mBackupUrl)) {
            onFailed(type, "No URL set");
            return true;
        }
        return false;
    }

    /**
     * Local failures have no server code, so they use 0.
     */
    private void onFailed(int type, String msg) {
        onFailed(type, 0, msg);
    }

    /**
     * 用于计算上传的进度
     * @param progress 本次写入的字节数
     */
    private void onProgress(long progress) {
        // Called from OkHttp's writing thread for each chunk; the running total is read later in
        // the posted runnable.
        mCurrentSize += progress;

        mHandler.post(() -> {
            if (listener != null) {
                // Clamped so the reported fraction never exceeds 1.0.
                if (mCurrentSize > mTotalSize) {
                    mCurrentSize = mTotalSize;
                }
                // For example, 1,525,000 of 3,050,000 bytes gives 0.5.
                listener.onProgress(mCurrentSize * 1.0f / mTotalSize);
            }
        });

    }

    /**
     * 删除草稿
     *
     * @param ubid 草稿信息服务器端对应的id
     */
    public void deleteBackup(final String ubid) {
        // An empty ubid fails before the network and URL checks run.
        if (TextUtils.isEmpty(ubid)) {
            onFailed(STATUE_DELETE, "ubid none");
            return;
        }

        if (judgment(STATUE_DELETE)) {
            return;
        }

        // The runnable runs onBackground and then onEnd; onEnd uses mMsg to decide between success
        // and failure.
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {

            // Stays null on success; otherwise holds the server message or the parse error.
            private String mMsg = null;

            @Override
            public void onBackground() {
                String response = HttpClient.post(mBackupUrl + DATA_DELETE,
                        new NameValuePair[]{
                                new NameValuePair(KEY_APP_KEY, mAppKey),
                                new NameValuePair(KEY_UUID, mUUID),
                                new NameValuePair(KEY_UBID, ubid),
                        });
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws when the code is missing, so that case is reported through the
                    // JSONException message.
                    if (jsonObject.getInt(KEY_CODE) != 0) {
                        mMsg = jsonObject.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onEnd() {
                if (mMsg == null) {
                    onSuccess(STATUE_DELETE, ubid);
                } else {
                    onFailed(STATUE_DELETE, mMsg);
                }
            }
        });
    }

    /**
     * After the config is written it calls createFile, which uploads on its own. It then checks
     * the cover and zip at the same paths, and when both exist it hands their paths to
     * listener.onUploadFile.
     */
    public void getBackupFile(final IShortVideoInfo info) {
        if (info == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }

        if (judgment(STATUE_CREATE)) {
            return;
        }

        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());
        if (draft == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }

        final TemplateInfo templateInfo = getTemplateInfo(draft);

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Both stay null on any early return, so onEnd then makes no onUploadFile call.
            public String filePath = null, coverPath = null;

            @Override
            public void onBackground() {
                // writeInfo returns an empty string on success and a message otherwise; a failed
                // write here ends with no listener call.
                String statue = templateInfo.writeInfo(); // 生成配置文件
                if (!TextUtils.isEmpty(statue)) {
                    return;
                }

                createFile(templateInfo, info.getUBid());

                TemplateBase base = templateInfo.getBase();
                // This local coverPath hides the field of the same name, which is assigned only
                // once every check passes.
                String coverPath = base.getCoverPath(templateInfo.getPath());
                // 确保封面存在
                if (!FileUtils.isExist(coverPath)) {
                    onFailed(STATUE_CREATE, "cover does not exist");
                    return;
                }
                // zip path
                String zipPath = PathUtils.getFilePath(templateInfo.getPath(), ZIP_NAME);
                if (TextUtils.isEmpty(zipPath)) {
                    onFailed(STATUE_CREATE, "unknown error");
                    return;
                }
                // 创建zip文件
                if (!FileUtils.isExist(zipPath)) {
                    try {
                        FileUtils.zip(zipPath, templateInfo.getPath(), new File(templateInfo.getPath()).list((dir, name) -> !Arrays.asList(".nomedia", ZIP_NAME, "cover.jpg", "video.mp4").contains(name)));
                    } catch (Exception e) {
                        onFailed(STATUE_CREATE, "zip error " + e.getMessage());
                        return;
                    }
                }
                if (!FileUtils.isExist(zipPath)) {
                    onFailed(STATUE_CREATE, "file does not exist");
                    return;
                }
                this.filePath = zipPath;
                this.coverPath = coverPath;
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(coverPath)) {
                    listener.onUploadFile(filePath, coverPath);
                }
            }
        });
    }

    /**
     * 从服务器拉取草稿列表
     */
    public void getListBackup() {
        // Fetches every backup under this uuid and app key, and marks which ones are already
        // stored locally by matching ubid and time.
        if (judgment(STATUE_INFO_LIST)) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private String mMsg;
            // Filled in onBackground and read in onEnd.
            private final ArrayList<IShortVideoInfo> mList = new ArrayList<>();

            private void onParseDataJson(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws on a missing code; a code other than 0 keeps the list empty
                    // and records the message.
                    if (jsonObject.getInt(KEY_CODE) == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray(KEY_DATA);
                        if (jsonArray != null) {
                            int length = jsonArray.length();
                            String path;
                            // 全量本地草稿数据获取，用于判断当前草稿列表中的草稿是否下载到本地
                            // 结合ubid和updateTime进行匹配
                            ArrayList<IShortVideoInfo> allDraftList = DraftManager.getInstance().getAll();
                            for (int i = 0; i < length; i++) {
                                JSONObject data = jsonArray.optJSONObject(i);
                                if (data != null) {
                                    String ubid = data.optString(KEY_UBID);
                                    String fileUrl = data.optString(KEY_FILE);
                                    String cover = data.optString(KEY_COVER);
                                    String name = data.optString(KEY_NAME);
                                    // optDouble yields NaN when duration is missing, and NaN
                                    // survives the cast to float.
                                    float duration = (float) data.optDouble(KEY_DURATION);
                                    long time = DateTimeUtils.pare(data.optString(KEY_CREATE_TIME));

                                    // Reset for each server entry so a match from an earlier entry
                                    // is not carried over.
                                    path = null;
                                    boolean isUpload = true;
                                    // 查找本地是否有对应的草稿
                                    for (int j = 0; j < allDraftList.size(); j++) {
                                        IShortVideoInfo info = allDraftList.get(j);
                                        // A local draft matches when its ubid is the same and its
                                        // update time is not earlier than the server's create
                                        // time; for example, a server time of 1000 matches local
                                        // times of 1000 or 1200 but not 900.
                                        if (ubid.equals(info.getUBid()) && info.getUpdateTime() >= time) {
                                            // 当前草稿已下载到本地，则使用本地草稿路径
                                            if (path == null) {
                                                path = info.getBasePath();
                                            }
                                            // With several matching local drafts, the last one
                                            // checked decides isUpload, unless one of them has not
                                            // been uploaded.
                                            isUpload = info.isUpload();

                                            // 找到未上传的本地草稿时结束查找
                                            if (!isUpload) {
                                                path = info.getBasePath();
                                                // Setting j to the list size ends the inner loop, so
                                                // a draft that has not been uploaded wins over any
                                                // earlier match for both path and isUpload.
                                                j = allDraftList.size();
                                            }
                                        }
                                    }

                                    // When nothing matches, the entry points to a draft-folder
                                    // path named by the hash of its file URL, and isUpload stays
                                    // true.
                                    if (path == null) {
                                        path = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(fileUrl.hashCode()));
                                    }

                                    // Each entry becomes a ShortVideoInfoImp carrying the resolved
                                    // path, backup fields and upload flag.
                                    ShortVideoInfoImp shortVideoInfo = new ShortVideoInfoImp(time, duration);
                                    shortVideoInfo.setBackup(path, name, ubid, fileUrl, cover);
                                    shortVideoInfo.setUpload(isUpload);
                                    mList.add(shortVideoInfo);
                                }
                            }
                        }
                    } else {
                        mMsg = jsonObject.optString(KEY_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mMsg = e.getMessage();
                }
            }

            @Override
            public void onBackground() {
                String response = HttpClient.post(mBackupUrl + DATA_LIST,
                        new NameValuePair[]{
                                new NameValuePair(KEY_APP_KEY, mAppKey),
                                new NameValuePair(KEY_UUID, mUUID)
                        });
                if (!TextUtils.isEmpty(response)) {
                    onParseDataJson(response);
                } else {
                    // An empty response is reported with a localized load-failure message.
                    mMsg = mContext.getString(R.string.load_http_failed);
                }
            }

            @Override
            public void onEnd() {
                // An empty list is reported as a failure even when the server answered code 0 with
                // an empty array; mMsg is then null.
                if (mList.size() <= 0) {
                    onFailed(STATUE_INFO_LIST, mMsg);
                } else {
                    if (listener != null) {
                        listener.onUploadList(mList);
                    }
                }
            }
        });
    }

    /**
     * Must be called before any request; judgment rejects every request while the URL is empty.
     */
    public void init(String uuid, String appKey, String url) {
        mBackupUrl = url;
        mUUID = uuid;
        mAppKey = appKey;
    }

    /**
     * 用于服务器上下载草稿该包后，对包进行解压并进行本地草稿的创建
     * @param info 草稿信息
     * @param path 下载的草稿包路径
     */
    public void parseBackup(IShortVideoInfo info, String path) {
        // 验证Info准确性及path路径准确性
        if (info != null && FileUtils.isExist(path)) {
            // 验证path对应path存在，然后执行解压操作
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Null means success; any other value is the failure text sent to the listener.
                private String mMsg = null;

                @Override
                public void onBackground() {
                    String targetPath = info.getBasePath();
                    // The draft's own base path is used only when it is set and does not exist
                    // yet; otherwise a new folder named by Utils.getId() is used, so an existing
                    // folder is never unzipped into.
                    if (targetPath == null || FileUtils.isExist(targetPath)) {
                        targetPath = PathUtils.getFilePath(PathUtils.getDraftPath(), String.valueOf(Utils.getId()));
                    }

                    String zipPath = null;
                    try {
                        // An IOException leaves zipPath null, which is then reported as "err
                        // unzip".
                        zipPath = FileUtils.unzip(path, targetPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(zipPath)) {
                        // succeed

                        // 配置本地草稿
                        if (TemplateManager.getInstance().setLocalPath(zipPath)) {
                            ShortVideoInfoImp shortInfo = TemplateManager.getInstance().getTemplateInfo().getShortInfoImp();

                            // Backup fields come from the server entry, not from the unzipped
                            // config.
                            shortInfo.setBackup(targetPath, info.getName(), info.getUBid(), info.getBackupFile(), info.getCover());

                            shortInfo.moveToDraft(mContext);

                            // The package's own create time is kept when it is positive, else the
                            // server's is used; either way the update time becomes now.
                            if (shortInfo.getCreateTime() <= 0) {
                                // 草稿中没有创建时间，以服务器返回的创建时间为准
                                shortInfo.setTime(info.getCreateTime(), System.currentTimeMillis());
                            } else {
                                shortInfo.setTime(shortInfo.getCreateTime(), System.currentTimeMillis());
                            }
                            shortInfo.setDraftSize(Utils.getFileOrFilesSize(shortInfo.getBasePath()));
                            shortInfo.setUIConfiguration(SdkEntry.getSdkService().getUIConfig());
                            shortInfo.setExportConfiguration(SdkEntry.getSdkService().getExportConfig());
                            // 写入草稿库中，生成对应的draftId
                            shortInfo.setId(DraftManager.getInstance().insert(shortInfo));
                        } else {
                            mMsg = "Configuration file failed";
                        }

                        // The downloaded package is deleted whenever unzipping succeeded, even if
                        // loading the config failed.
                        FileUtils.deleteAll(path);

                    } else {
                        // fail
                        mMsg = "err unzip";
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    if (mMsg == null) {
                        onSuccess(STATUE_PARSE, null);
                    } else {
                        onFailed(STATUE_PARSE, mMsg);
                    }
                }
            });
            // Returning here means "No file" is reported only when info is null or the package is
            // missing.
            return;
        }
        onFailed(STATUE_PARSE, "No file");
    }

    /**
     * Checks the input, network and URL, then on a worker thread writes the template config and
     * starts the upload.
     */
    public void uploadBackup(final IShortVideoInfo info) {
        if (info == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }
        if (judgment(STATUE_CREATE)) {
            return;
        }

        ShortVideoInfoImp draft = DraftManager.getInstance().queryOne(info.getId());
        if (draft == null) {
            onFailed(STATUE_CREATE, "draft none");
            return;
        }

        final TemplateInfo templateInfo = getTemplateInfo(draft);

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Holds writeInfo's message; empty means the config was written and the upload has
            // started.
            public String writeStatue;

            @Override
            public void onBackground() {
                writeStatue = templateInfo.writeInfo();
                if (!TextUtils.isEmpty(writeStatue)) {
                    return;
                }

                createFile(templateInfo, info.getUBid());
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Only a config-write failure is reported here; the upload's own result arrives
                // through createFile's callbacks.
                if (!TextUtils.isEmpty(writeStatue)) {
                    onFailed(STATUE_CREATE, writeStatue);
                }
            }
        });
    }

    /**
     * The second argument carries the ubid for create, update and delete, and null for parse.
     */
    private void onSuccess(int type, String msg) {
        mHandler.post(() -> {
            if (listener != null) {
                listener.onUploadSuccess(type, msg);
            }
        });
    }

    private void onFailed(int type, int code, String msg) {
        mHandler.post(() -> {
            if (listener != null) {
                listener.onUploadFail(type, code, msg);
            }
        });
    }

    /**
     * 带上传进度回调的RequestBody
     * @param file 文件
     * @return RequestBody
     */
    private RequestBody createCustomRequestBody(final File file) {
        // Streams the file in reads of up to 2048 bytes and reports each read to onProgress, so
        // progress follows the bytes actually written.
        return new RequestBody() {

            @Override
            public okhttp3.MediaType contentType() {
                return okhttp3.MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // A known length lets the multipart body declare a total size instead of a
                // streamed one.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                try {
                    // A new source is opened on each call; any read or write exception is printed
                    // and swallowed.
                    Source source = Okio.source(file);
                    Buffer buf = new Buffer();
                    // Each pass reads up to 2048 bytes into buf, and writing exactly readCount
                    // bytes drains buf so the next read starts from empty.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        onProgress(readCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
