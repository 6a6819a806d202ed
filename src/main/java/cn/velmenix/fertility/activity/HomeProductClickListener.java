/*
 * Opens ProductActivity from the home screen, marking the intent with extra flag set to home;
 * KnowledgeProductClickListener sends know instead.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

class HomeProductClickListener implements android.view.View.OnClickListener {
    final HomeActivity activity;

    HomeProductClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ProductActivity.class);
        intent.putExtra("flag", "home");
        activity.startActivity(intent);
    }
}
