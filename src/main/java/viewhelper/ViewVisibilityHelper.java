/*
 * Stateless static setters; each call sets the view wholly from its flag, so repeating a call
 * changes nothing.
 */
package viewhelper;

import android.view.View;
import android.widget.ImageView;

/** Visibility and play-state setters the bindings call. */
public final class ViewVisibilityHelper {
    private ViewVisibilityHelper() {}

    /** Shows the view when visible, else removes it from the layout. */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A play button: shows "pause" while playing and "play" otherwise. */
    public static void setPlaying(ImageView view, boolean playing) {
        // The selected state follows playing too, so a state-list background can match the icon.
        view.setSelected(playing);
        view.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
