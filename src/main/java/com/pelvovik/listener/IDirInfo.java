/*
 * One folder: its bucket name for the list row, and the ImageItem media inside it.
 */
package com.pelvovik.listener;

import com.pelvovik.model.ImageItem;

import java.util.List;

/**
 * A media folder as the folder list shows it.
 */
public interface IDirInfo {

    String getBucketName();

    List<ImageItem> getList();
}
