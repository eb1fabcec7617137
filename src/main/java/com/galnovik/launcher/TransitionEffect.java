package com.galnovik.launcher;

/**
 * Page transition effects the workspace applies while scrolling between screens. The settings
 * store the constant's name.
 */
public enum TransitionEffect {
	Standard,
	Tablet,
	ZoomIn,
	ZoomOut,
	RotateUp,
	RotateDown,
	Spin,
	Flip,
	CubeIn,
	CubeOut,
	Stack,
	Accordion,
	CylinderIn,
	CylinderOut,
	CarouselLeft,
	CarouselRight
}
