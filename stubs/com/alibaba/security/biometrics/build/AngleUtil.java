/*
 * Stand-in for the liveness SDK: the angle of the gravity vector in a plane of the phone, in
 * degrees from 0 to 360 (0 when the phone stands upright).
 */
package com.alibaba.security.biometrics.build;

public class AngleUtil {

    /** The angle from the first axis towards the second one. */
    public static double getAngle(double first, double second) {
        double degree = Math.toDegrees(Math.atan2(second, first));
        return degree < 0 ? degree + 360 : degree;
    }
}
