/*
 * Shows the drafts that SdkEntry returns in a RecyclerView and lets the user preview, edit,
 * export, rename, back up or delete them, one at a time from a row menu or several at once in
 * selection mode. initView builds the adapter and routes its row events into handlers. Those
 * handlers set the shared mPosition and mCurrentDraft before the menu actions read them. onAttach
 * reads the draft id and casts the host to DraftListener before onCreateView calls init, which
 * opens that draft and then loads the list. Each delete, rename or refresh calls initData to
 * rebuild the list. mExportListener is non-null only while an export is running.
 */
package com.pelvovik.demo.draft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.SelectDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 草稿
 */
public class DraftFragment extends BaseFragment {

    /**
     * Last list read from SdkEntry; adapter positions and the adapter's chosen-position strings
     * are indexes into it, so it changes only through initData.
     */
    private final List<IShortVideoInfo> mVideoInfoList = new ArrayList<>(); // 草稿箱列表
    private DraftAdapter mAdapter;
    private LinearLayout mLlNoneDraft;
    private SwipeRefreshLayout mRefreshLayout;
    private DraftListener mDraftListener;
    private SelectDialog mSelectDialog;
    private ExportVideoListener mExportListener;//视频导出监听
    private DraftRenameDialog mRenameDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Row index chosen through a click or the menu; onExport, onChangeName and the menu callback
     * read it after the click.
     */
    private int mPosition;
    private IShortVideoInfo mCurrentDraft = null; // 当前点击项
    /**
     * True while rows are being picked for a batch action; onBackPressed leaves this mode before
     * doing anything else.
     */
    private boolean mMultipleChoice = false; // 是否选择多个 默认否
    private final static String DRAFT_ID = "draft_id"; // 跳转草稿工程编号
    /**
     * Draft id from the arguments; -1 means no draft is opened on start.
     */
    private int mCurrentId = -1; // 点击草稿编号

    /**
     * Opens the requested draft first, so the editor can start while the list loads.
     */
    private void init() {
        if (mCurrentId > -1) {
            mCurrentDraft = SdkEntry.queryOne(getContext(), mCurrentId);
            onEditDraft();
        }
        initData();
    }

