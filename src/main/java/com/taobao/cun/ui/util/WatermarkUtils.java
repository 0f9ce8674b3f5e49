package com.taobao.cun.ui.util;

import com.taobao.cun.bundle.foundation.cunweex.WeexWatermarkUtils;

/**
 * 水印：与 {@link WeexWatermarkUtils} 是同一套方法，ui 包的调用方经由这个名字使用
 */
public class WatermarkUtils extends WeexWatermarkUtils {
}
