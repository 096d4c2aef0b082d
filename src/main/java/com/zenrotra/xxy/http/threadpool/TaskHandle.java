package com.zenrotra.xxy.http.threadpool;

import com.zenrotra.xxy.http.connection.ConnectionTask;

/**
 * 已发出的请求任务的句柄，用来取消该任务
 */
public class TaskHandle {

	private ConnectionTask task;

	public TaskHandle(ConnectionTask task) {
		this.task = task;
	}

	/**
	 * Same as the task's cancelTask: no callback is made afterwards.
	 */
	public void cancel() {
		task.cancelTask();
	}
}
