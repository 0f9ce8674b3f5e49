/* Stand-in for the Dinamic template library's template descriptor (see DTemplateManager), as a type only. */
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {
}
