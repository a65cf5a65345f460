/*
 * Contract for models that load and save themselves as JSON, convert to and from T, and move their
 * files while fixing stored paths.
 */
package com.pelvovik.model.template;

import org.json.JSONObject;

/**
 * 规范自定义类的json数据读取和保存
 */
public interface BaseInfo<T> {
    /**
     * 读取数据
     */
    boolean readJson(JSONObject json);

    /**
     * 保存数据
     */
    JSONObject toJson();

    T getData(String json);

    boolean setData(T data);

    /**
     * 移动文件加路径修复的逻辑
     */
    boolean moveFile(String work, String target, String jsonFile);
}