    /**
     * Rebuilds the list from scratch. A null or empty SDK result leaves it empty and shows the
     * empty view. Before initView has created the adapter, the list is still filled but no view is
     * touched. The refresh spinner is stopped here, so pull-to-refresh ends once the reload is
     * done.
     */
    private void initData() {
        mVideoInfoList.clear();
        List<IShortVideoInfo> videoInfoList = SdkEntry.getDraftList(getContext());
        if (videoInfoList != null && videoInfoList.size() > 0) {
            mVideoInfoList.addAll(videoInfoList);
        }
        if (mAdapter == null)
            return;
        mAdapter.addData(mVideoInfoList);
        mRefreshLayout.setRefreshing(false);
        if (mVideoInfoList.size() <= 0) {
            mLlNoneDraft.setVisibility(View.VISIBLE);
        } else {
            mLlNoneDraft.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the same flag to the host and the adapter so the toolbar and the rows agree.
     */
    private void multipleChoice() {
        mDraftListener.onMultiple(mMultipleChoice);
        mAdapter.setMultipleChoice(mMultipleChoice);
    }

    public static DraftFragment newInstance(int id) {
        DraftFragment fragment = new DraftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DRAFT_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Confirming deletes mCurrentDraft as it is when Delete is pressed; Cancel and touching
     * outside just close the dialog.
     */
    private void onAlertDelete() {
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel), R.color.confirm_exits, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }, getString(R.string.del), R.color.cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    onDeleteShortImp(mCurrentDraft);
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Renames the row at mPosition, which showMenuDialog set.
     */
    private void onChangeName() {
        mCurrentDraft = mVideoInfoList.get(mPosition);
        mRenameDialog = new DraftRenameDialog.Builder(getContext())
                .setName(mCurrentDraft.getName())
                .setListener(new DraftRenameDialog.OnClickRenameListener() {
                    @Override
                    public void changeName(String name) {
                        // The dialog stays open when the SDK rejects the rename, so the user can
                        // try another name. The SDK renames its own copy, so the list is read
                        // again.
                        if (SdkEntry.updateNameDraft(name, mCurrentDraft)) {
                            initData();
                            mRenameDialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel() {
                        mRenameDialog.dismiss();
                    }
                }).create();
        mRenameDialog.show();
    }

    /**
     * 删除工程
     */
    private void onDeleteShortImp(IShortVideoInfo shortImp) {
        // The list is reloaded and the host told to refresh whether or not the delete worked; only
        // the toast differs.
        boolean isSuccess = SdkEntry.deleteDraft(getContext(), shortImp);
        Toast.makeText(getContext(), getString(isSuccess ? R.string.vemultitrack_delete_success : R.string.vemultitrack_delete_failed), Toast.LENGTH_SHORT).show();
        initData();
        mDraftListener.onRefresh();
    }

    /**
     * 编辑草稿
     */
    private void onEditDraft() {
        if (mCurrentDraft == null)
            return;
        // A draft that needs an upgrade is upgraded on a pool thread behind a loading dialog.
        // onEnd then calls onEditDraft again, so the isUpgrade check runs once more on the
        // upgraded draft before the editor opens.
        if (mCurrentDraft.isUpgrade()) {
            showLoading(getString(R.string.loading));
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                @Override
                public void onEnd() {
                    super.onEnd();
                    hideLoading();
                    onEditDraft();
                }

                @Override
                public void onBackground() {
                    mCurrentDraft.onUpgrade();
                }
            });
        } else if (!SdkEntry.onEditDraft(getContext(), mCurrentDraft, SdkEntry.getSdkService().getUIConfig().isDeluxe(), 500)) {
            onToast("Error");
        }
    }

    private void onExport() {
        // A second export is ignored while one is running.
        if (mExportListener != null)
            return;
        IShortVideoInfo videoInfo = mVideoInfoList.get(mPosition);
        // The listener is created before the call so the SDK can report to it. The path the call
        // returns is kept in the listener, and onExportEnd passes it to the host.
        mExportListener = new ExportVideoListener();
        try {
            String path = SdkEntry.onExportDraft(getContext(), videoInfo, mExportListener, false);
            mExportListener.setPath(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            onToast(e.getMessage());
            // On a rejected argument the listener is dropped so a later export can start.
            mExportListener = null;
        }
    }

    /**
     * 列表点击事件
     *
     * @param position 点击位置
     */
    private void showMenuDialog(int position) {
        // Positions outside the list are ignored, so a stale click cannot index past the end.
        if (position < 0 || position >= mVideoInfoList.size())
            return;
        mPosition = position;
        mCurrentDraft = mVideoInfoList.get(position);
        ArrayList<SelectDialog.SelectOption> options = new ArrayList<>();
        // Each icon is sized to its intrinsic bounds; a missing drawable is passed on as null.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_upload);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The order of these five options defines the indexes 0 to 4 that the listener below
        // compares: backup, export, edit, rename, delete.
        options.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_backup), drawable));
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_export);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.export), drawable));
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_go);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_edit_level_2), drawable));
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_menu_rename);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.vemultitrack_rename), drawable));
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_draft_delete);
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        options.add(new SelectDialog.SelectOption(getString(R.string.edit_menu_delete), drawable));

        mSelectDialog = new SelectDialog.Builder(getContext())
                .setOption(options)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setListener(option -> {
                    mSelectDialog.dismiss();
                    // Re-reads the row at mPosition so the action works on the row whose menu was
                    // opened.
                    mCurrentDraft = mVideoInfoList.get(mPosition);
                    if (option == 0) {
                        // Backing up one row makes it the adapter's only choice, as a position
                        // string, so onClickBackup can reuse the batch path.
                        ArrayList<String> choice = new ArrayList<>();
                        choice.add(mPosition + "");
                        mAdapter.setChoicePosition(choice);
                        onClickBackup();
                    } else if (option == 1) {
                        onExport();
                    } else if (option == 2) {
                        onEditDraft();
                    } else if (option == 3) {
                        onChangeName();
                    } else if (option == 4) {
                        onAlertDelete();
                    }
                }).create();
        mSelectDialog.show();
    }

    /**
     * 取消多选
     */
    public void cancelMultiple() {
        mMultipleChoice = false;
        multipleChoice();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Glide is bound to this fragment so thumbnail loads follow its lifecycle.
        mAdapter = new DraftAdapter(getContext(), 1, Glide.with(this));
        mAdapter.setListener(new DraftAdapter.OnDraftRecyclerListener() {
            @Override
            public void onClickChoice() {
                // The host is told whether at least one row is still selected.
                List<String> choicePositions = mAdapter.getChoicePosition();
                mDraftListener.onMultiple(choicePositions.size() > 0);
            }

            @Override
            public void onClickEdit(int position, boolean isUpload) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                onEditDraft();
            }

            @Override
            public void onClickMultiple() {
                // Enters selection mode in the adapter only; the host hears of it through
                // onClickChoice.
                mMultipleChoice = true;
                mAdapter.setMultipleChoice(mMultipleChoice);
            }

            @Override
            public void onClickPlay(int position) {
                mPosition = position;
                mCurrentDraft = mVideoInfoList.get(mPosition);
                SdkEntry.draftPreview(getActivity(), mCurrentDraft.getId());
            }

            @Override
            public void onClickMore(int position) {
                showMenuDialog(position);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mLlNoneDraft = $(R.id.ll_none_draft);
        mRefreshLayout = $(R.id.swipe);
        // Pull-to-refresh reloads from the SDK; initData stops the spinner.
        mRefreshLayout.setOnRefreshListener(() -> initData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the editor result for request code 500. An OK result with a non-empty
        // edit_result path is passed to the host for export, and the list is not reloaded. Any
        // other result refreshes the host and reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 500 && data != null) {
            // 再编辑
            String path = data.getStringExtra("edit_result");
            if (!TextUtils.isEmpty(path)) {
                // 导出
                if (mDraftListener != null)
                    mDraftListener.onExport(path);
                return;
            }
        }
        // 刷新草稿箱
        if (mDraftListener != null)
            mDraftListener.onRefresh();
        onRefreshData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement DraftListener, or this cast throws ClassCastException.
        // The id is read here because onAttach runs before onCreateView calls init.
        mDraftListener = (DraftListener) context;
        if (getArguments() != null)
            mCurrentId = getArguments().getInt(DRAFT_ID);
    }

    @Override
    public int onBackPressed() {
        // Returns 0 after leaving selection mode or after cancelling an export; otherwise
        // BaseFragment decides.
        if (mMultipleChoice) {
            mMultipleChoice = false;
            multipleChoice();
            return 0;
        }
        // 导出中则取消导出
        if (mExportListener != null) {
            // Only sets the flag that the next onExporting returns; mExportListener is cleared
            // later in onExportEnd.
            mExportListener.cancel();
            return 0;
        }
        return super.onBackPressed();
    }

    /**
     * 上传
     */
    public void onClickBackup() {
        // Chosen positions are strings parsed as indexes into mVideoInfoList. For example, choices
        // "0" and "2" pass the first and third drafts to onBackupList. With no choice, selection
        // mode just ends.
        List<String> chioces = mAdapter.getChoicePosition();
        if (chioces.size() <= 0) {
            mMultipleChoice = false;
            multipleChoice();
            return;
        }
        ArrayList<IShortVideoInfo> uploads = new ArrayList<>();
        for (String choice : chioces) {
            uploads.add(mVideoInfoList.get(Integer.parseInt(choice)));
        }
        mDraftListener.onBackupList(uploads);
        mAdapter.setMultipleChoice(false);
    }

    /**
     * 删除
     */
    public void onClickDelete() {
        // After confirmation, deletes the selected drafts in choice order. The first failure shows
        // a toast and stops the loop, and earlier deletions stay.
        Dialog dialog = SysAlertDialog.createAlertDialog(getContext(), getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_dialog_title_choice),
                getString(R.string.vemultitrack_cancel), R.color.confirm_exits, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }, getString(R.string.del), R.color.cancel, (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    mMultipleChoice = false;
                    multipleChoice();
                    showLoading(getString(R.string.loading));
                    // The list is reloaded only after the loop, so each parsed index still points
                    // at the row that was selected.
                    List<String> chioces = mAdapter.getChoicePosition();
                    for (String choice : chioces) {
                        IShortVideoInfo shortImp = mVideoInfoList.get(Integer.parseInt(choice));
                        boolean isSuccess = SdkEntry.deleteDraft(getContext(), shortImp);
                        if (!isSuccess) {
                            onToast(getString(R.string.vemultitrack_delete_failed));
                            break;
                        }
                    }
                    initData();
                    hideLoading();
                    mDraftListener.onRefresh();
                }, false, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A null UBid opens nothing.
     */
    public void onClickEdit(IShortVideoInfo videoInfo) {
        if (videoInfo.getUBid() == null)
            return;
        mCurrentDraft = null;
        // Picks a draft in the list with the same UBid, preferring one whose isUpload is false.
        // For example, with matches A (uploaded) and then B (not uploaded), B is chosen and the
        // loop stops. If every match is uploaded, the first one is kept. With no match,
        // mCurrentDraft stays null and onEditDraft returns.
        for (IShortVideoInfo shortVideoInfo : mVideoInfoList) {
            if (!videoInfo.getUBid().equals(shortVideoInfo.getUBid()))
                continue;
            if (mCurrentDraft == null)
                mCurrentDraft = shortVideoInfo;
            else if (!shortVideoInfo.isUpload())
                mCurrentDraft = shortVideoInfo;
            if (!mCurrentDraft.isUpload())
                break;
        }
        onEditDraft();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init runs after the base class has handled the view.
        init();
        return mRoot;
    }

    public void showLoading(String text) {
        // The dialog is built once and reused; each call only updates its text, which export
        // progress relies on.
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog.Builder(getContext())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(false)
                    .create();
        if (!mLoadingDialog.isShowing())
            mLoadingDialog.show();
        mLoadingDialog.setProgress(text);
    }

    private void onToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draft;
    }

    public void onRefreshData() {
        initData();
    }

    /**
     * 视频导出进度监听
     */
    public class ExportVideoListener implements ExportListener {
        /**
         * Set after onExportDraft returns; this is the path handed to the host, not outputPath.
         */
        private String mPath;
        /**
         * Returned from onExporting; cancel() turns it false.
         */
        private boolean mIsExport = true;

        @Override
        public void onExportEnd(int errorCode, int subCode, String outputPath) {
            hideLoading();
            // Cleared first, so a new export may start whatever the outcome.
            mExportListener = null;
            // Codes at or above RESULT_SUCCESS count as success. A cancelled export ends silently,
            // and any other code shows a failure toast.
            if (errorCode >= BaseVirtual.RESULT_SUCCESS) {
                mDraftListener.onExport(mPath);
            } else if (errorCode != BaseVirtual.WHAT_EXPORT_CANCEL) {
                onToast(getString(R.string.export_failed));
            }
        }

        @Override
        public boolean onExporting(int current, int total) {
            // Percent to one decimal, e.g. current 37 of total 200 gives 18.5 %. Locale.CHINA
            // fixes the decimal separator to a point.
            showLoading(getString(R.string.export) + String.format(Locale.CHINA, "%.1f", current * 100f / total) + " %");
            return mIsExport;
        }

        public void cancel() {
            mIsExport = false;
        }

        @Override
        public void onExportStart() {
            showLoading(getString(R.string.export_direct));
        }


        public void setPath(String path) {
            mPath = path;
        }
    }
}
