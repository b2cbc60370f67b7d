/*
 * Reports success with phone number and country code, or bare failure.
 */
package com.renraren.member.callback;

/**
 * 验证码成功
 */
public interface VerifyCallback {
    public void onVerifySucc(String phoneNum, String country_code);

    public void onVerifyFail();
}
