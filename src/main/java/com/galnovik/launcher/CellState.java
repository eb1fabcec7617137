package com.galnovik.launcher;

/** 
 * Workspace绘制时单个元素的状态,单个View的状态
 * */
enum CellState {
	/**
	 * State of one cell while the workspace draws it.
	 */
	TEMPORARY,		// 暂时存在时
	SHRINKING,		// 缩小时
	NORMAL,			// 正常
	SCROLLING,		// 滚动
	DROPPING		// 掉落
}
