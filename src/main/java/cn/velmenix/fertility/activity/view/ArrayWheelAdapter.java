package cn.velmenix.fertility.activity.view;

/**
 * Serves a wheel the items of a string array.
 */
public class ArrayWheelAdapter implements WheelDataSource {

	private final String[] items;

	public ArrayWheelAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public String getItemText(int index) {
		return items[index];
	}

	/**
	 * The wheel keeps the selection itself, so the adapter has none: -1.
	 */
	@Override
	public int getSelectedIndex() {
		return -1;
	}
}
