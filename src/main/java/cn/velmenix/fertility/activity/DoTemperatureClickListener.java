/*
 * Opens WebActivity from the temperature screen with the integer extra url set to 10 and the flag
 * isDoTemp set to true.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.view.View;

class DoTemperatureClickListener implements View.OnClickListener {
	final DoTemperatureActivity owner;

	DoTemperatureClickListener(DoTemperatureActivity activity) {
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.getApplicationContext(), WebActivity.class);
		intent.putExtra("url", 10);
		intent.putExtra("isDoTemp", true);

		owner.startActivity(intent);
	}
}
