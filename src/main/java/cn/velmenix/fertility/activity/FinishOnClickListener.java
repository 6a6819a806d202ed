/*
 * Dialog button handler that calls finish() on the activity it was built with, whichever button
 * index is passed as which.
 */
package cn.velmenix.fertility.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final TencentOauthActivity activity;

    FinishOnClickListener(TencentOauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
