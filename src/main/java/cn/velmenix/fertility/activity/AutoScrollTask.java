/*
 * Each run adds one to the knowledge activity's currentPage while holding its lock. It then sends
 * an empty message to that activity's autoScrollHandler.
 */
package cn.velmenix.fertility.activity;

/**
 * 无限循环自动切换image view page task
 *
 */
class AutoScrollTask implements Runnable {
	final KnowledgeActivity activity;

	/**
	 * Constructor
	 * @param kactivity
	 */
	AutoScrollTask(KnowledgeActivity kactivity) {
		activity = kactivity;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		synchronized (activity.lock) {
			System.out.println("currentItem: " + activity.currentPage);
			activity.currentPage++;
			activity.autoScrollHandler.obtainMessage().sendToTarget();
		}
	}
}
