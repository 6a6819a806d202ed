package cn.velmenix.fertility.activity.view;

/**
 * Read-only source a wheel can query for its item count, item labels and selected index.
 */
public interface WheelDataSource {

    public int getItemCount();

    public String getItemText(int index);

    public int getSelectedIndex();
}
