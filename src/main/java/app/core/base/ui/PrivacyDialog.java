/*
 * Shows a privacy dialog that cannot be cancelled and reports the agree or refuse button through a
 * Callback. show builds and displays the dialog at once and returns the holder, so setCallback
 * must be called on the returned object before the user taps. A tap with no callback set only
 * closes the dialog.
 */
package app.core.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hlxxz.nmdld.R;

/**
 * 隐私协议弹窗：同意或拒绝都交给回调
 */
public class PrivacyDialog {

    /**
     * Read when a button is tapped, not when the dialog is built, so a callback set after show
     * still receives the choice.
     */
    private Callback callback;

    public static PrivacyDialog show(Activity activity) {
        final PrivacyDialog privacyDialog = new PrivacyDialog();
        // setCancelable(false) stops back presses and outside taps from closing it, so the user
        // has to pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (privacyDialog.callback != null) privacyDialog.callback.onAgree();
                    }
                })
                .setNegativeButton(R.string.privacy_refuse, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (privacyDialog.callback != null) privacyDialog.callback.onRefuse();
                    }
                })
                .show();
        return privacyDialog;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onAgree();

        void onRefuse();
    }
}
