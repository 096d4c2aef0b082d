package com.zenrotra.xxy.ui.visionTesting;

/**
 * 检测类型适配器. VisionTestingTypeActivity only declares a field of this type and fills its grid
 * itself, so nothing here is called.
 */
public class VisionTestingTypeAdapter {
}
