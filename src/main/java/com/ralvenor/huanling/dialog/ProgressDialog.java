/*
 * Wraps a platform progress dialog that the user cannot cancel; set the message before show.
 */
package com.ralvenor.huanling.dialog;

import com.ralvenor.huanling.application.MyApplication;

/**
 * 请求中的加载框，显示在当前页面上
 */
public class ProgressDialog {

    private android.app.ProgressDialog dialog;
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void show() {
        // Each show builds a new dialog on the current context, which must be an activity for a
        // dialog window; dismiss closes only the latest one.
        dialog = new android.app.ProgressDialog(MyApplication.getCurContext());
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
