/*
 * Applies a temperature picked in the chooser. It stores the string in activity.temperature, shows
 * it on the temperature button and converts it with temperatureToProgress to move the progress
 * bar, the same steps NfcReadTask takes for a tag reading.
 */
package cn.velmenix.fertility.activity;

import cn.velmenix.fertility.activity.view.ValueCallback;

class TemperatureSelectCallback implements ValueCallback {

    final TemperatureButtonClickListener parent;

    TemperatureSelectCallback(TemperatureButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPicked(String temperature) {
        parent.activity.temperature = temperature;
        parent.activity.setTempButton.setText(parent.activity.temperature);
        parent.activity.progress = parent.activity.temperatureToProgress(parent.activity.temperature);
        parent.activity.progressBar.setProgress(parent.activity.progress);
    }
}
