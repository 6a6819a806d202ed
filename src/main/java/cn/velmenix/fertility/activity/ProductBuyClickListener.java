/*
 * Click handler of ProductActivity that hands the address stored as a string resource to the
 * system as an ACTION_VIEW intent.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.velmenix.fertility.R;

/**
 * Opens the product's shop page in the browser.
 */
class ProductBuyClickListener implements View.OnClickListener {
	final ProductActivity activity;

	ProductBuyClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse(activity.getString(R.string.product_buy_url));
		// If no installed app can view the address, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
