package com.alvaza;

import android.content.Context;
import android.renderscript.Matrix4f;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.customFilter.TextureResource;
import com.alvaza.customFilter.UniformValue;
import com.alvaza.models.VisualCustomFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and works only on its arguments.
 */
class CustomFilterParser {


    /**
     * Every entry must have a "name" or getString throws JSONException. Returns null when the
     * array is empty, or when several filters are given and none left after pruning has inputs.
     * Filters with the same name share one map slot, and the later one replaces the earlier.
     */
    public static VisualCustomFilter parseFilters(Context context, JSONArray jsonFilters, boolean bHasCur, float dur, String filterPath, String frameFile) throws JSONException {

        // Insertion order follows the JSON, so the search after pruning returns the earliest
        // remaining filter that has inputs.
        LinkedHashMap<String, VisualCustomFilter> map = new LinkedHashMap<>();

        for (int i = 0; i < jsonFilters.length(); i++) {
            JSONObject filter = jsonFilters.getJSONObject(i);
            String builtInEffect = filter.optString("builtIn", "");
            VisualCustomFilter neededEffect;
            if (!TextUtils.isEmpty(builtInEffect)) {
                neededEffect = new VisualCustomFilter(false, builtInEffect);
            } else {
                neededEffect = new VisualCustomFilter();
            }
            // A non-positive dur leaves the filter's own default duration, which parseTextures
            // later reads.
            if (dur > 0) {
                neededEffect.setDuration(dur); // 设置时长
            }
            neededEffect.setRepeatMode(filter.optInt("repeatMode", 0));
            neededEffect.setName(filter.getString("name"));
            map.put(neededEffect.getName(), neededEffect);
            // Runs after setDuration because parseTextures spreads frame sequences over
            // effect.getDuration().
            parseFilter(context, neededEffect, bHasCur, filter, filterPath, frameFile);
        }

        // Collects every filter named as another's input, once per mention; these inner nodes are
        // removed before the head is chosen.
        List<VisualCustomFilter> needDeleteEffects = new ArrayList<>();
        // A second pass is needed so an input may name a filter that appears later in the array.
        for (int i = 0; i < jsonFilters.length(); i++) {
            JSONObject filter = jsonFilters.getJSONObject(i);
            JSONArray array = filter.optJSONArray("inputEffect");
            if (array == null || array.length() <= 0) {
                continue;
            }
            String name = filter.getString("name");
            VisualCustomFilter effect = map.get(name);
            if (effect == null) {
                continue;
            }
            List<VisualCustomFilter> inputs = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                String cur = array.getString(j);
                VisualCustomFilter curEffect = map.get(cur);
                inputs.add(curEffect);
                needDeleteEffects.add(curEffect);
            }
            effect.setInput(inputs);
        }

