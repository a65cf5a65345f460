/*
 * Declares recording an undo step, dropping the latest step and reading the step save mode.
 */
package com.pelvovik.listener;

import java.util.ArrayList;

/**
 * 草稿接口
 */
public interface VideoUndoHandlerListener {
    void addUndo(int level, String path, ArrayList mStepMediaList);

    /**
     * 删除最后一步操作
     */
    void deleteUndo();

    /**
     * 获取当前步骤模式
     */
    String getSaveStepMode();
}
