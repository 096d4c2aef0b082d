/*
 * Event carrying a source plus a payload object. getSource reads a local field that setSource can
 * replace, separate from the source held by EventObject.
 */
package com.zenrotra.xxy.util;

import java.util.EventObject;

public class E_Event extends EventObject {

	private static final long serialVersionUID = 1L;

	private Object source;

	public Object getSource() {
		return source;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	public E_Event(Object source, Object obj) {
		super(source);
		this.source = source;
		setObject(obj);
	}

	private Object object;

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

}
