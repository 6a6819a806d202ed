/*
 * Activity that only runs the base onCreate; it sets no layout and does nothing else.
 */
package cn.velmenix.fertility.activity;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

public class OAuthV2AuthorizeWebView extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
