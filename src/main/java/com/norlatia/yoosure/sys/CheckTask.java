package com.norlatia.yoosure.sys;

import java.util.TimerTask;

/**
 * TimeServ的定时任务，每分钟运行一次：每隔checkIntervalMinutes分钟在后台查询一次用户时长.
 * 登录界面在前台时不查询.
 */
class CheckTask extends TimerTask {
	final TimeServ serv;

	CheckTask(TimeServ serv) {
		this.serv = serv;
	}

	@Override
	public void run() {
		if (serv.isLoginActivityRunning()) {
			return;
		}
		// retryCount counts the minutes since the last query; 0 queries at once.
		if (serv.retryCount == 0) {
			serv.queryUserTimeInfo();
		}
		serv.retryCount++;
		// With checkIntervalMinutes at 5, queries run on the 1st, 6th and 11th runs. A value of 1
		// or less queries on every run.
		if (serv.retryCount >= serv.checkIntervalMinutes) {
			serv.retryCount = 0;
		}
	}
}
