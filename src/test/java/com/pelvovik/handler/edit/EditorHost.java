package com.pelvovik.handler.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.pelvovik.listener.PreviewPositionListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.listener.VideoUndoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.UndoInfo;
import com.pelvovik.model.timedata.TimeDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit screen as the drag handlers and the recognition see it, with a fixed 300 x 200 px preview
 * of a video, the edit data with its undo list, and a playhead set by the test. Test helper.
 */
public class EditorHost extends FragmentActivity implements VideoHandlerListener, VideoUndoHandlerListener,
        EditDataHandler.OnChangeDataListener, EditUndoHandler.OnUndoListener {
    static final int WIDTH = 300;
    static final int HEIGHT = 200;

    FrameLayout root;
    FrameLayout container;
    VirtualVideoView editor;
    final VirtualVideo video = new VirtualVideo();
    public EditDataHandler data;
    public EditUndoHandler undo;
    public final List<Scene> scenes = new ArrayList<>();
    final List<PreviewPositionListener> positionListeners = new ArrayList<>();
    /** The undo list's step names, oldest first. */
    final List<String> steps = new ArrayList<>();
    int position;
    int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        root.setId(View.generateViewId());
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        editor = new VirtualVideoView(this);
        container.addView(editor, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
        root.addView(container, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
        ImageView undoButton = new ImageView(this);
        ImageView redoButton = new ImageView(this);
        root.addView(undoButton);
        root.addView(redoButton);
        setContentView(root);
        undo = new EditUndoHandler(this, undoButton, redoButton, this);
        data = new EditDataHandler(this, this, null);
        data.setListener(this);
    }

    /** Puts a view over the preview, as large as it. */
    <T extends View> T overPreview(T view) {
        root.addView(view, new FrameLayout.LayoutParams(WIDTH, HEIGHT));
        layOut();
        return view;
    }

    void layOut() {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    @Override
    public void addUndo(int level, String path, ArrayList mStepMediaList) {
        steps.add(path);
        undo.addUndo(level, path, mStepMediaList);
    }

    @Override
    public void deleteUndo() {
        steps.remove(steps.size() - 1);
        undo.deleteUndo();
    }

    @Override
    public String getSaveStepMode() {
        return undo.getSaveStepMode();
    }

    @Override
    public boolean isCanUndo() {
        return true;
    }

    @Override
    public UndoInfo onUndoReduction(boolean isUndo, UndoInfo info, boolean popup) {
        return info;
    }

    @Override
    public UndoInfo getUndoReduction(UndoInfo info) {
        return info;
    }

    @Override
    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public VirtualVideoView getEditor() {
        return editor;
    }

    @Override
    public VirtualVideo getEditorVideo() {
        return video;
    }

    @Override
    public EditDataHandler getParamHandler() {
        return data;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public int getCurrentTime() {
        return position;
    }

    @Override
    public int getDuration() {
        return (int) (video.getDuration() * 1000);
    }

    @Override
    public void onSeekTo(int time, boolean seekTip) {
        position = time;
        for (PreviewPositionListener listener : new ArrayList<>(positionListeners)) {
            listener.onGetPosition(time);
        }
    }

    @Override
    public void registerPositionListener(PreviewPositionListener listener) {
        positionListeners.add(listener);
    }

    @Override
    public void unregisterPositionListener(PreviewPositionListener listener) {
        positionListeners.remove(listener);
    }

    @Override
    public void onSelectData(int selected) {
        this.selected = selected;
    }

    @Override
    public List<Scene> getSceneList() {
        return scenes;
    }

    @Override
    public List<CollageInfo> getCollageList() {
        return data.getCollageList();
    }

    @Override
    public boolean isPlaying() {
        return editor.isPlaying();
    }

    @Override
    public void onVideoPause() {
        editor.pause();
    }

    @Override
    public void onVideoStart() {
        editor.start();
    }

    // What the handlers here do not ask of the screen.

    @Override
    public void addMedia(String path) {
    }

    @Override
    public void freshDataGroup() {
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public Scene getCurrentScene() {
        return scenes.isEmpty() ? null : scenes.get(0);
    }

    @Override
    public int[] getIndexTime() {
        return new int[]{0, getDuration()};
    }

    @Override
    public int getSceneNum() {
        return scenes.size();
    }

    @Override
    public boolean isBind() {
        return false;
    }

    @Override
    public boolean isCanAdd(int type) {
        return true;
    }

    @Override
    public boolean isNoPreview() {
        return false;
    }

    @Override
    public void onChangeEffectFilter() {
    }

    @Override
    public void onEditSelectData(int level) {
    }

    @Override
    public void onEffect(EffectInfo info, String path, int type) {
    }

    @Override
    public boolean onFreeze(EffectInfo info, String result, boolean isAll) {
        return false;
    }

    @Override
    public void onKadian() {
    }

    @Override
    public void onOriginalMixFactor() {
    }

    @Override
    public void onPreview(int startTime, int endTime, int time) {
    }

    @Override
    public void onRefresh(boolean isTab) {
    }

    @Override
    public void onSpeed(boolean isAll, int[] time) {
    }

    @Override
    public void onSure(boolean createPresets) {
    }

    @Override
    public void onTransition(ArrayList<Transition> fileList) {
    }

    @Override
    public void setAsp(float duration) {
    }

    @Override
    public void updateName(int position, String name) {
    }

    @Override
    public boolean isMenuShow() {
        return true;
    }

    @Override
    public void setSceneList(ArrayList<Scene> data) {
    }

    @Override
    public void onFreshCover() {
    }

    @Override
    public void onChange(boolean add) {
    }

    @Override
    public void updateDate(TimeDataInfo info, int currentPos) {
    }

    @Override
    public void onUndoReduction(int index, boolean select) {
    }

    @Override
    public void pipInvalidate() {
    }
}