        VisualCustomFilter neededEffect = null;
        // Example: with A, B and C, where C lists ["A","B"] as inputEffect, A and B are removed, C
        // remains and has inputs, so C is returned. A lone filter is returned as is, even without
        // inputs.
        if (map.size() != 1) { // 多个 CustomEffect 的情况下才需要剔除
            for (VisualCustomFilter effect : needDeleteEffects) {
                map.remove(effect.getName());
            }
            for (VisualCustomFilter effect : map.values()) {
                if (effect.getInput() != null && effect.getInput().size() > 0) {
                    neededEffect = effect;
                    break;
                }
            }
        } else {
            neededEffect = map.entrySet().iterator().next().getValue();
        }
        return neededEffect;
    }

    /**
     * Null in gives null out, and an empty array gives a zero-length array; a non-numeric element
     * makes getDouble throw.
     */
    private static float[] toFloatArray(JSONArray jsonArr) throws JSONException {
        float[] arr = null;
        if (jsonArr != null) {
            int len = jsonArr.length();
            arr = new float[len];
            for (int i = 0; i < len; i++) {
                arr[i] = (float)jsonArr.getDouble(i);
            }
        }

        return arr;
    }

    /**
     * Shader and script paths are resolved against filePath and set only when FileUtils finds the
     * file; otherwise the filter keeps what it had. The last argument passed to parseFilterParams
     * decides whether a default input texture may be added.
     */
    public static void parseFilter(Context context, VisualCustomFilter customFilter, boolean bHasCur, JSONObject filter, String filePath, String frameFile) throws JSONException {
        // FragShader
        String fragShader = filter.optString("fragShader");
        fragShader = resolvePath(filePath, fragShader); // 处理相对路径
        // The emptiness test uses the raw value because resolvePath with an empty name yields
        // filePath itself, which FileUtils could report as existing.
        if (!TextUtils.isEmpty(filter.optString("fragShader")) && FileUtils.isExist(context, fragShader)) {
            customFilter.setFragmentShader(fragShader);
        }
        // VertShader
        String vertShader = filter.optString("vertShader");
        if (!TextUtils.isEmpty(vertShader)) {
            vertShader = resolvePath(filePath, vertShader); // 处理相对路径
            if (FileUtils.isExist(context, vertShader)) {
                customFilter.setVertexShader(vertShader);
            }
        }
        // Script
        if (filter.has("script")) {
            String scriptPath = filter.optString("script");
            scriptPath = resolvePath(filePath, scriptPath); // 处理相对路径
            if (FileUtils.isExist(context, scriptPath)) {
                customFilter.setScript(scriptPath);
            }

        }
        // With bHasCur the default input texture is never added; otherwise it is added when "nit"
        // is 0 or absent, since optInt defaults to 0.
        if (bHasCur) {
            parseFilterParams(filter, customFilter, filePath, false, frameFile);
        } else {
            parseFilterParams(filter, customFilter, filePath, filter.optInt("nit") == 0, frameFile);
        }
    }


    /**
     * Passes a null Context on to every FileUtils.isExist call made while parsing textures.
     */
    public static void parseFilterParams(JSONObject json, VisualCustomFilter customFilter, String filePath, boolean check, String frameFile) throws JSONException {
        parseParams(null, json, customFilter, filePath, check, frameFile);
    }

    /**
     * Textures are parsed before uniforms; both arrays are optional and a missing one is skipped.
     */
    public static void parseParams(Context context, JSONObject json, VisualCustomFilter customFilter, String filePath, boolean check, String frameFile) throws JSONException {
        // texture
        JSONArray textures = json.optJSONArray("textureParams");
        parseTextures(context, textures, customFilter, filePath, check, frameFile);

        JSONArray uniforms = json.optJSONArray("uniformParams");
        parseUniforms(uniforms, customFilter);
    }

    /**
     * Reads a 4x4 nested array row by row into a flat 16-element array at i*4+j; for example, row
     * 2, column 3 lands at index 11. Null or any outer length other than 4 gives an all-zero
     * matrix, and short rows leave zeros.
     */
    private static Matrix4f toMatrix4f(JSONArray value) throws JSONException {
        float matrix[] = new float[16];
        if (value != null && value.length() == 4) {
            for (int i = 0; i < 4; ++i) {
                JSONArray array = value.getJSONArray(i);
                int len = array.length();
                for (int j = 0; j < len; j++) {
                    matrix[i * 4 + j] = (float)array.getDouble(j);
                }
            }
        }
        return new Matrix4f(matrix);
    }

    private static void parseUniforms(JSONArray uniforms, VisualCustomFilter effect) throws JSONException {
        if (uniforms != null) {
            int len = uniforms.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    parseUniform(uniforms.getJSONObject(i), effect);
                }
            }
        }
    }

    /**
     * JSON keyframe times are in seconds and become milliseconds. Each UniformValue covers the
     * span from the previous keyframe's time to its own, and the first starts at 0. Example: times
     * 0.5 and 1.2 give spans 0–500 and 500–1200.
     */
    private static void parseUniform(JSONObject uniform, VisualCustomFilter effect) throws JSONException {
        String type = uniform.optString("type", "");
        JSONArray frameArray = uniform.optJSONArray("frameArray");
        if (frameArray != null) {
            int len = frameArray.length();
            if (len > 0) {
                // A slot stays null when type matches none of the four handled names.
                UniformValue[] values = new UniformValue[len];
                int preFrame = 0;
                for (int i = 0; i < values.length; i++) {
                    JSONObject frame = frameArray.getJSONObject(i);
                    // A missing "time" yields NaN, which the int cast turns into 0.
                    int current = (int) (((float)frame.optDouble("time")) * 1000);
                    if ("floatArray".equalsIgnoreCase(type)) {
                        JSONArray dbArray = frame.getJSONArray("value");
                        float[] floats = toFloatArray(dbArray);
                        if (floats != null) {
                            values[i] = new UniformValue(preFrame, current, floats);
                        }
                    } else if ("float".equalsIgnoreCase(type)) {
                        // "float" accepts either an array or a single number; a missing value
                        // becomes 0.
                        JSONArray dbArray = frame.optJSONArray("value");
                        float[] floats;
                        if (dbArray != null) {
                            floats = toFloatArray(dbArray);
                        } else {
                            float value = (float)frame.optDouble("value", 0);
                            floats = new float[]{value};
                        }
                        values[i] = new UniformValue(preFrame, current, floats);
                    } else if ("matrix4x4".equalsIgnoreCase(type)) {
                        JSONArray dbArray = frame.getJSONArray("value");
                        UniformValue value = new UniformValue(preFrame, current);
                        value.setValue(toMatrix4f(dbArray));
                        values[i] = value;
                    } else if ("int".equalsIgnoreCase(type)) {
                        JSONArray valueArray = frame.optJSONArray("value");
                        if (valueArray != null) {
                            // Only the first array element is used; an empty array makes getInt
                            // throw JSONException.
                            int value = valueArray.getInt(0);
                            values[i] = new UniformValue(preFrame, current, value);
                        } else {
                            int value = frame.optInt("value", 0);
                            values[i] = new UniformValue(preFrame, current, value);
                        }
                    }
                    // Updated for every frame, including ones left null, so the spans stay
                    // contiguous.
                    preFrame = current;
                }
                // Only a "repeat" of exactly 1 turns on repetition; the uniform is registered only
                // when frameArray has at least one entry.
                boolean repeat = uniform.optInt("repeat", 0) == 1;
                effect.setUniform(uniform.optString("paramName"), values, repeat);
            }
        }
    }

    /**
     * Resources keep JSON order except for the optional default input, which is prepended at index
     * 0. Nothing is set on the effect when no texture produced a resource, so check alone never
     * adds one.
     */
    private static void parseTextures(Context context, JSONArray textures, VisualCustomFilter effect, String filePath, boolean check, String frameFile) throws JSONException {
        List<TextureResource> resources = new ArrayList<>();
        if (textures != null) {
            for (int i = 0; i < textures.length(); i++) {
                JSONObject texture = textures.getJSONObject(i);
                parseTexture(context, texture, effect.getDuration(), resources, filePath, frameFile);
            }
        }
        if (resources.size() > 0) {
            boolean containsCurFrame = false;
            for (TextureResource resource : resources) {
                if (resource.getResourceType() == TextureResource.TEXTURE_RES_TYPE_INTERNAL) {
                    containsCurFrame = true;
                    break;
                }
            }
            // A TEXTURE_RES_TYPE_INTERNAL resource already present suppresses the default
            // "inputImageTexture" entry.
            if (!containsCurFrame && check) {
                resources.add(0, new TextureResource("inputImageTexture"));
            }
            TextureResource[] textureResources = new TextureResource[resources.size()];
            resources.toArray(textureResources);
            effect.setTextureResources(textureResources);
        }
    }


    public static String resolvePath(String path, String relativePath) {
        boolean fromAssets = path.startsWith("asset://");
        path = path.replaceFirst("asset://", "");
        if (fromAssets) {
            return "asset://" + new File(path, relativePath).toString();
        }
        return new File(path, relativePath).toString();
    }

    /**
     * Adds at most one resource per texture entry. A source of any other type, or an entry with
     * neither "source" nor "paramName", adds nothing.
     */
    private static void parseTexture(Context context, JSONObject texture, float dur, List<TextureResource> resources, String filePath, String frameFile) {
        String name = texture.optString("paramName", "");
        if (texture.has("source")) {
            Object source = texture.opt("source");
            if (source instanceof String) {
                String sourcePath = (String) source;
                sourcePath = resolvePath(filePath, sourcePath); // 处理相对路径
                // A missing file drops this texture entirely rather than adding an empty resource.
                if (!FileUtils.isExist(context, sourcePath)) {
                    return;
                }
                // "wrapMode" is read first, with "warpMode" as a fallback. Unknown values give
                // ClampToEdge.
                String wrapModeName = texture.optString("wrapMode", "");
                if (TextUtils.isEmpty(wrapModeName)) {
                    wrapModeName = texture.optString("warpMode", "");
                }

                TextureResource.TextureWarpMode warpMode = TextureResource.TextureWarpMode.ClampToEdge;

                if (("Repeat").toLowerCase().equals(wrapModeName.toLowerCase())) {
                    warpMode = TextureResource.TextureWarpMode.Repeat;
                } else if (("MirroredRepeat").toLowerCase().equals(wrapModeName.toLowerCase())) {
                    warpMode = TextureResource.TextureWarpMode.MirroredRepeat;
                }

                // Anything other than "Nearest" (in any case) gives Linear.
                String filterModeName = texture.optString("filterMode", "");
                TextureResource.TextureFilterMode filterMode = TextureResource.TextureFilterMode.Linear;
                if (("Nearest").toLowerCase().equals(filterModeName.toLowerCase())) {
                    filterMode = TextureResource.TextureFilterMode.Nearest;
                }
                resources.add(new TextureResource(name, TextureResource.TEXTURE_RES_TYPE_PATH, sourcePath, warpMode, filterMode));
            } else if (source instanceof JSONArray) {
                JSONArray pathArray = (JSONArray) source;
                // A duration under one second is raised to one, so a sequence always spans at
                // least 1000 ms.
                dur = Math.max(1.0f, dur);
                TextureResource resource = new TextureResource(name, null);
                // Frames are spaced evenly over the duration. Example: dur 2.0 with four paths
                // gives 2000 / 4 = 500 ms, so frames start at 0, 500, 1000 and 1500. The int cast
                // comes before the division, so the interval is truncated by integer division.
                int frameIntervalMs = (int) (1000 * dur) / pathArray.length();
                for (int i = 0; i < pathArray.length(); i++) {
                    // A non-string or missing-file entry is skipped but keeps its index, which
                    // leaves a gap in the timeline rather than shifting later frames.
                    if (pathArray.opt(i) instanceof String) {
                        String sourcePath = (String) pathArray.opt(i);
                        sourcePath = resolvePath(filePath, sourcePath); // 处理相对路径
                        if (!FileUtils.isExist(context, sourcePath)) {
                            continue;
                        }
                        resource.addResourcePathAtTime(sourcePath, i * frameIntervalMs);
                    }
                }
                resources.add(resource);
            }
        } else if (texture.has("paramName")) {
            // The current frame is loaded from frameFile with Repeat wrapping when that file
            // exists; otherwise only the name is recorded.
            if (name.equals("currentFrameTexture")) {
                TextureResource.TextureWarpMode warpMode = TextureResource.TextureWarpMode.Repeat;
                if (FileUtils.isExist(context, frameFile)) {
                    resources.add(new TextureResource(name, TextureResource.TEXTURE_RES_TYPE_PATH, frameFile, warpMode));
                } else {
                    resources.add(new TextureResource(name));
                }
            } else {
                // Any other name is bound to an input effect by index, which is -1 when
                // "inputEffectIndex" is absent.
                int vinIndex = texture.optInt("inputEffectIndex", -1);
                resources.add(new TextureResource(name, vinIndex));
            }
        }
    }
}
