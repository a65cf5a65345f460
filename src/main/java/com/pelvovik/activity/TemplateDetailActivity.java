/*
 * Shows one template at a time from a list handed over in the Intent, with previous and next
 * buttons that move an index through that list. When next is pressed on the last loaded item and
 * more pages exist, the SortModel is asked for the following page. Its callback appends that page,
 * steps onto the first new item and redraws. mLoading stops a second request until the callback
 * answers. If the starting position is out of range, the activity finishes before the model is
 * created, so onDestroy has to allow for a null model.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One template of a list at a time (its cover, name, length and what it needs), stepping to the
 * previous or next one; past the last one the next page of the same list is asked for.
 */
public class TemplateDetailActivity extends BaseActivity {
    private static final String EXTRA_LIST = "template_list";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_DELUXE = "deluxe";
    private static final String EXTRA_CURRENT_PAGE = "current_page";
    private static final String EXTRA_LAST_PAGE = "last_page";
    private static final String EXTRA_SEARCH = "search_text";
    private static final String EXTRA_CATEGORY = "category_id";
    private static final String EXTRA_DATA_URL = "data_url";
    private static final String EXTRA_BOOK = "book";

    /**
     * Starts as a copy of the list passed in and grows as later pages arrive; mPosition always
     * indexes into it while something is shown.
     */
    private final ArrayList<TemplateShowInfo> mList = new ArrayList<>();
    private int mPosition;
    /**
     * Page bookkeeping; both default to 1, so with no extras there is no next page to request.
     */
    private int mCurrentPage;
    private int mLastPage;
    private String mSearchText;
    private String mCategoryId;
    private boolean mIsBook;
    private SortModel mSortModel;
    /**
     * True from the moment a page request is sent until onData or onFailed clears it.
     */
    private boolean mLoading;

    /**
     * @param context the Activity the result comes back to
     */
    public static void newInstance(Context context, ArrayList<TemplateShowInfo> list, int position, boolean deluxe,
                                   int currentPage, int lastPage, String searchText, String categoryId, String dataUrl,
                                   boolean isBook, int requestCode) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_DELUXE, deluxe);
        intent.putExtra(EXTRA_CURRENT_PAGE, currentPage);
        intent.putExtra(EXTRA_LAST_PAGE, lastPage);
        intent.putExtra(EXTRA_SEARCH, searchText);
        intent.putExtra(EXTRA_CATEGORY, categoryId);
        intent.putExtra(EXTRA_DATA_URL, dataUrl);
        intent.putExtra(EXTRA_BOOK, isBook);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_detail);
        Intent intent = getIntent();
        ArrayList<TemplateShowInfo> list = intent.getParcelableArrayListExtra(EXTRA_LIST);
        if (list != null) {
            mList.addAll(list);
        }
        mPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        mCurrentPage = intent.getIntExtra(EXTRA_CURRENT_PAGE, 1);
        mLastPage = intent.getIntExtra(EXTRA_LAST_PAGE, 1);
        mSearchText = intent.getStringExtra(EXTRA_SEARCH);
        mCategoryId = intent.getStringExtra(EXTRA_CATEGORY);
        mIsBook = intent.getBooleanExtra(EXTRA_BOOK, false);
        // Checked after the list is filled; this also catches an empty or missing list, for which
        // every position fails.
        if (mPosition < 0 || mPosition >= mList.size()) {
            finish();
            return;
        }
        mSortModel = new SortModel(this, null, intent.getStringExtra(EXTRA_DATA_URL), "videoae",
                new SortModel.PageCallBack<TemplateShowInfo>() {
                    @Override
                    public void onData(List<TemplateShowInfo> list, String apiName, int currentPage, int lastPage) {
                        // The page counters are updated from the answer even when it brings no
                        // items.
                        mLoading = false;
                        mCurrentPage = currentPage;
                        mLastPage = lastPage;
                        if (!list.isEmpty()) {
                            mList.addAll(list);
                            // A page is only requested when the last item is shown, so this lands
                            // on the first new item: 20 items at position 19 plus a page of 20
                            // gives position 20 of 40.
                            mPosition++;
                            show();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        mLoading = false;
                        onToast(msg);
                    }
                });
        $(R.id.tv_detail_back).setOnClickListener(v -> finish());
        $(R.id.btn_detail_previous).setOnClickListener(v -> {
            if (mPosition > 0) {
                mPosition--;
                show();
            }
        });
        $(R.id.btn_detail_next).setOnClickListener(v -> onNext());
        show();
    }

    private void onNext() {
        // Three cases: step within the loaded list; otherwise request the next page if one exists
        // and none is pending; otherwise do nothing.
        if (mPosition < mList.size() - 1) {
            mPosition++;
            show();
        } else if (mCurrentPage < mLastPage && !mLoading) {
            // The same list as the one the template was picked from: search text first.
            mLoading = true;
            // Non-empty search text wins, so the request repeats a search; otherwise it repeats
            // the category listing.
            boolean isSearch = !TextUtils.isEmpty(mSearchText);
            mSortModel.getTemplate(isSearch ? mSearchText : mCategoryId, mIsBook ? "templateapi_books" : "templateapi",
                    isSearch, mCurrentPage + 1);
        }
    }

    private void show() {
        TemplateShowInfo info = mList.get(mPosition);
        TextView name = $(R.id.tv_detail_name);
        name.setText(info.getName());
        TextView text = $(R.id.tv_detail_info);
        text.setText(info.getInfo());
        ImageView cover = $(R.id.iv_detail_cover);
        Glide.with(this).load(info.getCover()).into(cover);
        $(R.id.btn_detail_previous).setEnabled(mPosition > 0);
        // Next stays enabled on the last loaded item while more pages exist, because pressing it
        // then loads the next page.
        $(R.id.btn_detail_next).setEnabled(mPosition < mList.size() - 1 || mCurrentPage < mLastPage);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early on a bad position.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
        super.onDestroy();
    }
}
