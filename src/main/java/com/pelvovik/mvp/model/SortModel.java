/*
 * Every public ask builds a form body and goes through post. post queues the request on one
 * OkHttpClient shared by all instances, keeps the Call in mCalls until it finishes, checks the
 * HTTP status and the JSON code, and passes the data field to a per-request handler that parses
 * it. Parsed results and failures are posted to the main thread. onSort, onData, onPage or
 * onFailed then dispatch them according to which callback interface mCallBack implements, so one
 * model can serve list, paged or combined screens. recycle cancels what is queued and clears
 * mCallBack, after which posted results find no callback and are dropped.
 */
package com.pelvovik.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.model.WebMusicInfo;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.model.template.TemplateShowInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads the material catalogue: the categories of a kind of material ({@code typeUrl}) and the
 * items of one category ({@code dataUrl}). Answers reach the callback on the main thread.
 * <p>
 * The catalogue is asked with a form POST and answers JSON:
 * <ul>
 * <li>categories: {@code type=<kind>&ver=<min version>} &rarr;
 * {@code {"code":0,"data":[{"id","name","icon_checked","icon_unchecked"}]}}</li>
 * <li>items: {@code type=<kind>&category=<id>[&page=<n>]} &rarr;
 * {@code {"code":0,"data":[{"id","name","cover","file",...}]}}, paged lists as
 * {@code {"code":0,"data":{"list":[...],"current_page":n,"last_page":m}}}</li>
 * </ul>
 * Any other code fails with the answer's {@code msg}.
 */
public class SortModel {

    /**
     * What every callback has: the failure.
     */
    public interface CallBack {
        void onFailed(String msg);
    }

    public interface SortCallBack extends CallBack {
        void onSort(ArrayList<ISortApi> sortApis);
    }

    public interface DataCallBack extends CallBack {
        void onData(List<?> list, String category);
    }

    public interface PageCallBack<E> extends CallBack {
        void onData(List<E> list, String category, int currentPage, int lastPage);
    }

    public interface SortAndDataCallBack<E> extends CallBack {
        void onSort(ArrayList<ISortApi> sortApis);

        void onData(List<E> list, String category);
    }

    /**
     * Created lazily by getClient and kept for the process, so every model reuses one connection
     * pool and dispatcher.
     */
    private static OkHttpClient sClient;

    protected final Context mContext;
    protected final String mTypeUrl;
    protected final String mDataUrl;
    protected final String mType;
    /**
     * Not final: recycle sets it to null, which is why every main-thread dispatch rechecks it.
     */
    protected CallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls still in flight, guarded by synchronizing on the list itself. OkHttp callbacks remove
     * entries from its worker threads while recycle may run on another thread.
     */
    private final List<Call> mCalls = new ArrayList<>();

    /**
     * @param typeUrl  where the categories are asked (null when only items are asked)
     * @param dataUrl  where the items of a category are asked
     * @param type     the kind of material, e.g. "cloud_music", "stickers"
     */
    public SortModel(Context context, String typeUrl, String dataUrl, String type, CallBack callBack) {
        mContext = context;
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
        mType = type;
        mCallBack = callBack;
    }

    /**
     * Synchronized so that two models asking for the client at the same moment cannot each build
     * one.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * Asks all the categories of this model's kind.
     */
    public void getApiSort() {
        getApiSort(-1);
    }

    /**
     * Asks the categories of this model's kind.
     *
     * @param ver the lowest resource version wanted, -1 for all
     */
    public void getApiSort(int ver) {
        FormBody.Builder form = new FormBody.Builder().add("type", mType);
        // Any negative ver, not only -1, leaves the field out of the form.
        if (ver >= 0) {
            form.add("ver", String.valueOf(ver));
        }
        post(mTypeUrl, form.build(), data -> {
            // The cast throws ClassCastException if data is not an array; post catches that and
            // reports it through onFailed.
            ArrayList<ISortApi> list = parseSorts((JSONArray) data);
            onSort(list);
        });
    }

