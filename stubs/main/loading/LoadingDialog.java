// Stand-in for the loading-dialog library the app imports (not identified, so no registry serves it): a dialog
// with a spinner and a message, made by its Builder. Only the called members.
package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    private final TextView mMessage;

    private LoadingDialog(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);
        content.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setGravity(Gravity.CENTER);
        content.addView(mMessage);
        setContentView(content);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public interface Listener {
    }

    public static class Builder {
        private final Context mContext;
        private boolean mCancelable = true;
        private boolean mCancelOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            mCancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelOutside);
            return dialog;
        }
    }
}
