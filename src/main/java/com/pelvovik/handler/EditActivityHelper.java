/*
 * Routes the editor's helper calls to other screens and converts one of their results. Adding
 * media opens either the host's own album through the SDK entry handler or the built-in media
 * selector with a remaining-count limit. Cover and template editing each open their own activity.
 * A music picker's result becomes a sound placed on the timeline.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvovik.R;
import com.pelvovik.activity.CoverPadActivity;
import com.pelvovik.activity.SelectMediaActivity;
import com.pelvovik.activity.TemplateMakeActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.api.SdkEntryHandler;
import com.pelvovik.listener.IEditHelper;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AudioMusicInfo;
import com.pelvovik.model.ExportInfo;
import com.pelvovik.model.MediaCoverInfo;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

public class EditActivityHelper implements IEditHelper {

    @Override
    public void addMedia(Context context, UIConfiguration configuration, int addPicture, int index) {
        /*优先选择自定义相册*/
        if (configuration.useCustomAlbum) {
            SdkEntryHandler.getInstance().onSelectVideo(context);
        } else {
            // -1 is passed on when no limit is set. Otherwise the value is what remains, e.g.
            // limit 9 with 3 already added gives 6.
            int limit_num = -1;//无限制
            if (configuration.mediaCountLimit > 0) {
                limit_num = configuration.mediaCountLimit - addPicture;
            }
            // When the count is used up, e.g. limit 9 with 9 added, a short auto-hiding message
            // quoting the limit is shown and the selector is not opened.
            if (limit_num == 0) {
                SysAlertDialog.showAutoHideDialog(context, null, context.getString(R.string.media_un_exceed_num, configuration.mediaCountLimit), Toast.LENGTH_SHORT);
                return;
            }
            SelectMediaActivity.addMedia(context, limit_num, 601);
        }
    }

    @Override
    public void onCover(Activity activity, int mode, float time, MediaCoverInfo mediaCoverInfo) {
        // One cover screen for both: CoverPadActivity takes the tablet or the phone layout itself.
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            CoverPadActivity.newInstance(activity, mode, time, mediaCoverInfo, 615);
        } else {
            CoverPadActivity.newInstance(activity, mode, time, mediaCoverInfo, 615);
        }
    }

    @Override
    public SoundInfo toMusic(int resultCode, Intent intent, int startTime, int type) {
        // Returns null when the result is not RESULT_OK, when no intent came back, or when the
        // intent carries no music extra.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            AudioMusicInfo musicInfo = intent.getParcelableExtra("musicinfo.....");
            if (musicInfo == null)
                return null;
            SoundInfo info = new SoundInfo();
            info.setName(musicInfo.getName());
            info.setTrimStart(musicInfo.getStart());
            info.setTrimEnd(musicInfo.getEnd());
            // The sound starts at startTime and lasts as long as the trimmed span: start 1000 with
            // trim 2000 to 5000 gives end 4000.
            info.setStart(startTime);
            info.setEnd(startTime + info.getTrimEnd() - info.getTrimStart());
            // Each converted sound gets a new random id, so picking the same track twice yields
            // entries with different ids.
            info.setId(Utils.getRandomId());
            info.setPath(musicInfo.getPath());
            return info;
        }

        return null;
    }

    @Override
    public void onTemplate(Activity activity, ExportInfo info) {
        TemplateMakeActivity.newInstance(activity, info, 618);
    }
}
