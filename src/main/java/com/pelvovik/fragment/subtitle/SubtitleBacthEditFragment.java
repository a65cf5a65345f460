/*
 * Shows the extracted subtitle entries from the host's param handler in a list for batch editing,
 * and keeps that list in step with the video editor. Tapping a row opens an input box bound to
 * that entry. Typing rewrites the entry's text, and deletions remove entries from both the param
 * handler and the local list. Scrolling the list while paused seeks the player, and
 * onGetCurrentPosition does the reverse. The mIsChange flag makes the first edit in a session
 * record one undo step. An OnSubGlobalLayoutListener on the activity content view moves the input
 * panel when the keyboard opens, resizes or closes.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BacthEditAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.KeyboardListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.OnSubGlobalLayoutListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;

import java.util.ArrayList;

public class SubtitleBacthEditFragment extends BaseFragment {

    private ImageView mBackground;
    private TextView mTvDelete;
    private TextView mTvNum;
    private TextView mTvSelect;
    private RecyclerView mRvData;
    /**
     * Stays false until the first posted list positioning has run, so that programmatic scroll
     * does not seek the player.
     */
    private boolean isSlide = false;
    private boolean mIsSelectAll = false;
    private BacthEditAdapter mBacthEdit;

    private RelativeLayout mLlSubtitle;
    private EditText mEtSubtitle;
    private RelativeLayout rl_subtitle;
    private boolean isPad = false;
    private View mLlWordEdit;
    private OnSubGlobalLayoutListener mGlobalLayoutListener;
    private View mTreeView;
    private LinearLayout mLlText;
    private LinearLayout mLlLock;
    /**
     * Working copy of the subtitle entries. The adapter, the count label and the delete logic all
     * index into it, so it is reloaded from the param handler whenever the list must match it
     * again.
     */
    private ArrayList<WordInfoExt> mWordInfoExts=new ArrayList<>();

    /**
     * Set on the first change in a session so that onSaveStep runs only once. onBackPressed and
     * onHiddenChanged clear it.
     */
    private boolean mIsChange = false;
    private EditDragHandler mDragHandler;

    private WordInfoExt mCurrentInfo;
    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputUtls.showInput(mEtSubtitle);
        }
    };


    private int mDifference = 0;//消除了因横竖屏变化y转换出现的偏移值
    private int mDefaultY = 0;//不带状态栏的最大高度
    private int mCurrentY = 0;//当前键盘最大高度
    private boolean mShowKey = false;//是否显示键盘

    private final int MSG_PARAMS = 0x1647;
    /**
     * Applies a deferred panel resize on phones. The panel height becomes the screen height minus
     * the keyboard line, and the growth is kept in mDifference. With heightPixels 2000, currentY
     * 1200 and an old height of 700, the panel becomes 800, mDifference becomes 100, the text bar
     * is placed at y 1300 and the lock's bottom margin becomes 120.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_PARAMS && !isPad) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                if (mGlobalLayoutListener.getCurrentY() != 0) {
                    int currentY = CoreUtils.getMetrics().heightPixels - mGlobalLayoutListener.getCurrentY();
                    mDifference = currentY - layoutParams.height;
                    layoutParams.height = currentY;
                    mLlSubtitle.setLayoutParams(layoutParams);
                    //初始化完成数据变化
                    mGlobalLayoutListener.setNoSetY(true);
                    mLlText.setY(mGlobalLayoutListener.getCurrentY() + mDifference);
                    if (mLlLock != null) {
                        RelativeLayout.LayoutParams paramsLock = (RelativeLayout.LayoutParams) mLlLock.getLayoutParams();
                        paramsLock.bottomMargin = mDifference + 20;
                        mLlLock.setLayoutParams(paramsLock);
                    }
                    setInputHeight(true);
                }
            }
            return false;
        }
    });


    /**
     * Replaces any previous keyboard listener with a fresh one. It needs the content view, the
     * text bar and the edit panel, and returns without attaching anything if any of them is null.
     */
    private void controlKeyboardLayout() {
        removeInputListener();
        if (mTreeView == null || mLlText == null || mLlWordEdit == null)
            return;
        mGlobalLayoutListener = new OnSubGlobalLayoutListener(mTreeView, mLlText, mLlWordEdit, null);
        if (mDifference != 0)
            mGlobalLayoutListener.setNoSetY(true);
        mGlobalLayoutListener.setHideWordEditer(true);
        mGlobalLayoutListener.setEditHeight(CoreUtils.dip2px(getContext(), 45));
        mGlobalLayoutListener.setListener(new KeyboardListener() {
            @Override
            public void onShow() {
                // Layout callbacks can report a keyboard show more than once, and mShowKey makes
                // only the first count. This also freezes mCurrentY, which is the base that
                // setInputHeight positions the text bar from.
                if (mShowKey)
                    return;
                mCurrentY = mGlobalLayoutListener.getCurrentY();
                mShowKey = true;
                mDragHandler.registeredCaption();
                setInputHeight(true);
            }

            @Override
            public void onChange() {
                if (isPad) return;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSubtitle.getLayoutParams();
                if (mGlobalLayoutListener.getCurrentY() != 0) {
                    int currentY = CoreUtils.getMetrics().heightPixels - mGlobalLayoutListener.getCurrentY();
                    // Only growth of the available height triggers a resize. Removing the pending
                    // message first debounces the layout passes into one update, 100 ms after the
                    // last one.
                    if (currentY > layoutParams.height && mHandler != null) {
                        mHandler.removeMessages(MSG_PARAMS);
                        mHandler.sendEmptyMessageDelayed(MSG_PARAMS, 100);
                    }
                }
            }

            @Override
            public void onHide() {
                if (!mShowKey)
                    return;
                mShowKey = false;
                // Passing -1 clears the row highlighted as being edited once the keyboard closes.
                mBacthEdit.setEditPosition(-1);
                setInputHeight(false);
            }
        });
        // The first listener supplies the default height. Later listeners are given the stored
        // value, so every listener measures from the same baseline.
        if (mDefaultY <= 0) {
            mDefaultY = mGlobalLayoutListener.getDefaultY();
        } else {
            mGlobalLayoutListener.setDefaultY(mDefaultY);
        }
        mTreeView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void initView() {
        if (getActivity() != null)
            mTreeView = getActivity().findViewById(android.R.id.content);
        mWordInfoExts=mListener.getParamHandler().getExtractWordNewList();
        mLlWordEdit = $(R.id.rl_subtitle);
        mLlSubtitle = $(R.id.ll_bacth);
        mEtSubtitle = $(R.id.subtitle_et);
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A change starting at offset 0 does not record the undo step.
                if (!mIsChange&&start>0){
                    mIsChange=true;
                    mListener.getParamHandler().
                            onSaveStep(getString(R.string.edit_menu_batch_edit),3002);
                }
                // An emptied box stores the hint text in the entry, so the entry is never left
                // blank.
                boolean empty = s.length() <= 0;
                if(mCurrentInfo!=null){
                    if(empty){
                        mCurrentInfo.setText(mEtSubtitle.getHint().toString());
                    }else {
                        String text = s.toString();
                        int max = mEtSubtitle.getMaxLines();
                        // When getMaxLines() is positive, it caps the stored text by character
                        // count. With a value of 5, "abcdefg" is stored as "abcde".
                        if(max>0&&text.length()>max){
                            mCurrentInfo.setText(text.substring(0,max));
                        }else {
                            mCurrentInfo.setText(text);
                        }
                    }
                    // Re-measures the entry after its text changes, then pushes it to the adapter
                    // so its row redraws.
                    mCurrentInfo.refreshMeasuring();
                    mBacthEdit.updaInfo(mCurrentInfo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rl_subtitle = $(R.id.rl_subtitle);
        mBackground = $(R.id.ivBackground);
        mTvDelete = $(R.id.tvDelete);
        mTvNum = $(R.id.tvNum);
        mTvNum.setText(getString(R.string.vemultitrack_sub_num,mWordInfoExts.size()));
        mTvSelect = $(R.id.tvSelect);
        mRvData = $(R.id.rvData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRvData.setLayoutManager(linearLayoutManager);
        mBacthEdit = new BacthEditAdapter(mContext);
        mBacthEdit.setOnBacthEditListener(new BacthEditAdapter.OnBacthEditListener() {
            @Override
            public void onEdit(int position) {
                // Binds the input box to the tapped entry. Later keystrokes write into
                // mCurrentInfo through the text watcher.
                mCurrentInfo=mWordInfoExts.get(position);
                mDragHandler.editNewWord(mCurrentInfo);
                // Seeks 50 past the entry's start rather than exactly to it.
                mListener.onSeekTo(50+mCurrentInfo.getStart(),true);
                mRvData.scrollToPosition(position);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvData.getLayoutManager();
                // The offset-0 call pins the row to the top of the list. scrollToPosition alone
                // only brings the row into view.
                layoutManager.scrollToPositionWithOffset(position, 0);
                rl_subtitle.setVisibility(View.VISIBLE);
                String text = mCurrentInfo.getText();
                mEtSubtitle.setText(text);
                // Places the cursor after the last character before the keyboard opens.
                mEtSubtitle.setSelection(text.length());
                InputUtls.showInput(mEtSubtitle);
            }

            @Override
            public void onDelete(int position) {
                // The undo step is saved before the first mutation so that it captures the list as
                // it was before the delete.
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().
                            onSaveStep(getString(R.string.edit_menu_batch_edit),3002);
                }
                // An entry is removed from the param handler, its caption object and the local
                // list, in that order, before the editor refresh. The adapter is then refilled
                // from the shortened list.
                mListener.getParamHandler().deleteWordNewInfo(mWordInfoExts.get(position));
                mWordInfoExts.get(position).getCaption().removeListLiteObject();
                mWordInfoExts.remove(position);
                mListener.getEditor().refresh();
                mBacthEdit.addAll(mWordInfoExts);
                // After a delete the label shows the bare count, not the formatted string used in
                // initView and onHiddenChanged.
                mTvNum.setText(Integer.toString(mWordInfoExts.size()));
            }

            @Override
            public void onCb(boolean anyChecked) {
                // Delete stays disabled until at least one row is checked.
                if (anyChecked) {
                    mTvDelete.setEnabled(true);
                } else {
                    mTvDelete.setEnabled(false);
                }
            }
        });
        mRvData.setAdapter(mBacthEdit);
        mBacthEdit.addAll(mWordInfoExts);

        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only user scrolling while paused drives the player. If no row is fully visible,
                // pos is -1 and nothing happens.
                if (!mListener.getEditor().isPlaying() && isSlide) {
                    mListener.getEditor().pause();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (pos > -1) {
                        mBacthEdit.setEditPosition(-1);
                        mListener.onSeekTo(mWordInfoExts.get(pos).getStart(), true);
                        mBacthEdit.setCurrentPosition(mWordInfoExts.get(pos).getStart());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });

        // While the edit panel is open, a background tap closes it and reloads the list from the
        // param handler, consuming the tap. Otherwise the tap leaves the screen.
        mBackground.setOnClickListener(v -> {
            hideInput();
            if(rl_subtitle.getVisibility()==View.VISIBLE){
                rl_subtitle.setVisibility(View.GONE);
                ArrayList<WordInfoExt> wordNewList =
                        mListener.getParamHandler().getExtractWordNewList();
                mWordInfoExts=wordNewList;
                mBacthEdit.addAll(wordNewList);
                return;
            }
            onBackPressed();
        });

        mTvSelect.setOnClickListener(v -> {
            // Leaving select mode hides delete and shows the background again. Entering select
            // mode clears all checks and shows delete disabled until onCb reports a checked row.
            if (mIsSelectAll) {
                mIsSelectAll = false;
                mTvSelect.setText(mContext.getResources().getText(R.string.vemultitrack_select));
                mBacthEdit.onBackground();
                mTvDelete.setVisibility(View.GONE);
                mTvDelete.setEnabled(true);
                mBackground.setVisibility(View.VISIBLE);
            } else {
                mIsSelectAll = true;
                mBacthEdit.setSelectAll(false);
                mTvSelect.setText(mContext.getResources().getText(R.string.vemultitrack_deselect_all));
                mTvDelete.setEnabled(false);
                mTvDelete.setVisibility(View.VISIBLE);
                mBackground.setVisibility(View.GONE);
            }
        });

        mTvDelete.setOnClickListener(v -> {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_batch_edit),3002);
            }
            ArrayList<Integer> cbNum = mBacthEdit.getCbNum();
            // After a removal, j is decremented so the entry that shifts into slot j is still
            // checked. With ids [1,2,3] and checked [2,3], removing 2 at j=1 makes id 3 the entry
            // at slot 1 on the next pass, so it is removed too.
            for (int j = 0; j < mWordInfoExts.size(); j++) {
                for (int i = 0; i < cbNum.size(); i++) {
                    if (mWordInfoExts.get(j).getId() == cbNum.get(i)) {
                        mListener.getParamHandler().deleteWordNewInfo(mWordInfoExts.get(j));
                        mWordInfoExts.get(j).getCaption().removeListLiteObject();
                        mWordInfoExts.remove(j);
                        j--;
                        break;
                    }
                }
            }
            mListener.getEditor().refresh();
            mBacthEdit.addAll(mWordInfoExts);
            mTvNum.setText(Integer.toString(mWordInfoExts.size()));
        });

        // Posted so the list is laid out before it scrolls to the playback position. isSlide is
        // set afterwards, so this first scroll does not seek.
        mRvData.post(new Runnable() {
            @Override
            public void run() {
                onGetCurrentPosition(mListener.getCurrentPosition());
                isSlide = true;
            }
        });
    }


    /**
     * Detaches the listener, lets it reset the views it moved, and drops it so that a new one can
     * be attached.
     */
    private void removeInputListener() {
        if (mTreeView != null && mGlobalLayoutListener != null) {
            mTreeView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener.resetUI();
            mGlobalLayoutListener = null;
        }
    }


    /**
     * 设置输入框高度
     * 单行为30dp，每多一行加18dp，最多加3行
     */
    private void setInputHeight(boolean show) {
        // Pad layouts skip all keyboard sizing. The work is posted so that getLineCount reflects
        // the laid-out text. With 3 lines the box is 30+2×18 = 66dp. Any count above 4 gives the
        // same 84dp as 4 lines.
        if (isPad)
            return;
        int height = CoreUtils.dip2px(mContext, 30);
        int offset = CoreUtils.dip2px(mContext, 18);
        if (show) {
            mEtSubtitle.post(() -> {
                int lineCount = mEtSubtitle.getLineCount();
                int editHeight = 0;
                if (lineCount > 4) {
                    editHeight = height + offset * 3;
                } else if (lineCount > 1) {
                    editHeight = height + offset * (lineCount - 1);
                } else {
                    editHeight = height;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSubtitle.getLayoutParams();
                params.height = editHeight;
                mEtSubtitle.setLayoutParams(params);
                // Raises the text bar by the extra height so that its bottom stays on the keyboard
                // line saved in onShow.
                mLlText.setY(mCurrentY - editHeight + height);
            });

        } else {
            mEtSubtitle.post(() -> {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEtSubtitle.getLayoutParams();
                params.height = height;
                mEtSubtitle.setLayoutParams(params);
                mLlText.setY(mCurrentY);
            });

        }
    }

    private VideoHandlerListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws. Every later
        // use of mListener depends on it.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * 根据当前播放位置(秒)定位列表
     */
    public void onGetCurrentPosition(float current) {
        // Calls made before the views exist are ignored. The position is in seconds: 2.5 becomes
        // 2500 ms and scrolls to the first entry whose inclusive start to end range contains it.
        // If no entry matches, the current position is still set but the list does not scroll.
        if (mBacthEdit == null)
            return;
        int currentMs = (int) (current * 1000);
        mBacthEdit.setCurrentPosition(currentMs);
        for (int i = 0; i < mWordInfoExts.size(); i++) {
            WordInfoExt wordInfoExt = mWordInfoExts.get(i);
            if (wordInfoExt.getStart() <= currentMs && wordInfoExt.getEnd() >= currentMs) {
                mRvData.scrollToPosition(i);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvData.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }


    @Override
    public int onBackPressed() {
        // Clears the session flag so the next session saves its own undo step, then asks the host
        // to close without confirming.
        mIsChange = false;
        mListener.onSure(false);
        return -1;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list and count are reloaded from the param
        // handler and a new undo session starts.
        if (!hidden) {
            mIsChange = false;
            ArrayList<WordInfoExt> wordNewList =
                    mListener.getParamHandler().getExtractWordNewList();
            mWordInfoExts=wordNewList;
            mBacthEdit.addAll(wordNewList);
            mTvNum.setText(getString(R.string.vemultitrack_sub_num,mWordInfoExts.size()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Read before inflation because it picks the layout. isPad also turns off the handler
        // resize, onChange and setInputHeight.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bacth_edit, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_bacth_edit, container, false);
        }
        initView();
        return mRoot;
    }

    /**
     * These views belong to the host. The keyboard logic moves them, and controlKeyboardLayout
     * does nothing while they are unset.
     */
    public void setLlText(LinearLayout llText, LinearLayout llLock) {
        mLlText = llText;
        mLlLock = llLock;
    }

    private void hideInput() {
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    public static SubtitleBacthEditFragment newInstance() {
        SubtitleBacthEditFragment fragment = new SubtitleBacthEditFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must be set before a row is tapped or the keyboard shows, because onEdit and onShow call it
     * without a null check.
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
