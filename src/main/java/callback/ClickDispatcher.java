/*
 * Forwards each view click to a ClickHandler together with a fixed source id, so the handler can
 * tell its views apart by that id.
 */
package callback;

import android.view.View;

/**
 * The click listener a binding hands its views: it passes each click on to the binding with the
 * id the binding gave this listener, so one binding method serves all its clickable views.
 */
public final class ClickDispatcher implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickDispatcher(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        // The id is fixed at construction, so each clickable view needs its own listener instance.
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
