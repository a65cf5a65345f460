/*
 * Runs a backup of draft videos one row at a time over the adapter's shared list, while the host
 * activity does the transfer. startUpload takes the first row and calls uploadDraft, which either
 * finishes at once, asks the host through UploadListener.backupDraft, or first shows a dialog when
 * the draft already has a UBid. The host reports back through setProgress, setUbid and uploadEnd;
 * uploadEnd records the row's outcome and calls nextUpload, which picks the next row or ends the
 * run. mDraftUpload holds the current row and mIsUploadEnd tells whether a run is active.
 */
package com.pelvovik.demo.draft;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.database.DraftData;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.ui.LineProView;
import com.pelvovik.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends BaseFragment {
    private RecyclerView mRvUpload;
    private UploadAdapter mBackAdapter;
    private TextView mTvUpload;
    private Button mBtnBackup;
    private LineProView mProView;

    private UploadListener mUploadListener;

    // 正准备上传的草稿
    private DraftUpload mDraftUpload;
    // 上传结束
    private boolean mIsUploadEnd = true;
    //上传选择：相同上传和重新上传
    private boolean mUploadSelect = false;


    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_draft_upload;
    }

    @Override
    public void initView(View view) {
        $(R.id.btnClose).setOnClickListener(v -> mUploadListener.onBack());
        TextView tvTitle = $(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.vemultitrack_backup));
        $(R.id.btnExport).setVisibility(View.GONE);

        mBtnBackup = $(R.id.btn_backup);
        mBtnBackup.setOnClickListener(v -> {
            startUpload();
        });

        mRvUpload = $(R.id.rv_upload);
        mRvUpload.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mBackAdapter = new UploadAdapter(getContext(), Glide.with(this));
        mRvUpload.setAdapter(mBackAdapter);

        mBackAdapter.setListener(() -> {
            statistics();
        });

        mTvUpload = $(R.id.tv_prompt);
        mProView = $(R.id.progress);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement UploadListener; every
        // later callback goes through this reference.
        mUploadListener = (UploadListener) context;
    }

    @Override
    public int onBackPressed() {
        mUploadListener.onBack();
        return super.onBackPressed();
    }

    /**
     * 下一个上传
     */
    private void nextUpload() {
        // Counts rows as succeeded, failed or FAIL_AGAIN (queued for retry); rows matching none of
        // these are still pending.
        List<DraftUpload> infoList = mBackAdapter.getInfoList();
        // 上传成功
        int success = 0;
        // 失败
        int fail = 0;
        // 正在准备上传的数据
        int selectUpload = 0;
        for (DraftUpload backUpImp : infoList) {
            if (backUpImp.isSuccess()) {
                success++;
            } else if (backUpImp.isFail()) {
                fail++;
            } else if (backUpImp.getStatue() == DraftUpload.FAIL_AGAIN) {
                selectUpload++;
            }
        }
        String prompt = String.format(getString(R.string.vemultitrack_upload_prompt), success + fail, mBackAdapter.getItemCount(), success, fail);
        mTvUpload.setText(prompt);
        mBackAdapter.notifyDataSetChanged();
        // Example: 5 rows with 2 succeeded, 1 failed, 1 FAIL_AGAIN and 1 pending give 4 < 5, so
        // the else branch takes the pending row; only when every row is counted does this branch
        // look for retries.
        if ((success + fail + selectUpload) >= mBackAdapter.getItemCount()) {
            // 全部上传完毕
            mDraftUpload = null;
            // 取消 or 再次上传的数据
            for (DraftUpload backUpImp : infoList) {
                int statue = backUpImp.getStatue();
                // Outside an active run, failed rows become FAIL_AGAIN for a later pass, and the
                // first FAIL_AGAIN row is kept unless a WAIT row exists, since WAIT always
                // overwrites and the loop has no break, so the last WAIT row wins.
                if (mIsUploadEnd) {
                    if (statue == DraftUpload.FAIL_AGAIN) {
                        if (mDraftUpload == null) mDraftUpload = backUpImp;
                    } else if (statue == DraftUpload.FAIL) {
                        backUpImp.setStatue(DraftUpload.FAIL_AGAIN);
                    } else if (statue == DraftUpload.WAIT) {
                        mDraftUpload = backUpImp;
                    }
                } else {
                    // During a run, the first FAIL_AGAIN or WAIT row is taken, and failed rows
                    // stay FAIL.
                    if (statue == DraftUpload.FAIL_AGAIN) {
                        mDraftUpload = backUpImp;
                        break;
                    } else if (statue == DraftUpload.WAIT) {
                        mDraftUpload = backUpImp;
                        break;
                    }
                }
            }

            // Nothing left to do: the run ends and the backup button is enabled again.
            if (mDraftUpload == null) {
                mIsUploadEnd = true;
                mBtnBackup.setEnabled(true);
            } else {
                uploadDraft();
            }
        } else {
            // Otherwise the first item that is neither settled nor queued again is taken next.
            mDraftUpload = null;
            for (DraftUpload backUpImp : infoList) {
                if (!backUpImp.isSuccess() && !backUpImp.isFail() && backUpImp.getStatue() != DraftUpload.FAIL_AGAIN) {
                    mDraftUpload = backUpImp;
                    break;
                }
            }
            uploadDraft();
        }
    }

    /**
     * 开始上传
     */
    private void startUpload() {
        // 开始上传
        statistics();
        // statistics runs first so the prompt is current; the button is then disabled for the run,
        // whatever statistics set.
        mBtnBackup.setEnabled(false);
        // getItem(0) is null on an empty list, and uploadDraft then hands over to nextUpload.
        mDraftUpload = mBackAdapter.getItem(0);
        uploadDraft();
    }

    /**
     * 统计并设置相应的信息
     */
    private void statistics() {
        // Guards calls that arrive before initView has created the adapter.
        if (mBackAdapter == null) return;
        // 统计数量
        int success = 0;
        int fail = 0;
        for (DraftUpload backUpInfo : mBackAdapter.getInfoList()) {
            if (backUpInfo.isSuccess()) {
                success++;
            } else if (backUpInfo.isFail()) {
                fail++;
            }
        }

        String prompt = String.format(getString(R.string.vemultitrack_upload_prompt), success + fail, mBackAdapter.getItemCount(), success, fail);
        mTvUpload.setText(prompt);

        if (!mIsUploadEnd) return;
        // While a run is active the button stays as the run left it; otherwise it is enabled only
        // if some row is neither succeeded nor failed, e.g. 3 rows with 2 succeeded and 1 failed
        // give 3 > 3, false, so it stays disabled.
        mBtnBackup.setEnabled(mBackAdapter.getItemCount() > (success + fail));
    }


    /**
     * 上传当前草稿，没有上传标识时先获取草稿上传的标识
     */
    private void uploadDraft() {
        if (mDraftUpload == null) {
            nextUpload();
            return;
        }
        ShortVideoInfoImp info = mDraftUpload.getInfo();
        // A draft that is already backed up and not flagged for upload counts as done without
        // contacting the host.
        if (info.isBackup() && !info.isUpload()) {
            uploadEnd(true, 0, null);
            return;
        }

        // Without a UBid the host starts a backup directly; with one, onUpload first asks the user
        // how to proceed.
        if (TextUtils.isEmpty(info.getUBid())) {
            mIsUploadEnd = false;
            mUploadListener.backupDraft(info);
            mDraftUpload.setStatue(DraftUpload.UPLOAD);
            mBackAdapter.notifyDataSetChanged();
        } else {
            onUpload();
        }
    }

    /**
     * 添加没有上传完成的。
     */
    public void addUploadList(List<DraftUpload> backups) {
        if (backups == null || backups.size() <= 0) return;
        // Works on a copy and replaces the adapter contents once at the end.
        ArrayList<DraftUpload> infoList = new ArrayList<>(mBackAdapter.getInfoList());
        for (DraftUpload info : backups) {
            boolean isHave = false;
            for (int i = 0; i < infoList.size(); i++) {
                DraftUpload backUp = infoList.get(i);
                // Matching is by draft id; setting i to the size ends the inner loop after the
                // first match, so later rows with the same id are not checked.
                if (backUp.getInfo().getId() == info.getInfo().getId()) {
                    int statue = backUp.getStatue();
                    // 如果备份状态没有准备好 || 正在准备上传的，不处理
                    boolean isTrue = false;
                    // A matched row is reset to WAIT only when the incoming draft is not backed up
                    // or is flagged for upload, and the row is not currently UPLOAD; in every
                    // match the row takes the incoming info.
                    if (!info.getInfo().isBackup() || info.getInfo().isUpload()) {
                        if (statue == DraftUpload.UPLOAD) isTrue = true;
                    } else isTrue = true;

                    if (isTrue) {
                        i = infoList.size();
                    } else {
                        backUp.setStatue(DraftUpload.WAIT);
                        i = infoList.size();
                    }
                    backUp.setInfo(info.getInfo());
                    isHave = true;
                }
            }

            // Drafts with unknown ids are appended at the end.
            if (!isHave) {
                infoList.add(info);
            }
        }
        mBackAdapter.addAllData(infoList);
        statistics();
    }

    /**
     * 上传中
     */
    public boolean isUploading() {
        return !mIsUploadEnd;
    }

    /**
     * 上传
     */
    public void onUpload() {
        // Reset so the cancel listener can tell whether either button was pressed.
        mUploadSelect = false;
        Dialog dialog = SysAlertDialog.createAlertDialog(
                getContext(),
                getString(R.string.dialog_tips),
                getString(R.string.vemultitrack_draft_upload_prompt_title),
                getString(R.string.vemultitrack_draft_upload_new),
                R.color.confirm_exits,
                (dialogInterface, which) -> {
                    mUploadSelect = true;
                    dialogInterface.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    // The first button clears the UBid before backing up, so the draft goes
                    // without its previous identifier; the second button keeps it.
                    info.setUBid(null);
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(DraftUpload.UPLOAD);
                    mBackAdapter.notifyDataSetChanged();
                },
                getString(R.string.vemultitrack_draft_upload_cover),
                R.color.cancel,
                (dialogInterface, which) -> {
                    mUploadSelect = true;
                    dialogInterface.dismiss();
                    mIsUploadEnd = false;
                    ShortVideoInfoImp info = mDraftUpload.getInfo();
                    mUploadListener.backupDraft(info);
                    mDraftUpload.setStatue(DraftUpload.UPLOAD);
                    mBackAdapter.notifyDataSetChanged();
                },
                false,
                null);

        dialog.setOnCancelListener(dialogInterface -> {
            // Closing the dialog with back or an outside touch, without choosing, re-enables the
            // button; mDraftUpload and mIsUploadEnd are left as they were.
            if (!mUploadSelect) mBtnBackup.setEnabled(true);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 设置上传进度
     */
    public void setProgress(float progress) {
        mProView.setVisibility(View.VISIBLE);
        // progress is scaled by the view's maximum, e.g. 0.25 with a maximum of 100 gives 25.
        mProView.setProgress(progress * mProView.getMaxProgress());
    }

    /**
     * 设置上传的UBID
     */
    public void setUbid(String ubid) {
        // Ignored when no row is current; otherwise the identifier is stored on the draft and
        // persisted through DraftData.
        if (mDraftUpload != null) {
            mDraftUpload.getInfo().setUBid(ubid);
            DraftData.getInstance().update(mDraftUpload.getInfo());
        }
    }

    /**
     * 上传结束
     */
    public void uploadEnd(boolean isExport, int errorId, String result) {
        // Requires mDraftUpload to be set, because the outcome is written to that row before
        // nextUpload moves on.
        mProView.setVisibility(View.INVISIBLE);
        if (isExport) {
            ShortVideoInfoImp info = mDraftUpload.getInfo();
            // On success the upload flag is cleared and saved, so a later uploadDraft treats the
            // draft as done if it is also backed up.
            info.setUpload(false);
            DraftManager.getInstance().update(info);
            mDraftUpload.setStatue(DraftUpload.SUCCESS);
        } else {
            // Error id -2 drops the saved UBid, so the next attempt goes through uploadDraft's
            // no-UBid path, and the message gets a prefix.
            if (errorId == -2) {
                ShortVideoInfoImp info = mDraftUpload.getInfo();
                info.setUBid(null);
                DraftManager.getInstance().update(info);
                result = getString(R.string.vemultitrack_draft_upload_none) + "(" + result + ")";
            }
            mDraftUpload.setStatue(DraftUpload.FAIL);
        }
        // 显示错误信息
        mDraftUpload.setMsg(result);
        // A null result on success clears any earlier message; mIsUploadEnd stays false until
        // nextUpload finds nothing left.
        statistics();
        nextUpload();
    }
}
