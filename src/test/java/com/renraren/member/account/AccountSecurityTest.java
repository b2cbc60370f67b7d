/*
 * Logs in as seed users and walks the settings screens that change the password, bind or change
 * the phone number, and unbind a third-party account. Along the way it asserts the toasts, and at
 * the end it asserts the stored user row. Each flow has two steps: first a code or password check,
 * then the change itself. On success the tests check that every screen of the flow is finishing.
 * Each test uses a different seed phone or a fresh one.
 */
package com.renraren.member.account;

import android.content.Intent;
import android.view.View;

import com.renraren.member.R;
import com.renraren.member.activity.BindShareActivity;
import com.renraren.member.activity.SettingActivity;
import com.renraren.member.activity.UpdataPhoneActivity;
import com.renraren.member.activity.UpdatePasswordOneActivity;
import com.renraren.member.activity.UpdatePasswordTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the password, bind or change the phone number and unbind a third-party account. */
public class AccountSecurityTest extends AccountTestBase {

	@Test
	public void changePasswordWithSmsCode() {
		String phone = "13900000025";
		loginAs(phone);
		UpdatePasswordOneActivity one = follow(settings(), R.id.btn_updata_password);
		assertEquals("修改密码", textOf(one, R.id.title_name));
		type(one, R.id.phone, phone);
		click(one, R.id.get_yanzheng);
		until("the code sent", 10000, () -> one.findViewById(R.id.daojishi).isShown());
		// A code that cannot match the sent one keeps the user on the first screen.
		type(one, R.id.yanzheng, "12");
		click(one, R.id.btn_next);
		expectToast("验证码输入错误");
		// The real code comes from the backend, the same value the SMS would carry.
		type(one, R.id.yanzheng, backend.Backend.lastCode(phone));
		UpdatePasswordTwoActivity two = follow(one, R.id.btn_next);
		// Committing with both password fields empty is refused before any mismatch check.
		click(two, R.id.btn_commit);
		expectToast("填写不能为空");
		type(two, R.id.new_password, "newpass9");
		type(two, R.id.again_password, "newpass8");
		click(two, R.id.btn_commit);
		// Mismatched passwords show an inline prompt view, not a toast.
		assertEquals(View.VISIBLE, two.findViewById(R.id.show_prompt).getVisibility());
		type(two, R.id.again_password, "newpass9");
		click(two, R.id.btn_commit);
		expectToast("操作成功");
		// Both screens of the flow finish together on success.
		assertTrue(two.isFinishing() && one.isFinishing());
		assertEquals("newpass9", user(phone).getString("password"));
	}

	@Test
	public void changePhoneNumberAfterPasswordCheck() {
		String phone = "13900000024", fresh = freshPhone();
		loginAs(phone);
		BindShareActivity bind = follow(settings(), R.id.Account_bind);
		// The bind screen fills its phone label only after a server reply, hence the wait.
		until("the bound phone", 10000, () -> textOf(bind, R.id.phone_text).equals(phone));
		UpdataPhoneActivity check = follow(bind, R.id.btn_phone);
		assertEquals("更换手机号", textOf(check, R.id.title_name));
		// The number can be changed only after the account password is confirmed; a wrong password
		// keeps the user on this screen.
		type(check, R.id.password, "not-my-password");
		click(check, R.id.btn_next);
		expectToast("密码验证失败");
		type(check, R.id.password, PASSWORD);
		click(check, R.id.btn_next);
		expectToast("验证成功");
		// On success the check screen opens the code screen itself, titled for binding the new
		// number.
		UpdatePasswordOneActivity newPhone = follow(check);
		assertEquals("绑定新手机号", textOf(newPhone, R.id.title_name));
		type(newPhone, R.id.phone, fresh);
		click(newPhone, R.id.get_yanzheng);
		until("the code sent", 10000, () -> newPhone.findViewById(R.id.daojishi).isShown());
		type(newPhone, R.id.yanzheng, backend.Backend.lastCode(fresh));
		click(newPhone, R.id.btn_next);
		// The completion message is a plain dialog, so its text is read from the window's decor
		// view.
		until("the done dialog", 10000, () -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手机号更换完成"));
		// The user is now found by the new number, which shows the stored phone was replaced.
		assertEquals(fresh, user(fresh).getString("phone"));
	}

	/** An account without a phone (as a third-party sign-up has) binds one: a code for the new phone, then the phone and a password are set. */
	@Test
	public void bindAPhoneToAnAccountWithoutOne() {
		String phone = "13900000022", fresh = freshPhone();
		loginAs(phone);
		// Removing the phone from the live row gives the account the state a third-party sign-up
		// has.
		store(() -> user(phone).remove("phone"));
		BindShareActivity bind = follow(settings(), R.id.Account_bind);
		// With no phone bound, the phone button opens the code screen directly instead of the
		// password check.
		until("no phone bound", 10000, () -> textOf(bind, R.id.phone_text).equals("未绑定"));
		UpdatePasswordOneActivity one = follow(bind, R.id.btn_phone);
		assertEquals("绑定手机", textOf(one, R.id.title_name));
		type(one, R.id.phone, fresh);
		click(one, R.id.get_yanzheng);
		until("the code sent", 10000, () -> one.findViewById(R.id.daojishi).isShown());
		type(one, R.id.yanzheng, backend.Backend.lastCode(fresh));
		UpdatePasswordTwoActivity two = follow(one, R.id.btn_next);
		type(two, R.id.new_password, "bound123");
		type(two, R.id.again_password, "bound123");
		click(two, R.id.btn_commit);
		expectToast("操作成功");
		assertTrue(two.isFinishing() && one.isFinishing());
		// The row is found by the new phone, and it carries the password set on the second screen.
		assertEquals("bound123", user(fresh).getString("password"));
		// A newly launched bind screen must load the new phone from the server.
		BindShareActivity again = launch(BindShareActivity.class, new Intent());
		until("the bound phone", 10000, () -> textOf(again, R.id.phone_text).equals(fresh));
	}

	@Test
	public void unbindThirdPartyAccountNeedsThePassword() {
		String phone = "13900000023";
		loginAs(phone);
		BindShareActivity bind = follow(settings(), R.id.Account_bind);
		// This seed user starts with qq bound, wechat bound (checked further on) and sina unbound.
		until("the bound accounts", 10000, () -> textOf(bind, R.id.qq_text).equals("已绑定"));
		assertEquals("未绑定", textOf(bind, R.id.sina_text));
		UpdataPhoneActivity unbind = follow(bind, R.id.btn_qq);
		assertEquals("解绑账号", textOf(unbind, R.id.title_name));
		// An empty password is refused before anything is sent.
		click(unbind, R.id.btn_next);
		expectToast("密码不能为空");
		type(unbind, R.id.password, "not-my-password");
		click(unbind, R.id.btn_next);
		expectToast("解除绑定失败，密码错误");
		type(unbind, R.id.password, PASSWORD);
		click(unbind, R.id.btn_next);
		expectToast("解除绑定成功");
		// The server marks the unbound qq account as "0"; it does not remove the field.
		assertEquals("0", user(phone).getString("qq"));
		BindShareActivity again = launch(BindShareActivity.class, new Intent());
		until("qq shown unbound", 10000, () -> textOf(again, R.id.qq_text).equals("未绑定") && textOf(again, R.id.wechat_text).equals("已绑定"));
		// Binding sina goes through third-party authorization, which fails in this setup.
		click(again, R.id.btn_sina);
		expectToast("Authorization failed");
	}
}
