package com.solrelix.boost.function.cpu;

/**
 * Scores the CPU state from 0 to 100 for the reports.
 */
public class CpuScoreCalculator {

    /**
     * 100, less a point for each degree Celsius above 35, less 20 for a problem; a recent cool
     * gives 10 back.
     */
    public static int calculate(CpuProblemType problemType, int celsius, boolean cooled) {
        int score = 100 - Math.max(0, celsius - 35);
        if (problemType != CpuProblemType.NONE) {
            score -= 20;
        }
        if (cooled) {
            score += 10;
        }
        return Math.max(0, Math.min(100, score));
    }
}
