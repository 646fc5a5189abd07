/*
 * Child-page contract of two calls, updateData and release, with no default behaviour.
 */
package com.elsator.yunpaiyunxiu.childpager;

public interface ChildPageBase {
	
	public void  updateData();
	
	public void release();
}
