/*
 * Kinds of replaceable content. ReplaceMedia parcels them by ordinal, so constant order matters.
 */
package com.pelvovik.model.template;

public enum ReplaceType{
    /**
     * 字幕
     */
    TypeTitle,
    TypeScene,
    TypePip,
    TypeWord,
    /**
     * 水印
     */
    TypeWater,
    TypeEnding,
    /**
     * 封面
     */
    TypeCover,

}
