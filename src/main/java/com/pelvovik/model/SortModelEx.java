/*
 * Asks SortModel's getData for catalogue items by category and turns each item into the model
 * class a screen needs: effects, filters, stickers, caption styles, pictures, fonts, equalizer
 * presets, library media, downloads or live-room media. Each method only supplies a mapping from
 * an item's fields (id, name, file, cover) to one object. How items are fetched and passed back to
 * the callback is up to SortModel.
 */
package com.pelvovik.model;

import android.content.Context;

import com.pelvovik.demo.live.MediaInfo;
import com.pelvovik.model.equalizer.EqualizerResponse;
import com.pelvovik.mvp.model.SortModel;

/**
 * The catalogue loader for effects, filters and stickers (see {@link SortModel} for the
 * requests and answers).
 */
public class SortModelEx extends SortModel {

    public SortModelEx(Context context, String typeUrl, String dataUrl, String type, CallBack callBack) {
        // All arguments are passed on unchanged; this class keeps no state of its own.
        super(context, typeUrl, dataUrl, type, callBack);
    }

    /**
     * Special effects of a category, as {@link EffectFilterInfo}.
     *
     * @param name the category's name, kept as the effects' type
     */
    public void getEffectsData(String category, String name) {
        // The category is what is requested; name is not sent and is only stored in each result.
        getData(category, item -> new EffectFilterInfo(item.optString("name"), item.optString("file"),
                item.optString("cover"), name));
    }

    /**
     * Filters of a category, as {@link WebFilterInfo}.
     */
    public void getFilterData(String type, String category, String name) {
        // The type goes to the three-argument getData ahead of the category, unlike the other
        // methods here.
        getData(type, category, item -> new WebFilterInfo(item.optString("id"), item.optString("file"),
                item.optString("cover"), item.optString("name"), name));
    }

    /**
     * Stickers of a category, as {@link StyleInfo}; {@code caption} is the package's url.
     */
    public void getStickerData(String category) {
        getData(category, item -> {
            StyleInfo info = new StyleInfo(true, true);
            info.resourceId = item.optString("id");
            // pid comes from the id's hash, so the same id always gives the same pid.
            info.pid = info.resourceId.hashCode();
            info.code = item.optString("name");
            info.caption = item.optString("file");
            info.icon = item.optString("cover");
            info.category = category;
            // index comes from the file url's hash, so entries with the same url share an index.
            info.index = info.caption.hashCode();
            return info;
        });
    }

    /**
     * Equalizer presets of this model's kind, as {@link EqualizerResponse}.
     */
    public void getEqualizer() {
        // Requested with an empty category.
        getData("", item -> new EqualizerResponse(item.optString("id"), item.optString("name"),
                item.optString("file")));
    }

    /**
     * Pictures (backgrounds, book styles) of a category, as {@link ImageBean}: the file's url and
     * its cover.
     */
    public void getBackgroundData(String category) {
        getData(category, item -> new ImageBean(item.optString("file"), item.optString("cover")));
    }

    /**
     * Caption styles (bubbles) of a category, as {@link StyleInfo}; {@code caption} is the
     * package's url.
     */
    public void getSubData(String category) {
        getData(category, item -> {
            // Built exactly like getStickerData's items except for the first StyleInfo argument,
            // false here and true there.
            StyleInfo info = new StyleInfo(false, true);
            info.resourceId = item.optString("id");
            info.pid = info.resourceId.hashCode();
            info.code = item.optString("name");
            info.caption = item.optString("file");
            info.icon = item.optString("cover");
            info.category = category;
            info.index = info.caption.hashCode();
            return info;
        });
    }

    /**
     * The fonts, as {@link TtfInfo}: the name and the font file's url.
     */
    public void getFontData() {
        // Also requested with an empty category; only the name and file are kept.
        getData("", item -> new TtfInfo(item.optString("name"), item.optString("file")));
    }

    /**
     * Media of the material library of a category, as {@link MaterialLibrary}.
     */
    public void getMaterialData(String category) {
        getData(category, item -> new MaterialLibrary(item.optString("file"), item.optString("cover")));
    }

    /**
     * Downloadable items of a category, as {@link ICategoryApi}.
     */
    public void getCategoryData(String category) {
        getData(category, item -> new ICategoryApi(item.optString("id"), item.optString("name"),
                item.optString("file"), item.optString("cover")));
    }

    /**
     * Live-room media (backgrounds) of a category, as {@link MediaInfo}.
     */
    public void getMediaList(String category) {
        // The requested category is also stored in each MediaInfo, with the item's id passed last.
        getData(category, item -> new MediaInfo(item.optString("file"), item.optString("cover"), category,
                item.optString("id")));
    }
}
