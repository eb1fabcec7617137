package com.galnovik.launcher;

/**
 * 桌面拖动操作枚举类
 */
enum DropAction {
	// Workspace相关
	NONE, // 没有拖动操作进行
	REORDER, // 拖动图标
	/**
	 * CreateFolderRunnable and AddToFolderRunnable set Workspace.dragMode to these last two
	 * values.
	 */
	CREATE_FOLDER, // 创建文件夹
	ADD_TO_FOLDER // 加入文件夹
}
