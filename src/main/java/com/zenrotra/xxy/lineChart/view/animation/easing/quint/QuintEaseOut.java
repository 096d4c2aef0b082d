/*
 * Maps a fraction t to (t-1)^5+1, a quintic ease-out: 0 gives 0, 0.5 gives 0.96875, and 1 gives 1.
 */
package com.zenrotra.xxy.lineChart.view.animation.easing.quint;

import com.zenrotra.xxy.lineChart.view.animation.easing.BaseEasingMethod;

/**
 * 动画算法
 * 
 * 
 */
public class QuintEaseOut implements BaseEasingMethod {

	@Override
	public float next(float time) {
		time = time - 1;
		return (float) Math.pow(time, 5) + 1;
	}

}
