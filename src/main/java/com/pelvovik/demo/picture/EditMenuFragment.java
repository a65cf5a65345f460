/*
 * A menu fragment that switches between three groups of buttons and passes their clicks on to an
 * IMenuListener. onCreateView inflates the layout and reads a minimum inset and the screen width.
 * It then wires every button to onClick, applies the visibility for mCheckedId, and spreads each
 * group's buttons with margins worked out from the screen width. resetMenu(int) records the mode
 * and picks onCrop, onDoodle or onDefault to decide which buttons are passed true. A click on
 * either of the two top-level buttons goes through resetMenu before the listener is told.
 * mCheckedId is the state shared by clicks, resetMenu and getCheckedId.
 */
package com.pelvovik.demo.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.BaseFragment;
import com.alvaza.base.lib.utils.CoreUtils;

public class EditMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Mode values kept in mCheckedId; resetMenu treats any value other than CROP or DOODLE like
     * DEFAULT.
     */
    public final static int DEFAULT = 0;
    public final static int CROP = 1;
    public final static int DOODLE = 2;
    private IMenuListener mMenuListener;
    private int mCheckedId = DEFAULT;
    /**
     * Lower bound for the left margin of each group's first button, in pixels, set in onCreateView
     * from CoreUtils.dip2px(getContext(), 40).
     */
    private int mValue = 0;
    /**
     * Floor, in pixels, for the gap between buttons when the computed gap is smaller or negative.
     */
    private int mPadding = 4;
    /**
     * Screen width from CoreUtils.getMetrics(), set in onCreateView before any layout method reads
     * it; it is 0 until then.
     */
    private int mWidthPixels;

    /**
     * Routes all twelve buttons to onClick, so any id added here also needs a branch in that
     * dispatch.
     */
    private void initView() {
        $(R.id.rb_cancel).setOnClickListener(this);
        $(R.id.rb_menu_crop).setOnClickListener(this);
        $(R.id.rb_menu_doodle).setOnClickListener(this);
        $(R.id.rb_reset).setOnClickListener(this);
        $(R.id.rb_mirror_h).setOnClickListener(this);
        $(R.id.rb_mirror_v).setOnClickListener(this);
        $(R.id.rb_rotate).setOnClickListener(this);
        $(R.id.rb_scale).setOnClickListener(this);
        $(R.id.rb_background).setOnClickListener(this);
        $(R.id.rb_doodle).setOnClickListener(this);
        $(R.id.rb_text).setOnClickListener(this);
        $(R.id.rb_sticker).setOnClickListener(this);
    }

    //编辑
    private void menuCrop() {
        // measure(0, 0) passes an UNSPECIFIED spec, so the button reports its natural width even
        // before layout; that single width is used for every button of the row.
        $(R.id.rb_reset).measure(0, 0);
        int measuredWidth = $(R.id.rb_reset).getMeasuredWidth();
        int itemCount = 7;
        // Screen width minus six button widths, split into seven gaps: a 1080 px screen with 120
        // px buttons gives width 1080 - 720 = 360 and margin 360 / 7 = 51.
        int width = mWidthPixels - measuredWidth * (itemCount - 1);
        int margin = width / itemCount;
        // When the buttons are wider than the screen, the width and margin go negative and are
        // raised to mPadding, so no gap falls below 4 px.
        margin = Math.max(mPadding, margin);
        // Only the first button gets at least mValue, so the row starts that far from the left
        // edge even when the computed gap is smaller.
        int leftMargin = Math.max(margin, mValue);

        // The cast requires the button's parent to be a LinearLayout, or it throws
        // ClassCastException; setLayoutParams is called again so the new margin triggers a
        // relayout.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_reset).getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        $(R.id.rb_reset).setLayoutParams(layoutParams);

        // The other five buttons of this row share the same computed gap to their left neighbour.
        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_mirror_h).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_mirror_h).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_mirror_v).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_mirror_v).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_rotate).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_rotate).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_scale).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_scale).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_background).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_background).setLayoutParams(layoutParams);
    }

    //涂鸦
    private void menuDoodle() {
        // Same scheme as menuCrop for a row of four: a 1080 px screen with 150 px buttons gives
        // width 1080 - 450 = 630 and margin 157.
        $(R.id.rb_doodle).measure(0, 0);
        int measuredWidth = $(R.id.rb_doodle).getMeasuredWidth();
        int itemCount = 4;
        int width = mWidthPixels - measuredWidth * (itemCount - 1);
        int margin = width / itemCount;
        margin = Math.max(mPadding, margin);
        int leftMargin = Math.max(margin, mValue);

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_doodle).getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        $(R.id.rb_doodle).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_text).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_text).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_sticker).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_sticker).setLayoutParams(layoutParams);
    }

    //主菜单
    private void menuMain() {
        // Here two buttons split the leftover space into three gaps, measured from the crop entry:
        // 1080 px with 200 px buttons gives (1080 - 400) / 3 = 226.
        $(R.id.rb_menu_crop).measure(0, 0);
        int measuredWidth = $(R.id.rb_menu_crop).getMeasuredWidth();
        int itemCount = 2;
        int width = mWidthPixels - measuredWidth * itemCount;
        int margin = width / (itemCount + 1);
        margin = Math.max(mPadding, margin);
        int leftMargin = Math.max(margin, mValue);

        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_menu_crop).getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        $(R.id.rb_menu_crop).setLayoutParams(layoutParams);

        layoutParams =
                (LinearLayout.LayoutParams) $(R.id.rb_menu_doodle).getLayoutParams();
        layoutParams.setMargins(margin, 0, 0, 0);
        $(R.id.rb_menu_doodle).setLayoutParams(layoutParams);
    }


    //编辑
    private void onCrop() {
        // Crop mode: the cancel button and the six crop tools get true; the two top-level entries
        // and the doodle tools get false.
        setViewVisibility(R.id.rb_cancel, true);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_reset, true);
        setViewVisibility(R.id.rb_mirror_h, true);
        setViewVisibility(R.id.rb_mirror_v, true);
        setViewVisibility(R.id.rb_rotate, true);
        setViewVisibility(R.id.rb_scale, true);
        setViewVisibility(R.id.rb_background, true);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);
    }

    //默认
    private void onDefault() {
        // Default mode passes true only for the two top-level entries; cancel and both tool groups
        // get false.
        setViewVisibility(R.id.rb_cancel, false);
        setViewVisibility(R.id.rb_menu_crop, true);
        setViewVisibility(R.id.rb_menu_doodle, true);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, false);
        setViewVisibility(R.id.rb_text, false);
        setViewVisibility(R.id.rb_sticker, false);
    }

    //涂鸦
    private void onDoodle() {
        // Doodle mode: cancel plus the doodle, text and sticker buttons get true; every other
        // button gets false.
        setViewVisibility(R.id.rb_cancel, true);
        setViewVisibility(R.id.rb_menu_crop, false);
        setViewVisibility(R.id.rb_menu_doodle, false);
        setViewVisibility(R.id.rb_reset, false);
        setViewVisibility(R.id.rb_mirror_h, false);
        setViewVisibility(R.id.rb_mirror_v, false);
        setViewVisibility(R.id.rb_rotate, false);
        setViewVisibility(R.id.rb_scale, false);
        setViewVisibility(R.id.rb_background, false);

        setViewVisibility(R.id.rb_doodle, true);
        setViewVisibility(R.id.rb_text, true);
        setViewVisibility(R.id.rb_sticker, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With no listener set, every click is ignored, including mode switches, since resetMenu
        // is reached only inside this block.
        if (null != mMenuListener) {
            if(mCheckedId==id){
                return;
            }
            if (id == R.id.rb_cancel) {
                // Cancel only notifies the listener; mCheckedId and visibility are left unchanged
                // here.
                mMenuListener.onCancel();
            } else if (id == R.id.rb_menu_crop) {
                // The group switches before the listener runs, so getCheckedId already returns
                // CROP inside onMenuCrop; the doodle branch works the same way.
                resetMenu(CROP);
                mMenuListener.onMenuCrop();
            } else if (id == R.id.rb_menu_doodle) {
                resetMenu(DOODLE);
                mMenuListener.onMenuDoodle();
            } else if (id == R.id.rb_reset) {
                mMenuListener.onReset();
            } else if (id == R.id.rb_mirror_h) {
                mMenuListener.onMirrorH();
            } else if (id == R.id.rb_mirror_v) {
                mMenuListener.onMirrorV();
            } else if (id == R.id.rb_rotate) {
                mMenuListener.onRotate();
            } else if (id == R.id.rb_scale) {
                mMenuListener.onScale();
            } else if (id == R.id.rb_background) {
                mMenuListener.onBackground();
            } else if (id == R.id.rb_doodle) {
                mMenuListener.onDoodle();
            } else if (id == R.id.rb_text) {
                mMenuListener.onText();
            } else if (id == R.id.rb_sticker) {
                mMenuListener.onSticker();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false); the container only supplies layout parameters.
        mRoot = inflater.inflate(R.layout.fragment_edit_menu, container, false);
        // mValue and mWidthPixels must be set before menuCrop, menuDoodle and menuMain, which all
        // read both.
        mValue = CoreUtils.dip2px(getContext(), 40);
        mWidthPixels = CoreUtils.getMetrics().widthPixels;
        initView();
        // Applies the mode stored by setCheckedId before the view existed, or DEFAULT; margins for
        // all three groups are computed afterward, whichever group is visible.
        resetMenu(mCheckedId);
        menuCrop();
        menuDoodle();
        menuMain();
        return mRoot;
    }

    /**
     * Stores checkedId as given, even an unknown value; an unknown value shows the default group.
     */
    public void resetMenu(int checkedId) {
        mCheckedId = checkedId;
        if (checkedId == CROP) {
            onCrop();
        } else if (checkedId == DOODLE) {
            onDoodle();
        } else {
            onDefault();
        }
    }

    /**
     * Returns to the two top-level entries; the overload sets mCheckedId again to the same value.
     */
    public void resetMenu() {
        mCheckedId = DEFAULT;
        resetMenu(mCheckedId);
    }

    public static EditMenuFragment newInstance() {
        return new EditMenuFragment();
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /**
     * Only stores the value and changes no visibility; onCreateView applies it when the view is
     * created.
     */
    public void setCheckedId(int checkedId) {
        mCheckedId = checkedId;
    }

    /**
     * Gets one callback per button from onClick; onMenuCrop and onMenuDoodle arrive after the menu
     * has already switched groups.
     */
    public interface IMenuListener {
        void onCancel();

        void onReset();

        void onMirrorH();

        void onMirrorV();

        void onRotate();

        void onScale();

        void onBackground();

        void onDoodle();

        void onText();

        void onSticker();

        void onMenuCrop();

        void onMenuDoodle();

        void onCrop();
    }

    /**
     * Until this is called, onClick does nothing.
     */
    public void setMenuListener(@NonNull IMenuListener menuListener) {
        mMenuListener = menuListener;
    }
}
