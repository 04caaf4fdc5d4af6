package com.pririvan.ipl2011;

/**
 * Event types passed to the native engine's nativeHandleEvent.
 */
public class ICE3DEvents
{
	public static final int MOUSE_DOWN_EVENT = 1;
	public static final int MOUSE_UP_EVENT = 2;
	public static final int MOUSE_DRAG_EVENT = 3;
	public static final int APP_SIZE_EVENT = 4;
}
