/*
 * Builds an AnimInfo for a numbered entrance or exit caption animation from fixed lookup tables.
 * The index is 1-based, and a flag chooses between the entrance and exit tables. Each table is a
 * set of parallel arrays: one slot across all four arrays describes one animation. Each call
 * creates a new AnimInfo and tags it with a category and resource ID. It then works out a local
 * file path from the network file and marks the item downloaded if that file already exists. No
 * static state is ever changed, so calls do not depend on each other.
 */
package com.pelvovik.model.template;

import com.pelvovik.model.AnimInfo;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;

public class AnimUtils {
    /**
     * Category ID sent with every entrance resource ID in setNetworkId.
     */
    private static final String inCategoryId = "16112384";
//进入
    private static final String []inName = {"向左滑动", "向右滑动",
            "向上滑动", "向下滑动","放大", "向右擦除", "渐显"};
    /**
     * Slot i of inName, inResourceId, inCover and inFile together describe one entrance animation.
     * All four arrays hold seven entries and must be edited together.
     */
    private static final String []inResourceId = {"1012181", "1012179",
    "1012175", "1012177","1012185", "1012178", "1012188"};
    /**
     * Cover image for each entrance slot. It sits in the same folder as that slot's file in
     * inFile.
     */
    private static final String[] inCover= {"http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534176078/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534172476/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534179996/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534173530/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534181105/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534171729/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534187987/cover.gif"};
    /**
     * Download address for each entrance slot. Its fid parameter equals inResourceId at the same
     * slot. Through getInternetFile it also decides the local path, so editing an address changes
     * where the file is looked for on disk.
     */
    private static final String[] inFile= {"http://download.example/filemanage/file/getDownloadCount?fid=1012181&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=33407581&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534176078/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012179&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=52939173&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534172476/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012175&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=10175951&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534179996/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012177&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=38164275&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534173530/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012185&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=72819341&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534181105/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012178&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=34628563&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534171729/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012188&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=96292701&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534187987/file.zip"};
    /**
     * Category ID sent with every exit resource ID in setNetworkId.
     */
    private static final String outCategoryId  = "77465977";
    /**
     * Exit tables use the same slot layout as the entrance tables, with seven entries each.
     */
    private static final String []outName = {"向左滑动", "向右滑动",
            "向上滑动", "向下滑动","缩小",
            "向右擦除", "渐隐"};
    private static final String []outResourceId = {"1012199", "1012197",
            "1012193", "1012195","1012206",
            "1012196", "1012205"};
    private static final String[] outCover= {"http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534196531/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534195796/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534186960/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534191527/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534207733/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534196896/cover.gif",
            "http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534207873/cover.gif"};
    /**
     * Each fid here matches outResourceId at the same slot.
     */
    private static final String[] outFile= {"http://download.example/filemanage/file/getDownloadCount?fid=1012199&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=84843836&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534196531/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012197&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=97872560&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534195796/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012193&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=64594698&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534186960/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012195&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=51259860&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534191527/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012206&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=68732853&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534207733/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012196&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=15484572&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534196896/file.zip",
            "http://download.example/filemanage/file/getDownloadCount?fid=1012205&type=ani_subtitle&appkey=YOUR_APP_KEY&ufid=99772304&file=http://cdn.example/filemanage/ACCOUNT_ID/ani_subtitle/16288534207873/file.zip"};


    /**
     * 兼容旧版本
     * @param index 从1开始的序号
     * @param isIn true为入场动画，false为出场动画
     * @return 序号越界时返回null
     */
    public static  AnimInfo getOld2Anim(int index, boolean isIn){
        // Stays null when the index is outside the valid range.
        AnimInfo animInfo=null;
        // Valid indexes run from 1 to inCover.length, which is 7. The exit arrays must stay at
        // least that long, because this one check also guards exit lookups.
        if (index>0&&index<=inCover.length){
            // Turns the 1-based index into an array slot. For example, index 1 gives slot 0, which
            // is the first name, cover, file and resource ID.
            int pIndex=index-1;
            if (isIn){
                animInfo=new AnimInfo(inName[pIndex],inCover[pIndex], 1,inFile[pIndex]);
                animInfo.setNetworkId(inCategoryId,inResourceId[pIndex]);
            }else {
                animInfo=new AnimInfo(outName[pIndex],outCover[pIndex], 1,outFile[pIndex]);
                animInfo.setNetworkId(outCategoryId,outResourceId[pIndex]);
            }
            // The path comes from the item's network file, so the same slot maps to the same local
            // path on every call.
            String localFilePath= PathUtils.getAnimPath(animInfo.getInternetFile());
            animInfo.setLocalFilePath(localFilePath);
            // The flag shows whether the file was on disk at call time. It is not refreshed later.
            animInfo.setDownloaded(FileUtils.isExist(localFilePath));
        }
        return animInfo;
    }
}
