package cn.velmenix.fertility.activity.view;

/**
 * Told by PasswordLayout when all the digits are entered.
 */
public interface InputListener {

	public void onPasswordEntered(String password);
}
