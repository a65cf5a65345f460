/*
 * Upload callbacks: a file to upload, failure or success with a type code, a draft list, and
 * progress.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.api.IShortVideoInfo;

import java.util.ArrayList;

public interface OnUploadListener {
    //上传
    void onUploadFile(String pathid, String filePath);

    //上传失败
    void onUploadFail(int type, int errorCode, String errorMsg);

    //上传成功，返回url
    void onUploadSuccess(int type, String url);

    void onUploadList(ArrayList<IShortVideoInfo> list);

    //上传进度
    void onProgress(float progress);
}
