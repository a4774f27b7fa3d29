// Stand-in for the spinerdialog library (not served by any registry here): a dialog that lists the
// items under a title with a close button. A tap on an item closes it and calls the bound listener
// with the item and its position.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;

public class SpinnerDialog {
    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final String closeTitle;
    private boolean cancellable;
    private OnSpinerItemClick listener;
    private AlertDialog dialog;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, String closeTitle) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.closeTitle = closeTitle;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    /** This stand-in has no search field, so there is no keyboard to open. */
    public void setShowKeyboard(boolean showKeyboard) {
    }

    public void bindOnSpinerListener(OnSpinerItemClick listener) {
        this.listener = listener;
    }

    public void showSpinerDialog() {
        String[] shown = items.toArray(new String[0]);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(shown, (d, position) -> {
                    if (listener != null) {
                        listener.onClick(shown[position], position);
                    }
                })
                .setNegativeButton(closeTitle, null)
                .setCancelable(cancellable)
                .show();
    }

    public void closeSpinerDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
