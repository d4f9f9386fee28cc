/*
 * A small stand-in for xUtils 2's view injection, written from the app's callers.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 注入控件和点击事件
 */
public class ViewUtils {

	/**
	 * 设置 @ContentView 的布局，再从 Activity 中找控件注入
	 */
	public static void inject(Activity pActivity) {
		ContentView _ContentView = pActivity.getClass().getAnnotation(ContentView.class);
		if (_ContentView != null) {
			pActivity.setContentView(_ContentView.value());
		}
		injectObject(pActivity, pActivity);
	}

	/**
	 * 从 pView 中找控件，注入到 pHandler
	 */
	public static void inject(Object pHandler, View pView) {
		injectObject(pHandler, pView);
	}

	public static void inject(View pView) {
		injectObject(pView, pView);
	}

	/**
	 * pSource 为 Activity 或 View；找不到的 id 不动已有的字段和监听
	 */
	private static void injectObject(final Object pHandler, Object pSource) {
		for (Class<?> _Class = pHandler.getClass(); !isSystemClass(_Class); _Class = _Class.getSuperclass()) {
			for (Field _Field : _Class.getDeclaredFields()) {
				// Only @ViewInject fields are filled in this stub; xUtils 2 also injects
				// @ResInject and @PreferenceInject fields, which stay untouched here.
				ViewInject _ViewInject = _Field.getAnnotation(ViewInject.class);
				if (_ViewInject == null) {
					continue;
				}
				View _View = findViewById(pSource, _ViewInject.value());
				if (_View != null) {
					try {
						_Field.setAccessible(true);
						_Field.set(pHandler, _View);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (IllegalArgumentException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method _Method : _Class.getDeclaredMethods()) {
				// Only @OnClick methods are wired up in this stub; xUtils 2 also binds its other
				// event annotations, such as @OnLongClick and @OnItemClick, which are ignored
				// here.
				OnClick _OnClick = _Method.getAnnotation(OnClick.class);
				if (_OnClick == null) {
					continue;
				}
				_Method.setAccessible(true);
				for (int _Id : _OnClick.value()) {
					View _View = findViewById(pSource, _Id);
					if (_View != null) {
						_View.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View pView) {
								try {
									_Method.invoke(pHandler, pView);
								} catch (IllegalAccessException e) {
									throw new RuntimeException(e);
								} catch (InvocationTargetException e) {
									throw new RuntimeException(e.getCause());
								}
							}
						});
					}
				}
			}
		}
	}

	private static View findViewById(Object pSource, int pId) {
		if (pSource instanceof Activity) {
			return ((Activity) pSource).findViewById(pId);
		}
		return ((View) pSource).findViewById(pId);
	}

	/**
	 * 只查 app 自己的类，到 android / java 的类为止
	 */
	private static boolean isSystemClass(Class<?> pClass) {
		if (pClass == null) {
			return true;
		}
		String _Name = pClass.getName();
		return _Name.startsWith("android.") || _Name.startsWith("java.") || _Name.startsWith("javax.");
	}
}
