package com.taobao.monitor.terminator.ui;

import android.support.annotation.Keep;

/**
 * 针对ui的分析器 此分析器的主要功能是分析view，然后给出分析结果
 */
@Keep
public interface UiAnalyzer extends UiAnalysis, UiResult<UiAnalyzerResult> {
}
