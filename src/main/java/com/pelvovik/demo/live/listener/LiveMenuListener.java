/*
 * Callbacks that a live room's menu invokes, one per button, with no arguments and no results.
 */
package com.pelvovik.demo.live.listener;

/**
 * The live room's menu buttons.
 */
public interface LiveMenuListener {

    void onExport();

    void onRecorder();

    void onHideMenu();

    void onCancel();

    void onSegment();

    void onSwitchCamera();

    void onFilter();

    void onBeauty();

    void onBackground();

    void onSubtitle();

    void onMusic();
}
