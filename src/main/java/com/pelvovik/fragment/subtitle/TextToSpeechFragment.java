/*
 * Lets the user pick a speech language, set speed and pitch, audition a subtitle or template text
 * with Android TextToSpeech, and then render that text to an mp3 that is attached to the timeline
 * as a sound. The host first calls setText with the target word or template and any existing
 * sound. onCreateView then builds the UI and starts the engine, whose onInit callback sets Chinese
 * as the starting language. Pressing Sure synthesizes the file on a pool thread, and the utterance
 * listener posts MSG_SAVE to mHandler. The handler calls onBackPressed, which measures the file
 * and adds or replaces the SoundInfo through the VideoHandlerListener. The fields path,
 * speechTime, mSoundInfo and the rate and pitch values carry state between these steps.
 */
package com.pelvovik.fragment.subtitle;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.LanguageAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.SharedData;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.ExtSeekBar2;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualAudio;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TextToSpeechFragment extends BaseFragment implements View.OnClickListener, TextToSpeech.OnInitListener {

    /**
     * What value identifies the message that mHandler turns into onBackPressed; it is posted when
     * synthesis finishes or fails.
     */
    private final int MSG_SAVE = 1;
    private TextToSpeech textToSpeech;
    private ExtSeekBar2 mSpeedSb;
    private ExtSeekBar2 mPitchSb;
    private String mText;
    private SoundInfo mSoundInfo;
    private WordInfoExt mWordInfo;
    private WordTemplateInfo mWordTemplateInfo;
    /**
     * Output file of the latest synthesis. It is written on the background thread in onClick and
     * read later by onBackPressed, addTextToSpeech, addToSpeech and onSure.
     */
    private String path;
    /**
     * Lets the failure handling in onInit run at most once, because it is cleared the first time
     * an ERROR status arrives.
     */
    private boolean isInit = true;
    //语速
    private float textToSpeechRate = 1.0f;
    //语调
    private float mPitch = 1.0f;
    private VideoHandlerListener mListener;
    /**
     * Length of the synthesized audio as computed in onBackPressed; it becomes both the end offset
     * and the trim end of the SoundInfo.
     */
    private int speechTime = 0;
    /**
     * Records which target setText stored: true means mWordInfo and false means mWordTemplateInfo.
     * addTextToSpeech and onSure branch on it.
     */
    private boolean isWordInfoExt = false;
    /**
     * The Handler is created on the thread that builds the fragment, so MSG_SAVE posted from the
     * engine's callback thread runs onBackPressed there. Returning false passes the message on to
     * the Handler's own handleMessage.
     */
    public Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_SAVE) {
            onBackPressed();
        }
        return false;
    });
    private boolean isPad = false;
    private Dialog dialog;
    private TextView mAudition;
    /**
     * Stays false until onInit or switchLanguage gets an accepted language result; the audition
     * button refuses to speak while it is false.
     */
    private boolean mIsSetVoiceSuccessfully = false;
    public static TextToSpeechFragment newInstance() {
        TextToSpeechFragment fragment = new TextToSpeechFragment();
        return fragment;
    }

    /**
     * Maps a label from the language list, or a Locale constant name, to setLanguage on the engine
     * and returns the engine's result code. The first nine labels match the ones initLanguageList
     * adds. An unmatched key returns 0, which is the value of TextToSpeech.LANG_AVAILABLE, so
     * switchLanguage counts it as a success.
     */
    private int SetLanguage(String ln) {
//        Locale.CHINA	简体中文（中国）
//        Locale.CHINESE	简体中文
//        Locale.ENGLISH	英语
//        Locale.FRANCE	法语（法国）
//        Locale.FRENCH	法语
//        Locale.GERMAN	德语
//        Locale.CANADA	加拿大
//        Locale.ITALIAN	意大利语
//        Locale.JAPAN	日本语（日本）
//        Locale.JAPANESE	日本语
//        Locale.KOREA	韩语（韩国）
//        Locale.KOREAN	韩语
//        Locale.TAIWAN	中文（台湾）
//        Locale.CANADA_FRENCH	法语（加拿大）
//        Locale.UK	英国
//        Locale.US	美国
//        Locale.CHINESE	中文
//        Locale.PRC	中文（中国）
//        Locale.SIMPLIFIED_CHINESE	简体中文（简化字）（中国）
//        Locale.TRADITIONAL_CHINESE	繁体中文（太湾）
//        Locale.FRANCE	法语（法国）
//        Locale.FRENCH	法语
//        Locale.GERMANY	德国
//        Locale.ITALY	意大利语（意大利）
//        Locale.JAPAN	日语（日本）
//        Locale.JAPANESE	日语
//        Locale.KOREA	韩语
//        Locale.KOREAN	韩语
//        Locale.CHINA	中文（中国）
//        Locale.ENGLISH	英语
//        Locale.CANADA	英语（加拿大）
//        Locale.CANADA_FRENCH 法语（加拿大）
//        Locale.ROOT	本地最通用的（默认）
        if (ln.equals("中文")) {
            return textToSpeech.setLanguage(Locale.CHINA);
        } else if (ln.equals("英语")) {
            return textToSpeech.setLanguage(Locale.ENGLISH);
        } else if (ln.equals("法语")) {
            return textToSpeech.setLanguage(Locale.FRANCE);
        } else if (ln.equals("德语")) {
            return textToSpeech.setLanguage(Locale.GERMAN);
        } else if (ln.equals("加拿大语")) {
            return textToSpeech.setLanguage(Locale.CANADA);
        } else if (ln.equals("意大利语")) {
            return textToSpeech.setLanguage(Locale.ITALIAN);
        } else if (ln.equals("日语")) {
            return textToSpeech.setLanguage(Locale.JAPAN);
        } else if (ln.equals("韩语")) {
            return textToSpeech.setLanguage(Locale.KOREA);
        } else if (ln.equals("台湾话")) {
            return textToSpeech.setLanguage(Locale.TAIWAN);
        } else if (ln.equals("CANADA_FRENCH")) {
            return textToSpeech.setLanguage(Locale.CANADA_FRENCH);
        } else if (ln.equals("CHINESE")) {
            return textToSpeech.setLanguage(Locale.CHINESE);
        } else if (ln.equals("FRENCH")) {
            return textToSpeech.setLanguage(Locale.FRENCH);
        } else if (ln.equals("GERMANY")) {
            return textToSpeech.setLanguage(Locale.GERMANY);
        } else if (ln.equals("ITALY")) {
            return textToSpeech.setLanguage(Locale.ITALY);
        } else if (ln.equals("JAPANESE")) {
            return textToSpeech.setLanguage(Locale.JAPANESE);
        } else if (ln.equals("KOREA")) {
            return textToSpeech.setLanguage(Locale.KOREA);
        } else if (ln.equals("KOREAN")) {
            return textToSpeech.setLanguage(Locale.KOREAN);
        } else if (ln.equals("PRC")) {
            return textToSpeech.setLanguage(Locale.PRC);
        } else if (ln.equals("ROOT")) {
            return textToSpeech.setLanguage(Locale.ROOT);
        } else if (ln.equals("SIMPLIFIED_CHINESE")) {
            return textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
        } else if (ln.equals("TRADITIONAL_CHINESE")) {
            return textToSpeech.setLanguage(Locale.TRADITIONAL_CHINESE);
        } else if (ln.equals("UK")) {
            return textToSpeech.setLanguage(Locale.UK);
        } else if (ln.equals("US")) {
            return textToSpeech.setLanguage(Locale.US);
        } else {
            return 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The pad flag only selects the layout; initView reads both layouts with the same view
        // ids.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_text_to_speech, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_text_to_speech, container, false);
        }
        // initLanguageList has to fill languageList before initView hands it to the adapter.
        // getLanguages and getCurrentLanguage only write to the log, and their results are dropped
        // here.
        initLanguageList();
        initView();
        getLanguages();
        getCurrentLanguage();
        return mRoot;
    }

    /**
     * 获取当前系统所选语言
     */
    private String getCurrentLanguage() {
        // Takes the configuration's primary locale and returns its language name as displayed in
        // the default locale.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getDisplayLanguage();
        Log.e(TAG, "=====>: " + language);
        return language;
    }

    /**
     * 获取系统可选择语言列表
     */
    private List<String> getLanguages() {
        // Collects each distinct display language among the installed locales. Locales that share
        // a language, such as en_US and en_GB, collapse into one entry through the contains check.
        List<String> ls = new ArrayList<String>();
        String[] ss = Locale.getISOLanguages();
        // Calling toString on the array logs its identity, not the codes it holds.
        Log.e(TAG, "ls===>: " + ss.toString());
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            String name = locale.getDisplayLanguage();
            Log.e(TAG, "====name==>: " + name + "====>" +
                    locale.getCountry() + "=====>" +
                    locale.getDisplayCountry() + "====>" + locale.getDisplayName() + locale.getLanguage() + "===>"
                    + locale.getDisplayScript() + "===>" + locale.getExtensionKeys() + "===>" + locale.getScript()
            );
            if (!ls.contains(name)) {
                ls.add(name);
            }
        }
        Log.e(TAG, "====>: " + ls.size());
        return ls;
    }

    /**
     * Registers each label twice. The shared label-to-Locale map is only logged by switchLanguage,
     * while languageList sets the order of the horizontal list.
     */
    private void initLanguageList() {
        SharedData.languageList.put("中文",Locale.CHINESE);
        SharedData.languageList.put("英语", Locale.ENGLISH);
        SharedData.languageList.put("法语", Locale.FRENCH);
        SharedData.languageList.put("德语", Locale.GERMAN);
        SharedData.languageList.put("加拿大语",Locale.CANADA);
        SharedData.languageList.put("意大利语",Locale.ITALIAN);
        SharedData.languageList.put("日语",Locale.JAPAN);
        SharedData.languageList.put("韩语",Locale.KOREA);
        SharedData.languageList.put("台湾话",Locale.TAIWAN);
        languageList.add("中文");
        languageList.add("英语");
        languageList.add("法语");
        languageList.add("德语");
        languageList.add("加拿大语");
        languageList.add("意大利语");
        languageList.add("日语");
        languageList.add("韩语");
        languageList.add("台湾话");
    }

    private RecyclerView mLanguage;
    private LanguageAdapter mLanguageAdapter;
    public ArrayList<String> languageList = new ArrayList<>();

    private void initView() {
        mLanguage = (RecyclerView) $(R.id.rv_language);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLanguage.setLayoutManager(linearLayoutManager);
        mLanguageAdapter = new LanguageAdapter(mContext);
        // A tap passes the item's label string to switchLanguage, so the adapter items must be the
        // same strings that SetLanguage matches.
        mLanguageAdapter.addAll(languageList); // 加载列表
        mLanguage.setAdapter(mLanguageAdapter);
        mLanguageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                switchLanguage((String) item);
            }
        });

        mAudition = (TextView) $(R.id.btnApplyAll);
        mAudition.setVisibility(View.VISIBLE);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set from
        // its minimum size first; without this the icon has zero size.
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_audition, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        mAudition.setCompoundDrawables(drawable, null, null, null);
        mAudition.setText(getResources().getString(R.string.audition));
        ((TextView) $(R.id.tvTitle)).setText(getResources().getString(R.string.sub_menu_text_to_speech));
        // The engine initializes asynchronously and reports through onInit. Until then
        // mIsSetVoiceSuccessfully stays false, so audition shows a toast instead of speaking.
        textToSpeech = new TextToSpeech(getContext(), this);// 参数Context,TextToSpeech.OnInitListener
        mAudition.setOnClickListener(this);
        $(R.id.btnSure).setOnClickListener(this);
        mSpeedSb = (ExtSeekBar2) $(R.id.speed);
        mPitchSb = (ExtSeekBar2) $(R.id.pitch);
        mSpeedSb.setFictitiousCv(true);
        mPitchSb.setFictitiousCv(true);
        // With a max of 190, setProgress turns the default value 1.0 into progress 95.
        mSpeedSb.setMax(190);
        mPitchSb.setMax(190);
        mSpeedSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Maps progress to rate as progress / 95 + 0.1, so progress 0 gives 0.1, 95
                    // gives 1.1 and 190 gives 2.1. Only user drags change the rate, so calls to
                    // setProgress do not overwrite the values restored by setText.
                    textToSpeechRate = progress * 1.0f / (mSpeedSb.getMax() * 1.0f / 2) + 0.1f;

                    Log.e(TAG, "onProgressChanged:===> " + textToSpeechRate);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mPitchSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Uses the same mapping as the speed bar; for example, progress 38 gives 38 /
                    // 95 + 0.1 = 0.5.
                    mPitch = progress * 1.0f / (mPitchSb.getMax() * 1.0f / 2) + 0.1f;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Brings the bars in line with whatever setText stored, since setText may run before the
        // views exist.
        setProgress();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener; otherwise this cast throws
        // ClassCastException on attach.
        mListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        // Runs from MSG_SAVE after synthesis. The media info for path is scaled by 1000 and
        // truncated to int, and a result of zero or less skips adding any sound.
        speechTime = (int) (VirtualAudio.getMediaInfo(path, null) * 1000);
        if (speechTime > 0) {
            // With an existing sound the user chooses between replacing it and adding another one;
            // otherwise the new sound is added directly.
            if (mSoundInfo != null) {
                onShowAlert();
            } else {
                addTextToSpeech();
            }
            dialog.dismiss();
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btnApplyAll) {
            // Blocks audition until a language has been accepted by onInit or switchLanguage.
            if(!mIsSetVoiceSuccessfully){
                Toast.makeText(mContext,"TTS暂时不支持这种语言的朗读。",Toast.LENGTH_LONG).show();
                return;
            }
            // A tap while speech is still playing is ignored. Otherwise the latest pitch and rate
            // are applied before each speak, and QUEUE_FLUSH drops anything already queued.
            if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                textToSpeech.stop(); // 停止播放
                textToSpeech.setPitch(mPitch);
                textToSpeech.setSpeechRate(textToSpeechRate);
                textToSpeech.speak(mText, TextToSpeech.QUEUE_FLUSH, null); // QUEUE_ADD 排队
            }
        } else if (vid == R.id.btnSure) {
            // When the stored sound already matches the current rate, pitch and text, no new file
            // is made and the host only gets onSure(false). Exact float comparison works here
            // because setText copies both values from this same SoundInfo, and they change only
            // when a bar is dragged.
            if (mSoundInfo != null &&
                    textToSpeechRate == mSoundInfo.getTextToSpeechRate() &&
                    mPitch == mSoundInfo.getTextToSpeechPitch() &&
                    mText.equals(mSoundInfo.getName())) {
                mListener.onSure(false);
            } else if (textToSpeech != null) {
                // The loading dialog is kept in the field so that onBackPressed can dismiss it
                // once the file has been measured.
                setDialog();
                ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                    @Override
                    public void onBackground() {
                        textToSpeech.stop(); // 停止播放
                        // The file name joins the text's hash code with Utils.getId() under the
                        // temp directory. path is a field, so onBackPressed later reads this same
                        // value.
                        path = PathUtils.getFilePath(PathUtils.getRdTempPath(), mText.hashCode() + Utils.getId() + ".mp3");
                        textToSpeech.setPitch(mPitch);
                        textToSpeech.setSpeechRate(textToSpeechRate);
                        // synthesizeToFile only queues the work. The listener posts MSG_SAVE once
                        // the engine has finished writing the file, so onBackPressed reads its
                        // duration afterwards. Removing any pending message first keeps only one
                        // save pending when Sure is pressed repeatedly.
                        mHandler.removeMessages(MSG_SAVE);
                        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {
                            }

                            @Override
                            public void onDone(String utteranceId) {
                                // Posting MSG_SAVE from onDone and from onError means
                                // onBackPressed runs either way, and the measured length then
                                // decides whether a sound is added.
                                mHandler.sendEmptyMessage(MSG_SAVE);
                            }

                            @Override
                            public void onError(String utteranceId) {
                                mHandler.sendEmptyMessage(MSG_SAVE);
                            }
                        });
                        // The utterance id is fixed at "1", and the listener does not check it.
                        textToSpeech.synthesizeToFile(mText, null, new File(path), "1");
                    }
                });
            }
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Chinese is the starting language. A result of missing data or not supported leaves
            // audition disabled until another language is picked.
            int result = textToSpeech.setLanguage(Locale.CHINESE);
            mIsSetVoiceSuccessfully = true;
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                mIsSetVoiceSuccessfully = false;
            }
        } else {
            if (status == TextToSpeech.ERROR && isInit) {
                // Sets the engine to null after a failed init. The audition and Sure paths in
                // onClick check for null.
                textToSpeech = null;
                isInit = false;
                // First tries the engine's data-check activity. If no activity handles it, the
                // code opens the TTS engine's page in the store app, and if that also fails, the
                // same page in a browser.
                try {
                    Intent checkIntent = new Intent();
                    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                    startActivityForResult(checkIntent, 0);
                } catch (ActivityNotFoundException e) {
                    Uri marketUri = Uri.parse("market://details?id=com.google.android.tts&hl=fr");

                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e0) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts&hl=fr")));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the edited objects. Shutting the engine down releases it, and
        // nulling it makes onClick skip speaking and synthesis.
        mSoundInfo = null;
        mWordInfo = null;
        mWordTemplateInfo = null;
        // Shuts the engine down and clears the reference.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = null;
    }

    private void addTextToSpeech() {
        // Builds a new sound at the target's start time and gives it the id of the word or
        // template it was made for. For example, start 2000 and speechTime 1500 give end 3500 and
        // trim end 1500.
        SoundInfo soundInfo = new SoundInfo();
        int start = isWordInfoExt ? mWordInfo.getStart() : mWordTemplateInfo.getStart();
        soundInfo.setStart(start);
        soundInfo.setEnd(start + speechTime);
        soundInfo.setTrimEnd(speechTime);
        soundInfo.setId(isWordInfoExt ? mWordInfo.getId() : mWordTemplateInfo.getId());
        soundInfo.setName(mText);
        soundInfo.setPath(path);
        soundInfo.setTextToSpeechRate(textToSpeechRate);
        soundInfo.setTextToSpeechPitch(mPitch);

        mListener.getParamHandler().addFictitiousCv(soundInfo, true);
        // The copy kept in mSoundInfo lets a later Sure with unchanged settings skip synthesis in
        // onClick.
        mSoundInfo = new SoundInfo(soundInfo);
        onSure();
    }

    private void addToSpeech() {
        // Keeps the existing sound's start and id, updates only its length, text, file and
        // settings, and then replaces it on the timeline.
        SoundInfo soundInfo = new SoundInfo();
        soundInfo.setStart(mSoundInfo.getStart());
        soundInfo.setEnd(mSoundInfo.getStart() + speechTime);
        soundInfo.setTrimEnd(speechTime);
        soundInfo.setId(mSoundInfo.getId());
        soundInfo.setName(mText);
        soundInfo.setPath(path);
        soundInfo.setTextToSpeechRate(textToSpeechRate);
        soundInfo.setTextToSpeechPitch(mPitch);
        mListener.getParamHandler().replaceFictitiousCv(soundInfo, true);
        mSoundInfo = new SoundInfo(soundInfo);
        onSure();
    }

    private void onShowAlert() {
        // The first callback replaces the existing sound and the second adds a new one. The dialog
        // cannot be cancelled, so the user must pick one of the two.
        Dialog dialog = SysAlertDialog.createAlertDialog(mContext, (dialog1, which) -> {
            addToSpeech();
            dialog1.dismiss();
        }, (dialog1, which) -> {
            addTextToSpeech();
            dialog1.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Stores the file path on the target and marks it as voiced, refreshes the host and the
     * editor, clears the host container and reports onSure(true). onSelectData then runs for each
     * of the sound, the word and the template that is non-null, in that order.
     */
    private void onSure() {
        if (isWordInfoExt) {
            mWordInfo.setSpeechPath(path);
            mWordInfo.setCV(true);
        } else {
            mWordTemplateInfo.setSpeechPath(path);
            mWordTemplateInfo.setCv(true);
        }
        mListener.onRefresh(false);
        mListener.getEditor().refresh();
        // An exception while clearing the container is printed and ignored, so the remaining steps
        // still run.
        try {
            mListener.getContainer().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onSure(true);
        if (mSoundInfo != null) {
            mListener.onSelectData(mSoundInfo.getId());
        }
        if (mWordInfo != null) {
            mListener.onSelectData(mWordInfo.getId());
        }
        if (mWordTemplateInfo != null) {
            mListener.onSelectData(mWordTemplateInfo.getId());
        }
    }

    private void setDialog() {
        // Non-cancelable loading dialog, kept in the field dialog so that onBackPressed can close
        // it.
        dialog = SysAlertDialog.createAlertDialog(mContext, R.drawable.vemultitrack_ic_loading_black);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * At least one of wordInfo or tmpl is needed for the later steps, and wordInfo wins when both
     * are given. The text falls back to the hint when the target has none. Rate and pitch come
     * from the existing sound, or are reset to 1.0 when there is none.
     */
    public void setText(WordTemplateInfo tmpl, WordInfoExt wordInfo, SoundInfo soundInfo) {
        mWordTemplateInfo = tmpl;
        mWordInfo = wordInfo;
        mSoundInfo = soundInfo;
        if (mWordInfo != null) {
            isWordInfoExt = true;
            mText = mWordInfo.getText();
            if (mText == null) {
                mText = mWordInfo.getHintText();
            }
        } else if (mWordTemplateInfo != null) {
            isWordInfoExt = false;
            mText = mWordTemplateInfo.getText();
            if (mText == null) {
                mText = mWordTemplateInfo.getHintText();
            }
            Log.e(TAG, "setText:mWordTemplateInfo===> " +mText);
        }
        if (soundInfo == null) {
            textToSpeechRate = 1.0f;
            mPitch = 1.0f;
        } else {
            textToSpeechRate = soundInfo.getTextToSpeechRate();
            mPitch = soundInfo.getTextToSpeechPitch();
        }
        setProgress();
    }

    /**
     * Converts each value to progress as value / 2 × max, so with max 190 the value 1.0 becomes 95
     * and 0.5 becomes 47 after truncation. The bars are null-checked because setText can run
     * before onCreateView.
     */
    private void setProgress() {
        if (mSpeedSb != null) {
            mSpeedSb.setProgress((int) (textToSpeechRate / 2 * mSpeedSb.getMax()));
        }
        if (mPitchSb != null) {
            mPitchSb.setProgress((int) (mPitch / 2 * mSpeedSb.getMax()));
        }
    }

    /**
     * 切换语言
     */
    public void switchLanguage(String key){
        // Treats either available result code as success. Any other code, including the negative
        // codes for missing data or an unsupported language, disables audition.
        int langResult = SetLanguage(key);
        Log.i(TAG, "选择语言: "+key+"--"+ SharedData.languageList.get(key));

        if (langResult==TextToSpeech.LANG_AVAILABLE || langResult==TextToSpeech.LANG_COUNTRY_AVAILABLE) {
            mIsSetVoiceSuccessfully = true;
            Log.e(TAG, "===>语言设置成功: " + key);
        } else {
            mIsSetVoiceSuccessfully = false;
            Log.e(TAG, "===>语言设置失败: " + key);
        }
    }
}
