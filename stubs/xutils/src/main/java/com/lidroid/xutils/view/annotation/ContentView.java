/*
 * A small stand-in for xUtils 2's view injection, written from the app's callers.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面的布局 id，ViewUtils.inject(Activity) 用它调用 setContentView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int value();
}
