/*
 * Single no-argument callback; SpecialLoginActivity implements it and calls it after saving login
 * data.
 */
package com.lanvilor.cits.newapp.speciallogin;

/**
 * 登录成功回调
 */
public interface LoginSuccese {
	void loginSuccese();
}
