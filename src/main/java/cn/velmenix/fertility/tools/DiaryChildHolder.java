/*
 * Caches one diary child row's views, looked up once per inflated row; imageContainer appears only
 * for rows with over five images.
 */
package cn.velmenix.fertility.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DiaryChildHolder {
	View contentLayout;
	TextView dayText;
	ProgressBar progressBar;
	ImageView startFlag;

	ImageView image0;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;

	View imageContainer;
	ImageView image5;
	ImageView image6;
	ImageView image7;
	ImageView image8;
	ImageView image9;
}
