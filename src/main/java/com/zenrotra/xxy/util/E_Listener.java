/*
 * Listener whose single callback receives an E_Event.
 */
package com.zenrotra.xxy.util;

import java.util.EventListener;

/**
 * 定义了事件监听的接口
 */
public interface E_Listener extends EventListener {
	public void clickEvent(E_Event e);
}
