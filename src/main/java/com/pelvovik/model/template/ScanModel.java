/*
 * Scans the two local template folders on a pool thread and reports the parsed templates through a
 * CallBack. scanTemplate first checks that at least one folder exists. The background task then
 * lists each folder's entries newest first, turns each readable template folder into a
 * TemplateShowInfo, and deletes folders that fail to parse. Both lists go to onSuccess together
 * once the task ends; if neither folder exists, onFailed is called at once on the calling thread.
 */
package com.pelvovik.model.template;

import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 本地解析模型
 *
 */
public class ScanModel {
	/*********************************回调处理********************************************/
	private final CallBack mCallBack;
	public interface CallBack {
		/**
		 *
		 * @param templateMimeList  本地可用数据
		 * @param templateDownList  本地下载数据
		 */
		void onSuccess(ArrayList<TemplateShowInfo> templateMimeList, ArrayList<TemplateShowInfo> templateDownList);
		void onFailed();
	}
	/*********************************回调处理********************************************/
	public ScanModel(CallBack callBack) {
		this.mCallBack = callBack;
	}
	//加载数据
	public void scanTemplate() {
		// With no callback there is nobody to report to, so nothing is scanned and neither
		// callback method runs.
		if (mCallBack == null)
			return;
		File mimeFile = new File(PathUtils.getMimeTemplate());
		File downFile = new File(PathUtils.getDownTemplate());
		if (FileUtils.isExist(mimeFile) || FileUtils.isExist(downFile)) {
			ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
				private final ArrayList<TemplateShowInfo> mTemplateMimeList = new ArrayList<>();
				private final ArrayList<TemplateShowInfo> mTemplateDownList = new ArrayList<>();
				// Parses one template folder into a TemplateShowInfo marked local. A folder whose
				// info cannot be read is deleted with its contents, so a failed parse removes it
				// from disk as well as leaving it out of the list.
				private void read(File file, ArrayList<TemplateShowInfo> list) {
					TemplateInfo info = new TemplateInfo();
					String path = PathUtils.getFilePath(file);
					if (info.readInfo(path)) {
						TemplateShowInfo showInfo = new TemplateShowInfo();
						showInfo.setBaseInfo(path, info.getBase());
						showInfo.setWidth(info.getWidth());
						showInfo.setHeight(info.getHeight());
						showInfo.setDuration(info.getDuration());
						showInfo.setLocal(true);
						list.add(showInfo);
					} else
						FileUtils.deleteAll(file);
				}
				@Override
				public void onBackground() {
					File[] list = mimeFile.listFiles();
					if (list != null) {
						// Sorts newest first: a positive difference means first is newer and sorts
						// before second, e.g. times 2000 and 1000 give 1000 and so -1.
						Arrays.sort(list, (first, second) -> {
                            long value = first.lastModified() - (second.lastModified());
                            if (value > 0) {
                                return -1;
                            } else if (value == 0)
                                return 0;
                            else
                                return 1;
                        });
						for (File file : list) {
							if (file.isDirectory()) {
								read(file, mTemplateMimeList);
							}
						}
					}
					list = downFile.listFiles();
					if (list != null) {
						Arrays.sort(list, (first, second) -> {
                            long value = first.lastModified() - (second.lastModified());
                            if (value > 0) {
                                return -1;
                            } else if (value == 0)
                                return 0;
                            else
                                return 1;
                        });
						for (File file : list) {
							if (file.isDirectory()) {
								if (FileUtils.isExist(new File(file, "config.json"))) {
									read(file, mTemplateDownList);
								} else {
									File[] children = file.listFiles();
									if (children == null || children.length <= 0) {
										FileUtils.deleteAll(file);
									} else {
										read(children[0], mTemplateDownList);
									}
								}
							}
						}
					}
				}
				@Override
				public void onEnd() {
					super.onEnd();
					mCallBack.onSuccess(mTemplateMimeList, mTemplateDownList);
				}
			});
		    return;
        }
		mCallBack.onFailed();
	}
}
