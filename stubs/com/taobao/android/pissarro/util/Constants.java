/* Stand-in for the photo picker library's usage statistics flags (see Pissarro). */
package com.taobao.android.pissarro.util;

public class Constants {
    public static class Statictis {
        private static boolean sUsageCut;

        public static void setIsUsageCut(boolean usageCut) {
            sUsageCut = usageCut;
        }
    }
}
