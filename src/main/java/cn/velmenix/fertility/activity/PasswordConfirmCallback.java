/*
 * Handles the second, confirming password entry, which must equal the password PasswordSetCallback
 * kept in the activity, so that step has to come first. A match is saved to shared preferences and
 * returns to SettingsActivity. A mismatch sends the user back to the first entry with both inputs
 * cleared.
 */
package cn.velmenix.fertility.activity;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.InputListener;
import cn.velmenix.fertility.activity.view.PasswordLayout;

/**
 * 密码确认回调处理
 */
class PasswordConfirmCallback implements InputListener {
	final SetPasswordActivity owner;

	private final PasswordLayout confirmLayout;

	private final ViewFlipper flipper;

	private final PasswordLayout entryLayout;

	PasswordConfirmCallback(SetPasswordActivity activity, PasswordLayout layout, ViewFlipper viewFlipper,
			PasswordLayout layout2) {
		owner = activity;
		confirmLayout = layout;
		flipper = viewFlipper;
		entryLayout = layout2;
	}

	@Override
	public void onPasswordEntered(String enteredPassword) {
		// If no first password was stored, owner.password is null and equals returns false, so the
		// mismatch branch runs.
		if (enteredPassword.equals(owner.password)) {
			// 密码设置成功，返回到设置界面
			SharedPreferences prefs = owner.getSharedPreferences("HPLUS_USERINFO", Context.MODE_APPEND);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("HPLUS_PASSWORD", enteredPassword);
			// commit writes synchronously, so the password is stored before the settings screen
			// opens.
			editor.commit();

			Intent intent = new Intent(owner, SettingsActivity.class);
			// CLEAR_TOP closes the activities above an existing SettingsActivity in the task
			// instead of stacking another one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			owner.startActivity(intent);
			owner.finish();
		} else {
			// 密码不一致
			Toast.makeText(owner.getApplicationContext(), R.string.setpw_inputmsg, Toast.LENGTH_SHORT).show();

			// 动作
			confirmLayout.clearInputs();
			// These animations run the flipper backwards, the reverse of PasswordSetCallback's
			// forward slide.
			flipper.setInAnimation(AnimationUtils.loadAnimation(owner, R.anim.slide_in_left));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(owner, R.anim.slide_out_right));
			flipper.showPrevious();

			entryLayout.clearInputs();
		}
	}
}
