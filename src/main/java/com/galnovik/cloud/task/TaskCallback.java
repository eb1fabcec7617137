package com.galnovik.cloud.task;

/**
 * Result of a cloud task, delivered on the UI thread: a status code (1 = success) and the task's
 * result object.
 */
public interface TaskCallback {
	void onResult(int code, Object result);
}
