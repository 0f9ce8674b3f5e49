package com.taobao.cun.bundle.foundation.trace;

/**
 * @Description 生成SPMAB的工具类
 */
public class SPMUtil {
	/**
	 * 返回spm a.b的形式
	 * 
	 * @param spmB spm的b段
	 * @return 拼接后的spm字符串
	 */
	public static String getSPMAB(String spmB) {
		// Builds "a.b.0.0" from appSpmA read at call time. For example, "a1" and "home" give
		// "a1.home.0.0".
		return TraceActivator.appSpmA + "." + spmB + ".0.0";
	}
}
