/*
 * Moves the knowledge pager to activity.currentPage whenever any message arrives, without reading
 * the message. It runs on the thread of the looper the handler was created on.
 */
package cn.velmenix.fertility.activity;

import android.os.Handler;
import android.os.Message;

class KnowledgeSwitchHandler extends Handler {
    final KnowledgeActivity activity;

    KnowledgeSwitchHandler(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.pager.setCurrentItem(activity.currentPage);
    }
}
