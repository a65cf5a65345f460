/*
 * Runs an asynchronous speech recognition request through SubtitleFragmentModel and turns the
 * timed text it returns into caption objects. Each public entry method first passes the aiIdentify
 * guard, then shows a loading dialog, marks a request as running and passes itself to the model as
 * the callback. onResult either turns an error string into a panel-hide type and a toast, or cuts
 * each recognized sentence into short timed captions in mNewList and hands them to the
 * OnTextListener. The listener must be set before a request, and a second request is refused while
 * one is running.
 */
package com.pelvovik.handler.edit;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.CollageInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.bean.FindText;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.StringUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词识别
 */
public class EditTextHandler implements SubtitleFragmentModel.IAudioAutoRecognitionCallBack {

    private static final String DEFAULT_STYLE_CODE = "text_sample";

    /**
     * Both lists are cleared at the start of every onResult, and these same instances go to
     * onSuccess. A listener that keeps them will see them emptied by the next result. Nothing in
     * this class adds to mList.
     */
    public ArrayList<WordInfo> mList = new ArrayList<>();
    public ArrayList<WordInfoExt> mNewList = new ArrayList<>();
    private final SubtitleFragmentModel mModel;
    private OnTextListener mListener;
    private LoadingDialog mLoadingDialog;
    /**
     * Set when a request goes to the model and reset in onResult; while it is set, aiIdentify
     * silently refuses new requests.
     */
    private boolean mIsAiIng = false;
    /**
     * Static, so every instance shares it. It is set when the service reports no free amount left,
     * and nothing here clears it, so later requests are refused for the life of the process.
     */
    private static boolean bAudioMonthRunOutTime;//本月额度是否用完了
    private boolean mIsClear = false;
    private final Context mContext;
    private final VideoHandlerListener mVideoListener;

    public EditTextHandler(final Context context, VideoHandlerListener videoListener) {
        mContext = context;
        mVideoListener = videoListener;
        mModel = new SubtitleFragmentModel();
    }

    private void onToast(int resId) {
        if (null != mContext)
            SysAlertDialog.showAutoHideDialog(mContext,
                    0, resId, Toast.LENGTH_SHORT);
    }

    private void onToast(String msg) {
        if (null != mContext)
            SysAlertDialog.showAutoHideDialog(mContext,
                    "", msg, Toast.LENGTH_SHORT);
    }


