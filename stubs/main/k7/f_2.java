// Stand-in for the loading-dialog library the app imports under the minified name k7.f_2 (not identified, so
// no registry serves it): a dialog with a spinner and a message. Builder f_2.a_2: d = cancelable,
// e = cancel on touch outside, b = create; on the dialog, a = set the message. Only the called members.
package k7;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f_2 extends Dialog {
    private final TextView mMessage;

    private f_2(Context context) {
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

    public void a(String message) {
        mMessage.setText(message);
    }

    public interface b_2 {
    }

    public static class a_2 {
        private final Context mContext;
        private boolean mCancelable = true;
        private boolean mCancelOutside = true;

        public a_2(Context context) {
            mContext = context;
        }

        public a_2 d(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public a_2 e(boolean cancelOutside) {
            mCancelOutside = cancelOutside;
            return this;
        }

        public f_2 b() {
            f_2 dialog = new f_2(mContext);
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelOutside);
            return dialog;
        }
    }
}
