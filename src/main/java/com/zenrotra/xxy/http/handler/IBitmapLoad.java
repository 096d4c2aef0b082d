/*
 * Notified by BitmapHandler once a downloaded bitmap has been cached.
 */
package com.zenrotra.xxy.http.handler;

public interface IBitmapLoad {
	public void loadFinished(BitmapData bd);
}
