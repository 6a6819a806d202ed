package cn.velmenix.fertility.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Pauses the knowledge pager's auto-scroll while it is touched and restarts it on release.
 */
public class AutoScrollTouchListener implements View.OnTouchListener {
    final KnowledgeActivity activity;

    public AutoScrollTouchListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A shut-down executor cannot be reused, which is why release builds a new one.
                activity.scheduler.shutdown();
                break;
            case MotionEvent.ACTION_UP:
                // Restarts only when the released view is the pager itself. The first run and the
                // period are both autoScrollPeriod seconds, as in onStart.
                if (v.getId() == activity.pager.getId()) {
                    activity.scheduler = Executors.newSingleThreadScheduledExecutor();
                    activity.scheduler.scheduleAtFixedRate(new AutoScrollTask(activity),
                            activity.autoScrollPeriod, activity.autoScrollPeriod, TimeUnit.SECONDS);
                }
        }

        // Returns false so the pager still handles the touch itself.
        return false;
    }
}
