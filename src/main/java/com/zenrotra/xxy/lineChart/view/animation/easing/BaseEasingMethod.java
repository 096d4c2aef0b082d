package com.zenrotra.xxy.lineChart.view.animation.easing;

/**
 * 最基础的动画执行类。
 * 
 * 
 */
public interface BaseEasingMethod {

	/**
	 * 下一个动画值
	 * 
	 * @param fraction
	 * @return
	 */
	public float next(float fraction);
}
