/*
 * Shows a product picture from the app's assets with a buy button, and sends the Up button back to
 * the screen named by the launching intent. The picture is loaded in onStart and its bitmap
 * recycled in onStop, so it is held only while the screen is visible. The "flag" extra read in
 * onCreate chooses the Up target.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.tools.AssetBitmapLoader;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

public class ProductActivity extends SherlockActivity {
	private ImageView productView;
	private Bitmap bitmap;
	/**
	 * "home" sends Up to HomeActivity; any other value sends it to KnowledgeActivity.
	 */
	private String visit_flag = "home";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		View.OnClickListener buyBtnListener = new ProductBuyClickListener(this);
		productView = (ImageView) findViewById(R.id.im_pro);
		ImageButton buyButton = (ImageButton) findViewById(R.id.btn_pro_buy);
		buyButton.setOnClickListener(buyBtnListener);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "flag" entry, or this line throws.
		visit_flag = bundle.get("flag").toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent homeIntent = new Intent(this, HomeActivity.class);
			if (!visit_flag.equals("home")) {
				homeIntent = new Intent(this, KnowledgeActivity.class);
			}
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			finish();
			return isSuccess;
		}
		isSuccess = super.onOptionsItemSelected(item);
		return isSuccess;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		// A new bitmap is loaded on each start, since onStop recycles the one before.
		bitmap = AssetBitmapLoader.loadAssetBitmap(getResources(), "im_pro.jpg");
		productView.setImageBitmap(bitmap);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		// Recycles the bitmap the view holds, skipping a missing or already recycled one; onStart
		// loads a fresh one before the view shows again.
		BitmapDrawable drawable = (BitmapDrawable) productView.getDrawable();
		if (drawable != null && drawable.getBitmap() != null
				&& !drawable.getBitmap().isRecycled()) {
			drawable.getBitmap().recycle();
		}
	}
}
