/*
 * Stores the first password entry in the activity for PasswordConfirmCallback to compare against,
 * then slides the flipper forward to the confirmation page.
 */
package cn.velmenix.fertility.activity;

import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import cn.velmenix.fertility.R;
import cn.velmenix.fertility.activity.view.InputListener;

/**
 * 第一次密码输入结束回调处理
 */
class PasswordSetCallback implements InputListener {
	final SetPasswordActivity owner;

	private final ViewFlipper flipper;

	PasswordSetCallback(SetPasswordActivity activity, ViewFlipper viewFlipper) {
		owner = activity;
		flipper = viewFlipper;
	}

	@Override
	public void onPasswordEntered(String enteredPassword) {
		owner.password = enteredPassword;

		// 设置动作
		flipper.setInAnimation(AnimationUtils.loadAnimation(owner, R.anim.slide_in_right));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(owner, R.anim.slide_out_left));

		// 设置第二个页面为显示的页面
		flipper.showNext();
	}
}
