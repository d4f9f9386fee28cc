package com.evrilin.grandocean.bean;

import com.evrilin.grandocean.bean.base.Base;

//登录、注册返回的用户
public class Login extends Base {
	/**
	 * Null until filled; LoginData is a non-static inner class, so each instance belongs to a
	 * Login.
	 */
	public LoginData data;
	public class LoginData {
		private String id;
		private String token;
		public String getId() {
			return id;
		}
		public String getToken() {
			return token;
		}
	}
}
