/*
 * Compound view that inflates the bubble_tip layout and exposes its date and temperature text
 * views through getters and setters. Only the attribute-set constructor inflates the layout and
 * finds both views, so the accessors need the XML constructor.
 */
package cn.velmenix.fertility.tools;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmenix.fertility.R;

public class BubbleTip extends LinearLayout {

	private TextView dateView = null;
	private TextView tempView = null;

	public BubbleTip(Context context) {
		super(context);
	}

	public BubbleTip(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bubble_tip, this);
		dateView = (TextView)findViewById(R.id.bubble_date);
		tempView = (TextView)findViewById(R.id.bubble_temp);
	}

	public String getDateText() {
		return dateView.getText().toString();
	}

	public String getTempText() {
		return tempView.getText().toString();
	}

	public void setDateText(SpannableString text) {
		dateView.setText(text);
	}

	public void setTempText(String text) {
		// Text shorter than five characters gets one trailing "0", so "36.5" becomes "36.50".
		// Longer text is left unchanged.
		if (text.length() < 5) {
			text = text + "0";
		}
		tempView.setText(text);
	}
}
