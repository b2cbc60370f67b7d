/*
 * Implementers receive an integer code whose meaning each caller chooses.
 */
package com.renraren.member.ji.callback;

/**
 * 自定义刷新接口 根据需要自行扩展
 */
public interface Refreshable {
	
	public void refresh(int msg);

}
