/*
 * A small stand-in for xUtils 2's view injection, written from the app's callers.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件的 id，ViewUtils.inject 把这个方法 (参数为 View) 设为这些控件的点击监听
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
