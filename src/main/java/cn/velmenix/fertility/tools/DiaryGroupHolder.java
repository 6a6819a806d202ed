/*
 * Caches one inflated group row's views for rebinding on reuse.
 */
package cn.velmenix.fertility.tools;

import android.view.View;
import android.widget.TextView;

class DiaryGroupHolder {
	View groupLayout;
	TextView yearText;
	TextView monthText;
	TextView valueText;
}
