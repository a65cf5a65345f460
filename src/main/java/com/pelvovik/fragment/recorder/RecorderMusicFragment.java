/*
 * Shows a music picker: a horizontal row of category tabs above a ViewPager2 that holds one page
 * per category. When the arguments carry both URLs, a SortModel loads the categories from the
 * network and each one becomes a CloudSoundFragment page. Otherwise a single local page backed by
 * LocalFragment is built and the tab row is hidden. Tab clicks go through setChecked, which moves
 * the pager, pauses the page that was active and resumes the new one. A picked AudioMusicInfo
 * becomes a Music with its trim range, goes to the OnMusicListener, and the fragment then reports
 * completion to the hosting activity.
 */
package com.pelvovik.fragment.recorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.MusicSignActivity;
import com.pelvovik.activity.TrimMediaActivity;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.fragment.CloudSoundFragment;
import com.pelvovik.fragment.LocalFragment;
import com.pelvovik.listener.OnSelectionListener;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.CloudAuthorizationInfo;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;

public class RecorderMusicFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "type";
    private static final String DATA_URL = "data";
    private static final String AUTHORIZATION = "authorization";
    private RecyclerView mRvSortSound;
    private ViewPager2 mViewpager;
    private CustomLoadingView mLoadingView;
    private OnRecorderFragmentListener mListener;
    private OnMusicListener mMusicListener;
    private MPageAdapter mPagerAdapter;
    private SortAdapter mSortAdapter;
    /**
     * Category list shared by the tab adapter and MPageAdapter; MPageAdapter builds its pages from
     * it when constructed, so it must be filled before initViewPager runs.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private SortModel mSortModel;
    /**
     * Index of the page treated as active; setChecked passes it as the old position so that page
     * gets paused.
     */
    private int mCurFragmentItem;

    private String mTypeUrl;
    private String mDataUrl;
    private CloudAuthorizationInfo authorizationInfo;

    /**
     * Sets up the tab row and picks cloud or local mode; it needs the views bound in initView and
     * returns early when the fragment has no activity.
     */
    private void init() {
        if (getActivity() == null) {
            return;
        }
        //显示排序
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSortSound.setLayoutManager(linearLayoutManager);
        mSortAdapter = new SortAdapter(Glide.with(this));
        // A tab click moves the pager through setChecked; the page-change callback in
        // initViewPager then updates the tab highlight.
        mSortAdapter.setOnItemClickListener((pos, data) -> {
            setChecked(pos);
        });
        mRvSortSound.setAdapter(mSortAdapter);

        // Cloud mode needs both URLs; if either is null or empty the local branch below runs.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            mSortModel = new SortModel(getContext(), mTypeUrl, mDataUrl, "cloud_music", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    if (getString(R.string.please_check_network).equals(msg)) {
                        mLoadingView.setVisibility(View.GONE);
                        mRvSortSound.setVisibility(View.GONE);
                        $(R.id.edit_line).setVisibility(View.GONE);
                        onSort(null);
                        mLoadingView.loadError(msg);
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mLoadingView.loadError(msg);
                    }
                }

                @Override
                public void onSort(ArrayList<ISortApi> sorts) {
                    mISortApis.clear();
                    if (sorts != null && sorts.size() > 0) {
                        mISortApis.addAll(sorts);
                    }
                    mSortAdapter.addAll(mISortApis, 1);
                    // An empty category list is turned into a failure, so the loading view shows
                    // an error instead of an empty pager.
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        mRvSortSound.setVisibility(View.VISIBLE);
                        $(R.id.edit_line).setVisibility(View.VISIBLE);
                        // Pages are built only here, after the categories are known.
                        initViewPager();
                    }
                }
            });
            // Starts the request; results come back through the callback above. The reload action
            // in initView calls this again.
            mSortModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mRvSortSound.setVisibility(View.GONE);
            $(R.id.edit_line).setVisibility(View.GONE);
            mISortApis.clear();
            // Local mode uses one category with id "-1", which MPageAdapter maps to a
            // LocalFragment page.
            mISortApis.add(new ISortApi("-1", getString(R.string.local)));
            mSortAdapter.addAll(mISortApis, 0);
            initViewPager();
        }
        // The credit and sign links are set up in both modes.
        authorization();
    }

    private void initViewPager() {
        // An existing adapter that has pages is reused; a missing or empty one is rebuilt from the
        // current mISortApis.
        if (mPagerAdapter == null || mPagerAdapter.getItemCount() == 0) {
            mPagerAdapter = new MPageAdapter(getActivity());
        }
        mViewpager.setAdapter(mPagerAdapter);
        // A limit equal to the category count keeps every page alive. The count is at least one on
        // both paths that reach here, which ViewPager2 requires.
        mViewpager.setOffscreenPageLimit(mISortApis.size());
        // After this reset, setChecked(0) calls the adapter's setChecked(0, 0), which pauses and
        // then resumes page 0.
        mCurFragmentItem = 0;
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mSortAdapter.setChecked(position);
                mRvSortSound.scrollToPosition(position);
            }
        });
        setChecked(0);
        mRvSortSound.scrollToPosition(0);
    }

    /**
     * Null URLs lead to local mode; a null authorization skips the credit and sign links.
     */
    public static RecorderMusicFragment newInstance(String typeUrl, String dataUrl, CloudAuthorizationInfo authorizationInfo) {
        RecorderMusicFragment fragment = new RecorderMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_URL, typeUrl);
        bundle.putString(DATA_URL, dataUrl);
        bundle.putParcelable(AUTHORIZATION, authorizationInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 设置选中排序名称下标
     */
    private void setChecked(int position) {
        // Skips the pager move when the page is already shown, so a click on the current tab does
        // not scroll again.
        if (mViewpager.getCurrentItem() != position) {
            mViewpager.setCurrentItem(position, true);
        }

        // Example: moving from page 0 to page 2 pauses page 0 and resumes page 2, and
        // mCurFragmentItem becomes 2.
        if (mPagerAdapter != null) {
            mPagerAdapter.setChecked(mCurFragmentItem, position);
        }
        mCurFragmentItem = position;
    }

    /**
     * 授权
     */
    private void authorization() {
        // Builds the credit text as "artist@homeTitle" and makes the part after the first "@" a
        // link. With artist "A" and title "B", the text is "A@B" and the span covers index 2 to 3,
        // the "B".
        if (authorizationInfo != null) {
            $(R.id.sign_layout).setVisibility(View.VISIBLE);
            TextView yun_artist = $(R.id.yun_artist);
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(authorizationInfo.getArtist())) {
                stringBuilder.append(authorizationInfo.getArtist());
            }
            if (!TextUtils.isEmpty(authorizationInfo.getHomeTitle())) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("@");
                }
                stringBuilder.append(authorizationInfo.getHomeTitle());
            }
            String text = stringBuilder.toString().trim();
            // An "@" is added only when both artist and home title are non-empty; otherwise the
            // text is plain.
            if (text.contains("@")) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Opens the home page in a viewer only when a home URL exists.
                        if (!TextUtils.isEmpty(authorizationInfo.getHomeUrl())) {
                            Uri uri = Uri.parse(authorizationInfo.getHomeUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true);
                    }
                }, text.indexOf("@") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yun_artist.setText(spannableString);
                // The ClickableSpan gets taps only when LinkMovementMethod is set on the TextView.
                yun_artist.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                yun_artist.setText(text);
            }

            // The whole authorization title becomes a link that opens MusicSignActivity with the
            // authorization URL.
            if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationTitle())) {
                TextView yun_sign = $(R.id.yun_sign);
                String textSign = authorizationInfo.getAuthorizationTitle();
                SpannableString spannableString = new SpannableString(textSign);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (!TextUtils.isEmpty(authorizationInfo.getAuthorizationUrl())) {
                            MusicSignActivity.onSign(getContext(), authorizationInfo.getAuthorizationUrl());
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.transparent_white));
                        ds.setUnderlineText(true);
                    }
                }, 0, textSign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yun_sign.setText(spannableString);
                yun_sign.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void initView(View view) {
        // The confirm button does the same as back: it reports onSure to the host.
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        mRvSortSound = $(R.id.rv_sort_sound);
        mViewpager = $(R.id.viewpager);
        mLoadingView = $(R.id.loading);
        // Only reload is offered; cancel is hidden.
        mLoadingView.setHideCancel(true);
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public boolean reloadLoading() {
                // Reload works only in cloud mode, where a SortModel exists; in local mode it
                // returns false.
                if (mSortModel != null) {
                    mSortModel.getApiSort();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });

        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recorder_music;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException. The arguments are then copied into the fields that init and the
        // pager use.
        mListener = (OnRecorderFragmentListener) context;

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTypeUrl = bundle.getString(TYPE_URL);
            mDataUrl = bundle.getString(DATA_URL);
            authorizationInfo = bundle.getParcelable(AUTHORIZATION);
        }
    }

    @Override
    public int onBackPressed() {
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model; it exists only in cloud mode.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment pauses the active page; showing it again resumes nothing here.
        if (hidden) {
            if (mPagerAdapter != null) {
                mPagerAdapter.onPause(mCurFragmentItem);
            }
        }
    }

    public void setMusicListener(OnMusicListener musicListener) {
        this.mMusicListener = musicListener;
    }

    /**
     * Does nothing without a picked track or a listener. Start and end are in milliseconds and are
     * converted to seconds for the trim range.
     */
    private void addMusic(AudioMusicInfo musicInfo) {
        if (musicInfo != null && mMusicListener != null) {
            Music music = BaseVirtual.createMusic(musicInfo.getPath());
            //设置裁剪范围。
            music.setTimeRange(Utils.ms2s(musicInfo.getStart()), Utils.ms2s(musicInfo.getEnd()));
            mMusicListener.onMusic(music, musicInfo.getName());
            // After the music is handed over, the picker closes through the same onSure path.
            onBackPressed();
        }
    }

    /**
     * Holds a fixed list of page fragments built once from mISortApis. createFragment hands out
     * these same instances, so the pause and resume calls in this class reach the pages that are
     * shown.
     */
    public class MPageAdapter extends FragmentStateAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private int mLoadNum = 0;

        public MPageAdapter(FragmentActivity fa) {
            super(fa);
            for (int i = 0; i < mISortApis.size(); i++) {
                // Id "-1" marks the local page.
                if (("-1").equals(mISortApis.get(i).getId())) {
                    LocalFragment localFragment = LocalFragment.newInstance();
                    localFragment.setListener(new LocalFragment.OnLocalListener() {
                        @Override
                        public void onVideo(String path) {
                            try {
                                // A picked video is wrapped in a MediaObject and sent to trimming;
                                // if creating the object fails, the error is only logged.
                                MediaObject object = new MediaObject(getContext(), path);
                                TrimMediaActivity.onMusictTrim(getContext(), object, 617);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onMusic(AudioMusicInfo musicInfo) {
                            addMusic(musicInfo);
                        }
                    });

                    fragments.add(localFragment);
                } else {
                    CloudSoundFragment cloudSoundFragment = new CloudSoundFragment();
                    // Each cloud page gets its category id, the data URL and the same source tag
                    // SortModel was given.
                    cloudSoundFragment.setSound(mISortApis.get(i).getId(), mDataUrl, "cloud_music");
                    cloudSoundFragment.setListener(new OnSelectionListener() {
                        @Override
                        public void onSelection(AudioMusicInfo musicInfo) {
                            addMusic(musicInfo);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    // Counts finished page loads and hides the loading view once the count passes
                    // two-thirds of the categories or reaches all of them. With 3 categories both
                    // limits are 2, so it hides on the third load; with 6 they are 4 and 5, so it
                    // hides on the fifth.
                    cloudSoundFragment.setListener(() -> {
                        mLoadNum++;
                        if (mLoadNum > mISortApis.size() * 2F / 3F || mLoadNum > mISortApis.size() - 1) {
                            mLoadingView.setVisibility(View.GONE);
                        }
                    });
                    fragments.add(cloudSoundFragment);
                }
            }
        }

        /**
         * An out-of-range index is ignored.
         */
        public void onPause(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onPause();
            }
        }

        public void onStart(int position) {
            if (position >= 0 && position < fragments.size()) {
                fragments.get(position).onStart();
            }
        }

        /**
         * Both indices must be in range; otherwise neither page is paused or resumed.
         */
        public void setChecked(int oldPosition, int newPosition) {
            if (oldPosition >= 0 && oldPosition < fragments.size() &&
                    newPosition >= 0 && newPosition < fragments.size()) {
                Fragment oldfragment = fragments.get(oldPosition);
                if (oldfragment != null) {
                    oldfragment.onPause();
                }
                Fragment fragment = fragments.get(newPosition);
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }


    /**
     * Receives the trimmed Music and the track's display name.
     */
    public interface OnMusicListener {
        void onMusic(Music music, String name);
    }
}
