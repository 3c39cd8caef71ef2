/*
 * A full-screen dialog without a title, whose content view is a dimmed black backdrop that
 * responds to clicks. Whenever any dialog of this class loses window focus, it dismisses the one
 * held in the static instance field.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

public final class PreviewDialog extends Dialog {
    public DialogContentView contentView;

    public static PreviewDialog instance;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int startColor = DialogDefaults.startColor;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flagFullscreen = 1024;
        // 1024 is used both as the flag value and as the mask, so only the full-screen flag is
        // set.
        getWindow().setFlags(flagFullscreen, flagFullscreen);

        contentView = new DialogContentView(this, getContext());
        contentView.setOnClickListener(new ClickAction(this, 2));

        // Black combined with 0.7 through withAlpha keeps what lies behind the dialog partly
        // visible.
        contentView.setBackgroundColor(
                ActivityTransparency.withAlpha(Color.BLACK, 0.7f));

        setContentView(contentView);
    }

    @Override public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the shared instance is dismissed, not necessarily this dialog; when it is null,
        // nothing happens.
        if (!hasFocus) {
            Dialog dialog = instance;
            if (dialog != null) {
                // A failure to dismiss only prints its stack trace and does not propagate.
                try { dialog.dismiss(); } catch (Throwable t) { t.printStackTrace(); }
            }
        }
    }

    public PreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