    /**
     * Asks one page of cloud music of a category; answers a {@link PageCallBack}.
     */
    public void getMusic(String type, String category, int page) {
        FormBody body = new FormBody.Builder().add("type", type).add("category", category)
                .add("page", String.valueOf(page)).build();
        post(mDataUrl, body, data -> {
            JSONObject json = (JSONObject) data;
            // A missing list gives an empty page rather than a failure.
            JSONArray array = json.optJSONArray("list");
            List<WebMusicInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    list.add(new WebMusicInfo(item.optString("id"), item.optString("name"),
                            item.optString("file"), item.optLong("duration")));
                }
            }
            // Missing page fields fall back first to the asked page and then to the current one,
            // so a reply without them reads as a single last page. For example, page 3 with
            // neither field gives current 3 and last 3.
            int current = json.optInt("current_page", page);
            int last = json.optInt("last_page", current);
            onPage(list, category, current, last);
        });
    }

    /**
     * Asks one page of templates of a category or, when {@code isSearch}, those found by the
     * text; answers a {@link PageCallBack} with {@code apiName} in place of the category.
     *
     * @param apiName which templates: "templateapi", or "templateapi_books" for the book ones
     */
    public void getTemplate(String category, String apiName, boolean isSearch, int page) {
        // The text goes under keyword when searching and under category otherwise, never under
        // both.
        FormBody body = new FormBody.Builder().add("type", mType).add("api", apiName)
                .add(isSearch ? "keyword" : "category", category).add("page", String.valueOf(page)).build();
        post(mDataUrl, body, data -> {
            JSONObject json = (JSONObject) data;
            JSONArray array = json.optJSONArray("list");
            List<TemplateShowInfo> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TemplateShowInfo info = new TemplateShowInfo();
                    info.setId(item.optString("id"));
                    info.setName(item.optString("name"));
                    info.setDescription(item.optString("desc"));
                    info.setCover(item.optString("cover"));
                    info.setVideo(item.optString("video"));
                    info.setFile(item.optString("file"));
                    info.setWidth((float) item.optDouble("width", 0));
                    info.setHeight((float) item.optDouble("height", 0));
                    info.setDuration((float) item.optDouble("duration", 0));
                    info.setPictureNeed(item.optInt("picture_need"));
                    info.setVideoNeed(item.optInt("video_need"));
                    info.setTextNeed(item.optInt("text_need"));
                    list.add(info);
                }
            }
            int current = json.optInt("current_page", page);
            int last = json.optInt("last_page", current);
            // The callback receives apiName rather than the category, which is what separates the
            // two template lists.
            onPage(list, apiName, current, last);
        });
    }

    /**
     * Asks the flower-text styles of a category; with no category the categories are asked first
     * and the first one's styles follow.
     */
    public void getFlower(String category) {
        // Items are asked directly when a category is given or when there is no category URL. An
        // empty category with a null mTypeUrl therefore asks items for an empty category.
        if (TextUtils.isEmpty(category) && mTypeUrl != null) {
            FormBody body = new FormBody.Builder().add("type", mType).build();
            post(mTypeUrl, body, data -> {
                ArrayList<ISortApi> sorts = parseSorts((JSONArray) data);
                onSort(sorts);
                // The second request starts from the first one's OkHttp thread and is tracked in
                // mCalls like any other, so recycle cancels it too. An empty category list ends
                // here, with only onSort delivered.
                if (!sorts.isEmpty()) {
                    getFlower(sorts.get(0).getId());
                }
            });
            return;
        }
        getData(category, item -> new Flower(item.optString("file"), item.optString("cover"),
                category, item.optString("id")));
    }

    /**
     * Drops the callback and the requests still running.
     */
    public void recycle() {
        // Cancelled calls that reach onFailure stay silent there, because isCanceled is true.
        synchronized (mCalls) {
            for (Call call : mCalls) {
                call.cancel();
            }
            mCalls.clear();
        }
        // Results already posted to the main thread still run, but they find mCallBack null and do
        // nothing.
        mCallBack = null;
    }

    /**
     * Turns one item of a category reply into the object handed to the callback; a JSONException
     * it throws fails the whole request.
     */
    protected interface ItemParser {
        Object parse(JSONObject item) throws JSONException;
    }

    /**
     * Asks the items of a category of this model's kind and hands them to the callback.
     */
    protected void getData(String category, ItemParser parser) {
        getData(mType, category, parser);
    }

    /**
     * The category doubles as the key the items are handed over with.
     */
    protected void getData(String type, String category, ItemParser parser) {
        getData(type, category, parser, category);
    }

    /**
     * @param key what the items are handed over with (in place of the category)
     */
    private void getData(String type, String category, ItemParser parser, String key) {
        // A model of no kind (the music video's backgrounds) asks by category alone.
        FormBody.Builder form = new FormBody.Builder();
        // Only the type field is optional; category is always added.
        if (type != null) {
            form.add("type", type);
        }
        FormBody body = form.add("category", category).build();
        post(mDataUrl, body, data -> {
            JSONArray array = (JSONArray) data;
            List<Object> list = new ArrayList<>();
            // One item that fails to parse fails the whole list; no partial list is delivered.
            for (int i = 0; i < array.length(); i++) {
                list.add(parser.parse(array.getJSONObject(i)));
            }
            onData(list, key);
        });
    }

    /**
     * Animation packages of a category, as {@link AnimInfo}; they are handed over with their type
     * (1 in, 2 out, 3 group) in place of the category.
     */
    public void getNewAnim(String category, int type) {
        // The type number becomes the key, so in, out and group lists arrive through one callback
        // and are told apart by it. The downloaded flag comes from whether a file already exists
        // at the local path.
        getData(mType, category, item -> {
            String file = item.optString("file");
            AnimInfo info = new AnimInfo(item.optString("name"), item.optString("cover"), type, file);
            info.setNetworkId(category, item.optString("id"));
            info.setLocalFilePath(PathUtils.getAnimPath(file));
            info.setDownloaded(PathUtils.fileExists(info.getLocalFilePath()));
            return info;
        }, String.valueOf(type));
    }

    private ArrayList<ISortApi> parseSorts(JSONArray array) throws JSONException {
        ArrayList<ISortApi> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            ISortApi sort = new ISortApi(item.optString("id"), item.optString("name"),
                    item.optString("icon_checked"), item.optString("icon_unchecked"));
            sort.setType(mType);
            list.add(sort);
        }
        return list;
    }

    /**
     * Receives the reply's data field untyped; each caller casts it to the array or object it
     * expects.
     */
    private interface DataHandler {
        void onData(Object data) throws JSONException;
    }

    private void post(String url, FormBody body, DataHandler handler) {
        Request request = new Request.Builder().url(url).post(body).build();
        Call call = getClient().newCall(request);
        synchronized (mCalls) {
            mCalls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                remove(call);
                // A failure caused by recycle's cancel is not reported.
                if (!call.isCanceled()) {
                    onFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                remove(call);
                // try-with-resources closes the body on every path, including the early returns.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        onFailed("HTTP " + response.code());
                        return;
                    }
                    JSONObject json = new JSONObject(responseBody.string());
                    // A missing code reads as -1, so a reply without one fails like any non-zero
                    // code.
                    if (json.optInt("code", -1) != 0) {
                        onFailed(json.optString("msg"));
                        return;
                    }
                    // The handler runs on OkHttp's thread, and only what it posts reaches the main
                    // thread. JSONException and ClassCastException from its parsing end in
                    // onFailed.
                    handler.onData(json.get("data"));
                } catch (IOException | JSONException | ClassCastException e) {
                    onFailed(e.getMessage());
                }
            }
        });
    }

    private void remove(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }

    private void onFailed(String msg) {
        // Every dispatch posts to the main looper and reads mCallBack only when the post runs, so
        // a recycle between the reply and the post silences it.
        mHandler.post(() -> {
            if (mCallBack != null) {
                mCallBack.onFailed(msg);
            }
        });
    }

    private void onSort(ArrayList<ISortApi> list) {
        mHandler.post(() -> {
            // A callback that takes no categories gets nothing here.
            if (mCallBack instanceof SortCallBack) {
                ((SortCallBack) mCallBack).onSort(list);
            } else if (mCallBack instanceof SortAndDataCallBack) {
                ((SortAndDataCallBack<?>) mCallBack).onSort(list);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onData(List<Object> list, String category) {
        mHandler.post(() -> {
            // A PageCallBack given a plain list sees it as page 1 of 1.
            if (mCallBack instanceof DataCallBack) {
                ((DataCallBack) mCallBack).onData(list, category);
            } else if (mCallBack instanceof SortAndDataCallBack) {
                ((SortAndDataCallBack) mCallBack).onData(list, category);
            } else if (mCallBack instanceof PageCallBack) {
                ((PageCallBack) mCallBack).onData(list, category, 1, 1);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onPage(List<?> list, String category, int currentPage, int lastPage) {
        mHandler.post(() -> {
            // For a callback that takes plain lists, the page numbers are dropped; any other
            // callback gets nothing.
            if (mCallBack instanceof PageCallBack) {
                ((PageCallBack) mCallBack).onData(list, category, currentPage, lastPage);
            } else if (mCallBack instanceof DataCallBack) {
                ((DataCallBack) mCallBack).onData(list, category);
            }
        });
    }
}
