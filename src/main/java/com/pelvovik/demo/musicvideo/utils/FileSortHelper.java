/*
 * Provides Audio comparators that sort by title, size or modification time, chosen by the current
 * SortMethod, plus a pinyin-based comparator for ShowFileNameItem names. Each Audio comparator
 * first separates directory and non-directory items as mFileFirst says, then compares within a
 * group.
 */
package com.pelvovik.demo.musicvideo.utils;

import android.text.TextUtils;

import com.pelvovik.demo.musicvideo.mode.Audio;
import com.pelvovik.utils.HanziToPinyin;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

public class FileSortHelper {
    private String TAG = "FileSortHelper";
    /**
     * SortMethod.type has no entry here, so getComparator returns null while it is selected.
     */
    private HashMap<SortMethod, Comparator> mComparatorList = new HashMap<SortMethod, Comparator>();
    private SortMethod mSort = SortMethod.name;
    private boolean mFileFirst;

    public FileSortHelper() {
        mComparatorList.put(SortMethod.name, cmpName);
        mComparatorList.put(SortMethod.size, cmpSize);
        mComparatorList.put(SortMethod.date, cmpDate);
    }

    private int longToCompareInt(long result) {
        return result > 0 ? 1 : (result < 0 ? -1 : 0);
    }

    public Comparator cmpName = new FileComparator() {
        @Override
        public int doCompare(Audio object1, Audio object2) {
            // If either title is null or empty, the result is 1 and the titles are not compared;
            // otherwise the comparison ignores case.
            if(TextUtils.isEmpty(object1.getTilte())||TextUtils.isEmpty(object2.getTilte())){
                return 1;
            }
            return(object1.getTilte().compareToIgnoreCase(object2.getTilte()));
        }
    };

    public Comparator cmpSize = new FileComparator() {
        @Override
        public int doCompare(Audio object1, Audio object2) {
            // Subtracts, then maps the result to -1, 0 or 1, giving ascending size; e.g. 5000
            // against 3000 gives 1.
            return(longToCompareInt(object1.getSize() - object2.getSize()));
        }
    };

    public Comparator cmpDate = new FileComparator() {
        @Override
        public int doCompare(Audio object1, Audio object2) {
            // The operands are reversed so newer items come first: times 200 against 100 gives
            // -100, so the first item sorts earlier.
            long diff = object2.getTimes() - object1.getTimes();
            return(longToCompareInt(diff));
        }
    };

    public Comparator getComparator() {
        return mComparatorList.get(mSort);
    }

    public SortMethod getSortMethod() {
        return mSort;
    }

    public void setFileFirst(boolean mFileFirst) {
        this.mFileFirst = mFileFirst;
    }

    public abstract class FileComparator implements Comparator<Audio> {
        private FileComparator() {
        }

        @Override
        public int compare(Audio object1, Audio object2) {
            if (object1.isDir() == object2.isDir()) {
                return doCompare(object1, object2);
            }
            // Reached only when exactly one item is a directory. With mFileFirst true the
            // non-directory sorts first; otherwise the directory does.
            if (mFileFirst) {
                return object1.isDir() ? 1 : -1;
            }
            return object1.isDir() ? -1 : 1;
        }
        public abstract int doCompare(Audio object1, Audio object2);
    }

    public void setSortMethog(SortMethod sort) {
        mSort = sort;
    }

    public enum SortMethod {
        name,
        size,
        date,
        type
    }
    public static class MusicItemsComparator implements Comparator<ShowFileNameItem> {
        private final Collator mCollator = Collator.getInstance();

        private MusicItemsComparator() {
        }

        @Override
        public int compare(ShowFileNameItem file1, ShowFileNameItem file2) {
            // Converts both names to pinyin, then compares them with the default-locale Collator.
            String fileName1 = HanziToPinyin.getPinyinName(file1.getMfileName());
            String fileName2 = HanziToPinyin.getPinyinName(file2.getMfileName());
            return mCollator.compare(fileName1, fileName2);
        }
    }
}
