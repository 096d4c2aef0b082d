package com.zenrotra.xxy.wkplayer;

import java.io.Serializable;

/**
 * One exercise video: its title and the address of its mp4 file.
 */
public class VideoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String url;

	public VideoBean(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
