package com.renraren.member.callback;

/** 添加好友成功 执行第三个 */
public interface callback {
	/**
	 * Carries no data; the implementer decides what the follow-up step does.
	 */
	void back();
	
}
