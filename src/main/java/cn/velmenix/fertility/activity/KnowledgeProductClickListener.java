/*
 * Opens ProductActivity from the knowledge screen, marking the intent with extra flag set to know,
 * the counterpart of the home screen's home value.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class KnowledgeProductClickListener
        implements View.OnClickListener {
    final KnowledgeActivity activity;
    Intent intent;
    Uri uri;
    int position;

    /**
     * Each listener instance keeps its own position; the intent and uri fields start as null.
     */
    public KnowledgeProductClickListener(KnowledgeActivity activity, int position) {
        this.activity = activity;
        this.intent = null;
        this.uri = null;

        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("flag", "know");
        activity.startActivity(intent);
    }
}
