/*
 * Single-method observer that is handed an arbitrary object through update.
 */
package com.zenrotra.xxy.http.connection;

public interface SysRecObserver {
	public void update(Object obj);
}
