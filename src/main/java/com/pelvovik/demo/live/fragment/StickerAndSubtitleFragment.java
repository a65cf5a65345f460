/*
 * Lets a live-room user add a sticker or a subtitle and edit it over the live video. A two-page
 * pager offers a sticker picker and a subtitle bubble picker. A sticker pick builds or restyles a
 * StickerInfo, exports it onto the host's VirtualVideo and publishes it to the LiveRoomViewModel.
 * A bubble pick builds or restyles a WordInfoExt and swaps the pager for a tabbed editor, whose
 * child panels change that subtitle and refresh it. The current sticker and subtitle are the
 * shared state: setCurrent chooses them, the pickers reuse them and back clears them. The host
 * must implement OnRecorderFragmentListener and call setResourceListener before a subtitle is
 * added.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.SubtitleHandler;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleBubbleFragment;
import com.pelvovik.fragment.subtitle.SubtitleFlowerFragment;
import com.pelvovik.fragment.subtitle.SubtitlePositionFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.PresetStyle;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TtfInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;

public class StickerAndSubtitleFragment extends BaseFragment {


    /**
     * Obtained in initView and scoped to the host activity when there is one, so stickers and
     * subtitles added here reach whatever else reads the same LiveRoomViewModel from that
     * activity. Without an activity it is scoped to this fragment alone.
     */
    private LiveRoomViewModel mViewModel;
    /**
     * Set in onAttach by casting the context. The back action reports to it through onSure.
     */
    private OnRecorderFragmentListener mListener;
    private UIConfiguration mUiConfiguration;
    /**
     * Host-supplied video objects, preview size, subtitle handler and playback control. It stays
     * null until setResourceListener is called; bindLiteList then skips the export, while
     * addSubtitle needs it to be set.
     */
    private OnResourceListener mResourceListener;

    /**
     * 字幕
     */
    private SubtitleStyleFragment mStyleFragment;
    /**
     * Child panels of the subtitle editor. Each is built the first time its tab opens and reused
     * afterwards. This bubble panel is a separate instance from the bubble picker page in the
     * pager.
     */
    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitleFlowerFragment mFlowerFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleAnimFragment mAnimFragment;
    /**
     * 当前字幕
     */
    private WordInfoExt mSubtitleInfo;
    /**
     * The sticker being edited. While it is non-null, picking another sticker restyles this object
     * instead of making a new one. onBackPressed clears it, and setCurrent sets at most one of
     * this and the current subtitle.
     */
    private StickerInfo mStickerInfo;

    /**
     * Tabs of the subtitle editor. onClickMenu checks one of them and moves the underline drawable
     * to it.
     */
    private RadioButton mRbBubble, mRbStyle, mRbFlowerText, mRbPosition, mRbAnim;
    /**
     * The underline shown under the selected tab, and a blank counterpart for the other tabs.
     * Their bounds are set in initSubtitleMenu, because setCompoundDrawables draws a drawable at
     * the bounds it already has.
     */
    private Drawable mLineDrawable, mLineNoneDrawable;
    /**
     * Sticker/subtitle switch above the pager. It is visible only while no subtitle is current.
     */
    private RadioGroup mRgMenu;
    private ViewPager2 mViewPager;

    public static StickerAndSubtitleFragment newInstance() {
        return new StickerAndSubtitleFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_sticker_subtitle;
    }

    @Override
    public void initView(View view) {
        // The confirm button acts like back: it reports to the host and drops the current sticker
        // and subtitle.
        $(R.id.iv_sure).setOnClickListener(v -> {
            onBackPressed();
        });
        // This must be read before initPager runs, because the adapter's constructor builds its
        // pages from the URLs and minimum versions in this configuration.
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();
        FragmentActivity activity = getActivity();
        mViewModel = new ViewModelProvider(activity == null ? this : activity,
                new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        initPager(activity);
        initMenu();
        initSubtitleMenu();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement OnRecorderFragmentListener. Any other context makes this
        // cast throw ClassCastException when the fragment attaches.
        mListener = ((OnRecorderFragmentListener) context);
    }

    /**
     * Reports the confirm to the host and forgets the current sticker and subtitle, so the next
     * pick creates new ones instead of editing the old ones. It always returns 0.
     */
    @Override
    public int onBackPressed() {
        mListener.onSure();
        mStickerInfo = null;
        mSubtitleInfo = null;
        return 0;
    }


    /**
     * When the panel is shown again, showMenu chooses between the picker pager and the subtitle
     * editor. The choice depends on whether setCurrent left a subtitle current.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showMenu();
        }
    }

    //region------------------贴纸------------------


    private void initPager(FragmentActivity activity) {
        // With no activity the pager gets no adapter and mViewPager stays unset, because the
        // adapter is built from the activity.
        if (activity == null) {
            return;
        }
        MyAdapter myAdapter = new MyAdapter(activity);
        mViewPager = $(R.id.viewPager);
        mViewPager.setAdapter(myAdapter);
        // The limit equals the page count, two, so both picker pages stay created while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(myAdapter.getItemCount());
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 is the sticker picker and every other page is the subtitle picker. The
                // matching switch button is marked selected, so the switch follows swipes as well
                // as taps.
                if (position == 0) {
                    mRgMenu.findViewById(R.id.btnSticker).setSelected(true);
                    mRgMenu.findViewById(R.id.btnSubtitle).setSelected(false);
                } else {
                    mRgMenu.findViewById(R.id.btnSticker).setSelected(false);
                    mRgMenu.findViewById(R.id.btnSubtitle).setSelected(true);
                }
            }
        });

    }

    private void initMenu() {
        mRgMenu = $(R.id.rgMenu);
        mRgMenu.findViewById(R.id.btnSticker).setOnClickListener(v -> {
            // Clicks only move the pager. The selection state of the buttons is then updated by
            // the page change callback registered in initPager.
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0, true);
            }
        });
        mRgMenu.findViewById(R.id.btnSubtitle).setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, true);
            }
        });

    }


    /**
     * Pager adapter over two prebuilt picker pages: the sticker page at position 0 and the
     * subtitle bubble page at position 1. createFragment hands back these same instances rather
     * than new ones, and each page's pick callback routes into addSticker or addSubtitle.
     */
    public class MyAdapter extends FragmentStateAdapter {
        private final ArrayList<com.pelvovik.fragment.edit.BaseFragment> mFragmentList = new ArrayList<>();

        public MyAdapter(@NonNull FragmentActivity fragment) {
            super(fragment);
            StickerFragment stickerFragment = StickerFragment.newInstance(mUiConfiguration.mResTypeUrl
                    , mUiConfiguration.stickerUrl, mUiConfiguration.mMinVerSticker);
            // A picked sticker style goes straight to addSticker.
            stickerFragment.setListener(styleInfo -> addSticker(styleInfo));

            SubtitleBubbleFragment subtitleFragment = SubtitleBubbleFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            // Only selection matters on this page. Load failure and success are ignored, and a
            // chosen bubble style starts the current subtitle or restyles it.
            subtitleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onSelect(StyleInfo styleInfo) {
                    addSubtitle(styleInfo);
                }
            });
            mFragmentList.add(stickerFragment);
            mFragmentList.add(subtitleFragment);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }
    }


    /**
     * Applies a picked sticker style to the current sticker, creating one first if none is
     * current. It then binds the sticker to the video and publishes it to the view model as the
     * current sticker. A style folder without config.json is refused with an error toast, and all
     * state is left unchanged.
     */
    private void addSticker(StyleInfo styleInfo) {
        if (!FileUtils.isExist(new File(styleInfo.mlocalpath, "config.json"))) {
            onToast(getString(R.string.error_format));
            return;
        }

        boolean isNew = false;
        //绑定数据
        if (mStickerInfo == null) {
            // A new sticker spans the whole timeline, from 0 to the view model's duration, and
            // gets a random id.
            isNew = true;
            mStickerInfo = new StickerInfo();
            mStickerInfo.setTimelineRange(0, mViewModel.getDuration());
            mStickerInfo.setId(Utils.getRandomId());
        }

        // Style id, category and resource id are replaced on every pick, whether the sticker is
        // new or existing.
        mStickerInfo.setStyleId(styleInfo.pid);
        mStickerInfo.setCategory(styleInfo.category, styleInfo.icon);
        mStickerInfo.setResourceId(styleInfo.resourceId);
        // The box is refitted only when the style gives a positive source width and height and the
        // sticker already has a non-empty original rect. Otherwise the rect is left as is.
        if (styleInfo.srcWidth > 0 && styleInfo.srcHeight > 0) {//适配源是变换大小
            RectF rect = mStickerInfo.getRectOriginal();
            if (rect != null && !rect.isEmpty()) {
                // Fit the sticker box to the source aspect ratio while keeping its centre. The
                // longer side of the current box becomes the long side of the new one. For
                // example, a 200x100 box with ratio 2 stays 200x100, and with ratio 0.5 it becomes
                // 100x200.
                final double ratio = styleInfo.srcWidth / styleInfo.srcHeight;
                float size = Math.max(rect.width(), rect.height());
                PointF center = new PointF(rect.centerX(), rect.centerY());
                float width = size;
                float height = size;
                if (ratio > 1) {
                    height /= ratio;
                } else {
                    width *= ratio;
                }
                rect.set(center.x - width / 2, center.y - height / 2, center.x + width / 2, center.y + height / 2);
            }
        }
        // Only a new sticker gets an initial disf value. It takes the style's own value when the
        // style sets a width, and the fixed value from getCustomSize otherwise. An existing
        // sticker keeps its value when restyled.
        if (isNew) {//新增
            if (styleInfo.isSetSizeW()) {
                mStickerInfo.setDisf(styleInfo.disf);
            } else {
                mStickerInfo.setDisf(getCustomSize());
            }
        }

        // Binding comes before the view model calls, so the sticker is already exported onto the
        // video when it is published as current.
        bindLiteList(mStickerInfo);
        mViewModel.addSticker(mStickerInfo);
        mViewModel.setCurrentSticker(mStickerInfo);
    }

    /**
     * Fallback disf value for new stickers whose style does not set its own width.
     */
    private float getCustomSize() {
        return 0.7473684F;
    }

    /**
     * Exports the sticker onto the host's VirtualVideo at the host's preview size. Nothing happens
     * for a null sticker or when no resource listener is set. The preview aspect is width over
     * height in float, so a 1080 by 1920 preview gives 0.5625.
     */
    private void bindLiteList(StickerInfo stickerInfo) {
        if (stickerInfo != null && mResourceListener != null) {
            int width = mResourceListener.getWidth();
            int height = mResourceListener.getHeight();
            //计算出自定义窗口像素宽度比例
            float asp = 1F * width / height;
            stickerInfo.setPreviewAsp(asp);
            stickerInfo.setParent(width, height);
            VirtualVideo virtualVideo = mResourceListener.getVirtualVideo();
            //先移除后绑定
            stickerInfo.removeListLiteObject(virtualVideo);
            // The export must follow the removal, so the sticker's new binding is not removed
            // along with the old one.
            new StickerExportHandler(getContext(), stickerInfo, width, height).export(virtualVideo);
        }
    }


    //endregion------------------贴纸------------------

    //region------------------字幕------------------

    private void addSubtitle(StyleInfo styleInfo) {

        // The resource listener must be set before any bubble is picked, since the handler and the
        // video objects come from it. On the first pick a new subtitle is built with the default
        // hint text over the full timeline. It is then registered with the handler, measured, and
        // the style tab is opened.
        SubtitleHandler handler = mResourceListener.getSubtitleHandler();
        if (mSubtitleInfo == null) {
            mSubtitleInfo = new WordInfoExt();
            mSubtitleInfo.setVirtualVideo(mResourceListener.getVirtualVideo(),
                    mResourceListener.getVirtualVideoView());
            final String strDef = getString(R.string.sub_hint);//默认字幕
            mSubtitleInfo.initDefault(strDef);
            mSubtitleInfo.setTimeline(0, mViewModel.getDuration());
            handler.editWordExt(mSubtitleInfo);
            mSubtitleInfo.refreshMeasuring();
            onClickMenu(R.id.menu_style);
        }
        // Every pick, first or later, applies the bubble to the current subtitle. An auto-sized
        // caption is laid out again with refresh(true); a fixed-size caption is switched over
        // through the handler's receiver instead.
        mSubtitleInfo.setBubble(styleInfo, true);
        if (mSubtitleInfo.getCaption().isAutoSize()) {
            mSubtitleInfo.refresh(true);
        } else {
            mSubtitleInfo.getCaption().cutoverCaption(handler.getReceiver());
        }
        // Publishing the subtitle and then calling showMenu swaps the picker pager for the
        // subtitle editor, because mSubtitleInfo is now non-null.
        mViewModel.addSubtitle(mSubtitleInfo);
        mViewModel.setCurrentWord(mSubtitleInfo);
        showMenu();

    }

    /**
     * Panels of the subtitle editor, in ordinal order.
     */
    public enum MenuType {
        KEYBOARD, STYLE, BUBBLE, FLOWER, POSITION, ANIM;

        /**
         * Maps an ordinal back to a panel and falls back to STYLE for any value out of range: 2
         * gives BUBBLE, while -1 or 6 give STYLE. This int overload sits beside the enum's
         * built-in valueOf(String).
         */
        public static MenuType valueOf(int ord) {
            return (ord >= 0 && ord < values().length) ? values()[ord]
                    : STYLE;
        }

    }

    /**
     * Panel opened last. Each menu method sets it as its first step.
     */
    private MenuType mMenuType = MenuType.STYLE;

    /**
     * Loads the two underline drawables and sets their bounds to their minimum size, wires each
     * tab to onClickMenu, and checks the style tab so it matches the default mMenuType. Without a
     * context the drawables are skipped and stay null, and the tabs then show no underline.
     */
    private void initSubtitleMenu() {
        Context context = getContext();
        if (context != null) {
            mLineDrawable = ContextCompat.getDrawable(context, R.drawable.prompt_line);
            mLineNoneDrawable = ContextCompat.getDrawable(context, R.drawable.prompt_line_none);
            if (mLineDrawable != null) {
                mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
            }
            if (mLineNoneDrawable != null) {
                mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
            }
        }
        mRbBubble = $(R.id.menu_bubble);
        mRbAnim = $(R.id.menu_anim);
        mRbStyle = $(R.id.menu_style);
        mRbPosition = $(R.id.menu_position);
        mRbFlowerText = $(R.id.menu_flower_text);
        mRbStyle.setChecked(true);
        mRbBubble.setOnClickListener(v -> onClickMenu(R.id.menu_bubble));
        mRbAnim.setOnClickListener(v -> onClickMenu(R.id.menu_anim));
        mRbStyle.setOnClickListener(v -> onClickMenu(R.id.menu_style));
        mRbPosition.setOnClickListener(v -> onClickMenu(R.id.menu_position));
        mRbFlowerText.setOnClickListener(v -> onClickMenu(R.id.menu_flower_text));
    }

    /**
     * 选择菜单
     */
    private void onClickMenu(int id) {
        // Without a current subtitle every tab is redirected to style. The bubble, flower,
        // position and anim panels read the subtitle directly, so they only ever open with one
        // present. Each branch checks its tab, gives it the underline and the other four the blank
        // line, then opens its panel.
        if (mSubtitleInfo == null) {
            id = R.id.menu_style;
        }
        if (id == R.id.menu_bubble) {
            mRbBubble.setChecked(true);
            mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuBubble();
        } else if (id == R.id.menu_anim) {
            mRbAnim.setChecked(true);
            mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuAnim();
        } else if (id == R.id.menu_style) {
            mRbStyle.setChecked(true);
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuStyle();
        } else if (id == R.id.menu_position) {
            mRbPosition.setChecked(true);
            mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuPosition();
        } else if (id == R.id.menu_flower_text) {
            mRbFlowerText.setChecked(true);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuFlower();
        }

    }

    /**
     * Shows a child panel in the fragment container, hides the panel shown before it, and records
     * it as current. A null panel does nothing.
     */
    private void changeFragment(com.pelvovik.fragment.edit.BaseFragment fragment) {
        if (fragment == null)
            return;
        FragmentManager manager = getChildFragmentManager();
        if (mCurrentFragment != null)
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        // A panel not yet added is first removed to drop any stale record, then added into the
        // fragment container. The commits allow state loss, so they do not throw after the state
        // is saved, but they may be dropped on restore. The removal runs at once: run later, it
        // would clear the container the add below gives the panel.
        if (!fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            manager.beginTransaction().add(R.id.fragment, fragment).show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        // The container is made visible here as well as in showMenu, so opening a panel reveals it
        // even before showMenu runs.
        mRoot.findViewById(R.id.fragment).setVisibility(View.VISIBLE);

        mCurrentFragment = fragment;
    }

    /**
     * Panel last shown by changeFragment. It is hidden on the next switch.
     */
    private com.pelvovik.fragment.edit.BaseFragment mCurrentFragment;


    /**
     * Opens the style panel, creating it once with the font URL. Its callbacks each change one
     * property of the current subtitle's CaptionItem and then call refresh. The panel is reset to
     * the current subtitle every time it opens, and that subtitle may be null when none exists
     * yet.
     */
    private void menuStyle() {
        mMenuType = MenuType.STYLE;
        if (mStyleFragment == null) {
            mStyleFragment = SubtitleStyleFragment.newInstance(mUiConfiguration.fontUrl);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public void onLabel(int col) {
                    mSubtitleInfo.getCaptionItem().setBackgroundColor(col);
                    refresh();
                }

                @Override
                public void onAlign(int leftRightCenter, int center) {
                    mSubtitleInfo.getCaptionItem().setAlignment(leftRightCenter, center);
                    refresh();
                }

                @Override
                public void onColor(int col) {
                    mSubtitleInfo.getCaptionItem().setTextColor(col);
                    refresh();
                }

                @Override
                public void onAlpha(float alpha) {
                    mSubtitleInfo.getCaptionItem().setAlpha(alpha);
                    refresh();
                }

                @Override
                public void onStroke(int color, float value) {
                    // A stroke colour of 0 turns the outline off and ignores the width. Any other
                    // colour turns the outline on with that colour and width.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setOutline(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setOutline(true);
                        mSubtitleInfo.getCaptionItem().setOutlineColor(color);
                        mSubtitleInfo.getCaptionItem().setOutlineWidth(value);
                    }
                    refresh();
                }

                @Override
                public void onSpacing(float kerning, float space) {
                    // Spacing changes only measure the subtitle again. Unlike the other callbacks,
                    // they do not call refresh or republish the subtitle.
                    mSubtitleInfo.getCaptionItem().setLineSpacing(space);
                    mSubtitleInfo.getCaptionItem().setWordKerning(kerning);
                    mSubtitleInfo.refreshMeasuring();
                }

                @Override
                public void onShadow(int color, float dx, float dy, float radius, float alpha) {
                    // As with the stroke, a shadow colour of 0 turns the shadow off.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setShadow(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setShadow(color, dx, dy, radius);
                        mSubtitleInfo.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public void onItalic(boolean check) {
                    mSubtitleInfo.getCaptionItem().setItalic(check);
                    refresh();
                }

                @Override
                public void onUnderline(boolean check) {
                    mSubtitleInfo.getCaptionItem().setUnderline(check);
                    refresh();
                }

                @Override
                public void onBold(boolean checked) {
                    mSubtitleInfo.getCaptionItem().setBold(checked);
                    refresh();
                }

                @Override
                public void onTtf(TtfInfo info) {
                    mSubtitleInfo.getCaptionItem().setFontFile(info.local_path);
                    refresh();
                }

                @Override
                public boolean isFlower() {
                    // Tells the panel whether the subtitle currently carries a flower style.
                    return mSubtitleInfo.getFlower() != null;
                }

                @Override
                public void onPreset(PresetStyle presetStyle) {

                    // A preset sets several caption properties at once. The stroke value is
                    // divided by 5, so a preset value of 10 gives an outline width of 2.0. The
                    // shadow uses its single value as both the x and y offset, with radius 0.
                    // refreshEffect runs on the item before the subtitle is refreshed.
                    CaptionItem item = mSubtitleInfo.getCaptionItem();
                    item.setBold(presetStyle.isBold());
                    item.setItalic(presetStyle.isItalic());
                    item.setTextColor(presetStyle.getTextColor());
                    item.setAlpha(presetStyle.getAlpha());
                    item.setBackgroundColor(presetStyle.getLabel());
                    if (presetStyle.getStrokeColor() == 0) {//描边
                        item.setOutline(false);
                    } else {
                        item.setOutline(true);
                        item.setOutlineColor(presetStyle.getStrokeColor());
                        item.setOutlineWidth(1f * presetStyle.getStrokeValue() / 5);
                    }
                    if (presetStyle.getShadowColor() == 0) {
                        item.setShadow(false);
                    } else {
                        item.setShadow(presetStyle.getShadowColor(), presetStyle.getShadowValue(), presetStyle.getShadowValue(), 0);
                    }
                    item.refreshEffect();
                    refresh();
                }


            });
        }
        mStyleFragment.reset(mSubtitleInfo);
        changeFragment(mStyleFragment);
    }

    /**
     * Lays out the current subtitle again with refresh(false) and republishes it as the current
     * word for observers of the view model. With no current subtitle it does nothing.
     */
    private void refresh() {
        if (mSubtitleInfo != null) {
            mSubtitleInfo.refresh(false);
            mViewModel.setCurrentWord(mSubtitleInfo);
        }
    }


    /**
     * Opens the bubble panel with the current subtitle's category and resource id preselected. A
     * bubble picked here goes through addSubtitle, just like one picked in the pager.
     */
    private void menuBubble() {
        mMenuType = MenuType.BUBBLE;
        if (mBubbleFragment == null) {
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onSelect(StyleInfo styleInfo) {
                    addSubtitle(styleInfo);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
        mBubbleFragment.resetSelect(mSubtitleInfo.getCategory(), mSubtitleInfo.getResourceId());

        changeFragment(mBubbleFragment);
    }

    /**
     * Opens the flower-text panel with the current flower checked. Choosing a flower sets it on
     * the subtitle and refreshes it.
     */
    private void menuFlower() {
        mMenuType = MenuType.FLOWER;
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);
            mFlowerFragment.setListener(flower -> {
                mSubtitleInfo.setFlower(flower);
                refresh();
            });
        }
        mFlowerFragment.setCheck(mSubtitleInfo.getFlower());
        changeFragment(mFlowerFragment);
    }


    /**
     * Opens the position panel. A preset position replaces the shown rect with one the panel
     * computes for that position. A drag offsets the rect instead, so a rect from 100,100 to
     * 300,200 moved by 10 and -5 becomes 110,95 to 310,195. Both cases then show the rect again
     * and refresh the subtitle.
     */
    private void menuPosition() {
        mMenuType = MenuType.POSITION;
        if (mPositionFragment == null) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onChangePosition(int pos) {
                    RectF rectF = mSubtitleInfo.getShowRectF();
                    rectF = mPositionFragment.getFixCenter(rectF, pos);
                    mSubtitleInfo.refreshShow(rectF);
                    refresh();
                }

                @Override
                public void onMove(float dx, float dy) {
                    RectF rectF = mSubtitleInfo.getShowRectF();
                    rectF.offset(dx, dy);
                    mSubtitleInfo.refreshShow(rectF);
                    refresh();
                }
            });
        }
        changeFragment(mPositionFragment);
    }

    /**
     * Opens the animation panel bound to the current subtitle. A preview sets the in, out and loop
     * animations and then starts playback through the resource listener. setAnim takes them in the
     * order in, out, loop, while the callback passes them as in, loop, out.
     */
    private void menuAnim() {
        mMenuType = MenuType.ANIM;
        if (mAnimFragment == null) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mUiConfiguration.mResTypeUrl,mUiConfiguration.subUrl);
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public void previewAnim(int times, AnimInfo in, AnimInfo loop, AnimInfo out) {
                    if (mSubtitleInfo == null)
                        return;
                    mSubtitleInfo.setAnim(in, out, loop);
                    refresh();
                    mResourceListener.onVideoStart();
                }

                @Override
                public void changKokColor(int color) {
                    mSubtitleInfo.setKokColor(color);
                    refresh();
                }

                // Pausing and the editor view both come straight from the resource listener.
                @Override
                public void onVideoPause() {
                    mResourceListener.onVideoPause();
                }


                @Override
                public VirtualVideoView getEditor() {
                    return mResourceListener.getVirtualVideoView();
                }
            });
        }
        mAnimFragment.setInfo(mSubtitleInfo);
        changeFragment(mAnimFragment);
    }

    /**
     * Switches between the two layouts. With no current subtitle, the sticker/subtitle switch and
     * the pager are shown and the tab bar and panel container are hidden. With a current subtitle,
     * it is the other way round.
     */
    private void showMenu() {
        if (mSubtitleInfo == null) {
            mRgMenu.setVisibility(View.VISIBLE);
            $(R.id.hsMenu).setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            $(R.id.fragment).setVisibility(View.GONE);
        } else {
            mRgMenu.setVisibility(View.GONE);
            $(R.id.hsMenu).setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            $(R.id.fragment).setVisibility(View.VISIBLE);
        }
    }


    //endregion------------------字幕------------------

    public void setCurrent(WordInfoExt infoExt, StickerInfo info) {
        // A non-null subtitle wins: it becomes current and the sticker is cleared. Otherwise the
        // given sticker, which may be null, becomes current and the subtitle is cleared. Calling
        // this before the panel is shown lets onHiddenChanged choose the right layout.
        if (infoExt == null) {
            mSubtitleInfo = null;
            mStickerInfo = info;
        } else {
            mSubtitleInfo = infoExt;
            mStickerInfo = null;
        }
    }

    public void onToast(String text) {
        // Shows the text in a dialog with an empty title that hides itself after the short toast
        // duration.
        SysAlertDialog.showAutoHideDialog(getContext(), "", text, Toast.LENGTH_SHORT);
    }

    /**
     * Must be called before a subtitle is added. Until it is set, sticker export is skipped
     * without any notice.
     */
    public void setResourceListener(OnResourceListener resourceListener) {
        this.mResourceListener = resourceListener;
    }

    /**
     * What the host supplies: playback control, the VirtualVideo and its view, the preview width
     * and height used for sticker export, and the subtitle handler.
     */
    public interface OnResourceListener {
        void onVideoStart();

        void onVideoPause();

        VirtualVideo getVirtualVideo();

        VirtualVideoView getVirtualVideoView();

        int getWidth();

        int getHeight();

        SubtitleHandler getSubtitleHandler();
    }
}
