/*
 * Drives the forgot-password and register screens from the login screen with AccountTestBase's UI
 * helpers, then checks the toasts, the dialogs and the backend's stored state. Each test opens
 * screens in the order a user would and uses until to wait for server replies. Codes the server
 * sent are read back through backend.Backend.lastCode. One test changes the static
 * GlobalConstants.code_type and puts it back in a finally block, so later tests see the value it
 * had.
 */
package com.renraren.member.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.RegisterActivity;
import com.renraren.member.activity.UpdatePasswordOneActivity;
import com.renraren.member.activity.UpdatePasswordTwoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of signing in: who may get a code, and what a wrong code does. */
public class AccountRulesTest extends AccountTestBase {

	@Test
	public void forgotPasswordForAnUnknownPhoneOffersToRegister() {
		// freshPhone builds "137" plus eight digits taken from nanoTime, so no seed user has this
		// number and the server treats it as unregistered.
		String phone = freshPhone();
		UpdatePasswordOneActivity forgot = follow(loginScreen(), R.id.forgot_password);
		// Dropping the first digit leaves ten digits, which the screen refuses with a toast.
		type(forgot, R.id.phone, phone.substring(1));
		click(forgot, R.id.get_yanzheng);
		expectToast("手机号输入错误");
		type(forgot, R.id.phone, phone);
		click(forgot, R.id.get_yanzheng);
		// The dialog only appears after the server answers, so this polls. The null check comes
		// first because getLatestAlertDialog is null until a dialog exists.
		until("the offer to register", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "手机未注册，是否去注册".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's handler, so the register screen has been started before follow
		// looks for it.
		idle(200);
		RegisterActivity reg = follow(forgot);
		// The phone typed on the forgot screen is carried into the register screen, which then
		// asks for a code on its own; the next wait checks for that code.
		assertEquals(phone, textOf(reg, R.id.phone));
		until("a code sent for the registration", 10000, () -> backend.Backend.lastCode(phone) != null);
	}

	@Test
	public void wrongCodeDoesNotResetThePassword() {
		String phone = DEMO_PHONE;
		UpdatePasswordOneActivity forgot = follow(loginScreen(), R.id.forgot_password);
		type(forgot, R.id.phone, phone);
		click(forgot, R.id.get_yanzheng);
		until("the code sent", 10000, () -> forgot.findViewById(R.id.daojishi).isShown());
		// This is not the code the server sent. The first screen still opens the second one, so
		// the rejection must come from the server when the password is committed.
		type(forgot, R.id.yanzheng, "99999");
		UpdatePasswordTwoActivity two = follow(forgot, R.id.btn_next);
		type(two, R.id.new_password, "hijack99");
		type(two, R.id.again_password, "hijack99");
		click(two, R.id.btn_commit);
		expectToast("the verification code is wrong or expired");
		assertTrue(two.isFinishing());
		// The seed password must be unchanged, which shows the server refused the reset and not
		// just the toast.
		assertEquals(DEMO_PASSWORD, user(phone).getString("password"));
	}

	/** A start config without code_type: register, opened with a phone, still opens and sends the code. */
	@Test
	public void registerWithAPhoneOpensWhenTheConfigHasNoCodeType() {
		String kept = GlobalConstants.code_type;
		GlobalConstants.code_type = null;
		try {
			String phone = freshPhone();
			// The register screen is launched directly with a "phone" extra, the same way the
			// forgot-password flow opens it.
			RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("phone", phone));
			assertEquals(phone, textOf(reg, R.id.phone));
			until("a code sent for the registration", 10000, () -> backend.Backend.lastCode(phone) != null);
		} finally {
			GlobalConstants.code_type = kept;
		}
	}

	@Test
	public void registeredPhoneGetsNoRegistrationCode() {
		RegisterActivity reg = follow(loginScreen(), R.id.btn_register);
		// A seed account's number, so the server refuses to send a registration code.
		type(reg, R.id.phone, "13900000022");
		click(reg, R.id.get_yanzheng);
		expectToast("this phone number is already registered");
		// The get-code label is still shown, so no countdown started.
		assertTrue(reg.findViewById(R.id.get_yanzheng_text).isShown());
	}
}
