/*
 * A SafetyTask that, when run, opens an address inside the client for the activity of the owning
 * LoginStepTask and then reports an event carrying one parameter name.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import app.core.codec.StringDecryptor;

/**
 * 登录流程中执行的任务：打开页面并上报事件
 */
public class LoginTask extends SafetyTask{
	/**
	 * doTask reads outer.owner.activity, so both outer and its owner must be set before the task
	 * runs.
	 */
	public final LoginStepTask outer;

	public LoginTask(LoginStepTask outer) {
		this.outer = outer;
	}
	@Override
	public void doTask() {
		AccountManager.getInstance().openUrlInClient(outer.owner.activity, StringDecryptor.decryptString(new byte[]{}, 42), 0);

		String[] paramNames = {StringDecryptor.decode(new byte[]{}, 195)};
		PayReporter.reportEvent(outer.owner.activity, StringDecryptor.decode(new byte[]{}, 188), paramNames);
	}
}