    /**
     * Returns true when the request must not start, after telling the user why. The reasons are a
     * running request (no toast), a missing context, listener or list, no network, or the quota
     * flag (which also hides the panel with type 1). Otherwise it sends onHideAI(3) and returns
     * false.
     */
    private boolean aiIdentify() {
        if (mIsAiIng) {
            return true;
        }
        if (null == mContext || null == mListener
                || null == mList) {
            onToast(R.string.unknown_mistake);
            return true;
        }
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            onToast(R.string.please_check_network);
            return true;
        }
        if (bAudioMonthRunOutTime) {
            onToast(R.string.auto_server_error);
            mListener.onHideAI(1);
            return true;
        }
        mListener.onHideAI(3);
        return false;
    }

    /**
     * 字幕模板自动识别
     *
     * @param scenes   片段
     * @param captions 字幕
     * @param sounds   声音
     */
    public void aiIdentifySubtitles(final List<Scene> scenes, final List<CollageInfo> captions, final List<SoundInfo> sounds, boolean isClear) {
        if (aiIdentify()) {
            return;
        }
        mIsClear = isClear;
        showLoading(mContext.getString(R.string.auto_recognition_ing));
        mIsAiIng = true;
        mModel.onAi(mContext, scenes, captions, sounds, this);
    }

    /**
     * 歌词识别
     *
     * @param sounds 声音
     */
    public void aiIdentifyLyrics(ArrayList<SoundInfo> sounds) {
        if (aiIdentify()) {
            return;
        }
        // The sounds check runs after aiIdentify, so the listener has already received onHideAI(3)
        // by the time an empty list is rejected.
        mIsClear = false;
        if (null == sounds || sounds.size() <= 0) {
            onToast(R.string.error_music_none);
            return;
        }
        showLoading(mContext.getString(R.string.auto_recognition_ing));
        mIsAiIng = true;
        mModel.onAi(mContext, null, null, sounds, this);
    }

    /**
     * AI识别结果
     */
    @Override
    public void onResult(List<FindText.TextInfo> list, String info) {
        mNewList.clear();
        mList.clear();
        if (null == list || list.size() <= 0) {
            hideLoading();
            if (TextUtils.isEmpty(info)) {
                onToast(R.string.auto_recognition_failed);

                if (null != mListener) {
                    mListener.onHideAI(0);
                }
            } else {
                // Type 0 covers export errors and cancel. Type 1 covers auth failures, the quota
                // (which also sets the static flag) and any unrecognized message, which is shown
                // raw. Type 2 means no audio.
                int type = 2;

                switch (info) {
                    case "export_error":
                    case "Cancel AI":
                        type = 0;
                        break;
                    case "AuthFailure.SecretIdNotFound":
                        type = 1;
                        info = mContext.getString(R.string.secret_id_not_found);
                        break;
                    case "FailedOperation.UserHasNoFreeAmount":
                        bAudioMonthRunOutTime = true;
                        info = mContext.getString(R.string.auto_server_error);
                        type = 1;
                        break;
                    case "none_audio":
                        info = mContext.getString(R.string.ai_none_audio);
                        break;
                    default:
                        type = 1;
                }

                if (null != mListener) {
                    mListener.onHideAI(type);
                }

                onToast(info.equals("Cancel AI") ? mContext.getResources().getString(R.string.cancel) : info);
            }
            mIsAiIng = false;
            return;
        }

        int count = list.size();
        for (int i = 0; i < count; i++) {
            FindText.TextInfo label = list.get(i);
            createWord(label);
        }

        mListener.onSuccess(mList, mNewList, mIsClear);

        mIsAiIng = false;

        hideLoading();
    }

    /**
     * Cuts one sentence into captions of about ten characters and divides its time span among them
     * by character position. Delimiters are left out of both the count and the positions. A
     * segment's remainder of 3 or fewer characters is joined to its last piece, and a longer
     * remainder becomes its own piece. Each caption is shortened by 20 at both ends.
     */
    private void createWord(FindText.TextInfo label) {
        String txt = label.getText();
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        int start = MiscUtils.s2ms(label.getStart());
        int end = MiscUtils.s2ms(label.getEnd());
        float subDuration = (end - start);
        // Counts the characters that get time; this count matches the segment lengths that pos
        // adds up.
        int textNum = txt.length() - getSymbolNum(txt);
        String[] split = breakSentence(txt);
        int pos = 0;
        for (String s : split) {
            int lineCount = s.length() / 10;
            int lineRemain = s.length() % 10;
            if (lineCount > 0) {
                int num;
                for (num = 0; num < lineCount; num++) {
                    String sub;
                    // Example: a 25-character segment gives [0,10), [10,20) and then [20,25)
                    // below; a 13-character segment gives one piece, [0,13).
                    if (num == lineCount - 1 && lineRemain <= 3) {
                        sub = s.substring(num * 10, (num + 1) * 10 + lineRemain);
                    } else {
                        sub = s.substring(num * 10, (num + 1) * 10);
                    }
                    // Example: 16 counted characters over 0 to 1600 gives 100 per character. A
                    // 3-character piece at counted index 13 gets 1300 to 1600 and is added as 1320
                    // to 1580.
                    int startTime = (int) ((num * 10 + pos) * subDuration / textNum + start);
                    int endTime = (int) (startTime + sub.length() * subDuration / textNum);
                    addNewWord(sub, startTime + 20, endTime - 20);
                }
                if (lineRemain > 3) { //将剩下的加入新的数组中
                    num = lineCount * 10;
                    String sub = s.substring(num, num + lineRemain);
                    int startTime = (int) (((s.length() - lineRemain + pos) * subDuration) / textNum + start);
                    int endTime = (int) (startTime + lineRemain * subDuration / textNum);
                    addNewWord(sub, startTime + 20, endTime - 20);
                }
            } else if (s.length() > 0) {
                // For a segment shorter than ten characters, lineRemain equals its length, so the
                // start is just pos scaled to time. Empty segments between adjacent delimiters
                // never reach this branch.
                int startTime = (int) (((s.length() - lineRemain + pos) * subDuration) / textNum + start);
                int endTime = (int) (startTime + lineRemain * subDuration / textNum);
                addNewWord(s, startTime + 20, endTime - 20);
            }
            pos += s.length();
        }
    }

    /**
     * Removes newlines, then applies StringUtils.char2VerChar; returns null for null or empty
     * text.
     */
    private String addLine(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            return StringUtils.char2VerChar(txt.replace("\n", ""));
        }
        return null;
    }

    /**
     * Gives the caption its default style and position before its timeline and text, then
     * registers and refreshes it, and only then adds it to mNewList.
     */
    private void addNewWord(String txt, int startTime, int endTime) {
        WordInfoExt word = new WordInfoExt();
        word.setIsExtractWord(true);
        word.setVirtualVideo(mVideoListener.getEditorVideo(), mVideoListener.getEditor());
        word.initDefault(txt);
        word.getCaption().setCenter(new PointF(0.5F, 0.8F));
        word.setTimeline(startTime, endTime);
        word.setText(txt);
        word.registeredCaption();
        word.refresh(false);
        mNewList.add(word);
    }

    private void hideLoading() {
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Reuses an existing dialog. Its cancel listener asks the model to cancel and drops the
     * dialog, so the next call builds a new one.
     */
    private void showLoading(String info) {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog.Builder(mContext)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        mModel.cancel();
                        mLoadingDialog.dismiss();
                        mLoadingDialog = null;
                    })
                    .create();
        mLoadingDialog.show();
        mLoadingDialog.setProgress(info);
    }

    /**
     * 按标点符号和空白断句
     */
    private String[] breakSentence(String sentence) {
        Pattern pt = Pattern.compile("[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\r]");
        return pt.split(sentence);
    }

    private int getSymbolNum(String text) {
        // Counts each single-character match, so every punctuation mark and whitespace character
        // is taken out of the count in createWord.
        Pattern pt = Pattern.compile("[。 ？！?.!,，:：“”、`\"\";；‘’''\t|\n|\\s|\n]");
        Matcher mc = pt.matcher(text);
        int count = 0;
        while (mc.find()) {
            count++;
        }
        return count;
    }


    /**
     * onHideAI receives 3 when a request starts, 0 on cancel, export error or an empty failure, 1
     * on auth, quota or unknown errors, and 2 when there is no audio.
     */
    public interface OnTextListener {
        /**
         * 获取数据回调
         *
         * @param list    字幕数据
         * @param newList 新识别的字幕数据
         * @param isClear 是否清空所有未处理字幕
         */
        void onSuccess(ArrayList<WordInfo> list, ArrayList<WordInfoExt> newList, boolean isClear);

        /**
         * 隐藏AI面板
         *
         * @param type 隐藏类型
         */
        void onHideAI(int type);
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setListener(OnTextListener listener) {
        // If no listener is set, aiIdentify refuses every request with the unknown-mistake toast.
        this.mListener = listener;
    }


    private void setCommonStyleImp(StyleInfo caption, WordInfo template) {
        Utils.setCaptionStyle(caption, template);
    }

}
