/*
 * Turns the device score from an AliAIHardware instance into a level and an integer score. When
 * the AI level is -2 or -3, the level falls back to AliHAHardware's outline level.
 */
package com.ali.alihadeviceevaluator;

import android.util.Log;

class HardwareDelegate {

    HardwareDelegate(AliAIHardware aiHardware) {
        this.aiHardware = aiHardware;
    }

    public int deviceLevel() {

        int level = AliAIHardware.getLevel(this.aiHardware.getDeviceScore());
        // 如果ai测试不能评定机器等级，则使用打分机制评定机器等级
        if (level == -2 || level == -3) {
            level = AliHAHardware.getInstance().getOutlineInfo().getDeviceLevel();
            Log.d("DeviceEvaluator","get device level using outline, level = " + level);
        } else {
            Log.d("DeviceEvaluator","get device level using ai, level = " + level);
        }

        return level;
    }

    public int score() {

        float aiScore = this.aiHardware.getDeviceScore();

        // 异常值时，直接给80分
        if (aiScore < 0) {
            aiScore = 80;
        }

        // The cast truncates, so 87.9 becomes 87.
        return (int) (aiScore);
    }

    private AliAIHardware aiHardware;
}
