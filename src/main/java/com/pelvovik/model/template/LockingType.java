/*
 * Lock states for a replaceable item. ReplaceMedia parcels them by ordinal, so constant order
 * matters.
 */
package com.pelvovik.model.template;

public enum LockingType {
    /**
     * 不存在锁定
     */
    LockingNone,
    /**
     * 仅替换图片
     */
    LockingImage,
    /**
     * 仅替换视频
     */
    LockingVideo,
    /**
     * 不可替换
     */
    Locking,

}
