/*
 * Maps eight knowledge tiles to WebActivity launches. The clicked view's id picks a number from 1
 * to 8, which is passed as the int extra url.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

import cn.velmenix.fertility.R;

class KnowledgeItemClickListener implements View.OnClickListener {
    final KnowledgeActivity activity;

    KnowledgeItemClickListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The left-column ids rl_knowl1 to rl_knowl4 map to 1 to 4, and the right-column ids
        // rl_knowr1 to rl_knowr4 map to 5 to 8. Any other id matches no case and starts nothing.
        switch (view.getId()) {
            case R.id.rl_knowl1:
                // Built from the application context. Each of the first seven cases also puts
                // copy_right as false.
                Intent intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 1);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowl2:
                // Reuses the intent variable declared in the first case, because all cases share
                // the switch block's scope.
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 2);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowl3:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 3);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowl4:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 4);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowr1:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 5);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowr2:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 6);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            case R.id.rl_knowr3:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 7);
                intent.putExtra("copy_right", false);
                activity.startActivity(intent);
                break;
            // The eighth tile puts only the url extra; copy_right is not set on this intent. As
            // the last case it needs no break.
            case R.id.rl_knowr4:
                intent = new Intent(activity.getApplicationContext(), WebActivity.class);
                intent.putExtra("url", 8);
                activity.startActivity(intent);
        }
    }
}
