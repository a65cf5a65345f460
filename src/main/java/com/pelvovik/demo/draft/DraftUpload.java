/*
 * Pairs a draft project with an upload state code and the server message. State starts at WAIT, or
 * at LATEST for a draft that is backed up and not marked for upload. isSuccess treats SUCCESS and
 * LATEST alike.
 */
package com.pelvovik.demo.draft;

import com.pelvovik.model.ShortVideoInfoImp;

/**
 * 上传任务信息
 */
public class DraftUpload {
    public static final int WAIT = 0;//未加入队列
    public static final int UPLOAD = 1;//正在上传
    public static final int SUCCESS = 2;//成功上传
    public static final int FAIL = 3;//上传失败
    public static final int FAIL_AGAIN = 4;//再次失败
    public static final int LATEST = 5;//最新 （针对上次备份成功的）

    private ShortVideoInfoImp info;//工程
    private String msg;//上传返回信息
    /**
     * One of the constants above; the default 0 equals WAIT.
     */
    private int statue;

    public DraftUpload(ShortVideoInfoImp info) {
        this.info = info;
        if (info != null && info.isBackup() && !info.isUpload())
            statue = LATEST;
    }

    public ShortVideoInfoImp getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatue() {
        return statue;
    }

    public boolean isFail() {
        // FAIL_AGAIN does not count as a failure here.
        return statue == FAIL;
    }

    public boolean isSuccess() {
        return statue == SUCCESS || statue == LATEST;
    }

    public void setInfo(ShortVideoInfoImp shortImp) {
        info = shortImp;
    }

    public void setMsg(String message) {
        msg = message;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }
}
