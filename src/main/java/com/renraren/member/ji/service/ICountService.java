/*
 * Contract for a service that reports a single integer count through getCount.
 */
package com.renraren.member.ji.service;

public interface ICountService {
	/**
	 * 定义服务中的方法，不用实现
	 */
	int getCount();
}
