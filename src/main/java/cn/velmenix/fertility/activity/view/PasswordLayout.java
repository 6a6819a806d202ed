/*
 * Builds one centred numeric password field capped at four characters and watches its text. After
 * each edit, afterTextChanged hands the text to the listener once it is four characters long.
 * Callers set the listener, may give the field focus, and clear it to take another entry.
 */
package cn.velmenix.fertility.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a four-digit password in one hidden-digit field. The listener gets the digits as soon
 * as the fourth is typed.
 */
public class PasswordLayout extends LinearLayout implements TextWatcher {

	private final EditText input;
	private InputListener listener;

	public PasswordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter stops input past four characters, so the length check below only ever
		// sees up to four.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input.setEms(4);
		input.setGravity(Gravity.CENTER);
		input.addTextChangedListener(this);
		addView(input);
	}

	public void setOnInputListener(InputListener listener) {
		this.listener = listener;
	}

	public void requestInputFocus() {
		input.requestFocus();
	}

	public void clearInput() {
		clearInputs();
	}

	public void clearInputs() {
		input.setText("");
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This fires on any edit that leaves four characters, including text set from code.
		// Clearing to empty reports nothing, and with no listener set the entry is dropped.
		if (s.length() == 4 && listener != null) {
			listener.onPasswordEntered(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
