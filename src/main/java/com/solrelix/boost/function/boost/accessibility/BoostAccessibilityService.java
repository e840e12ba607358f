package com.solrelix.boost.function.boost.accessibility;

/**
 * The state of the accessibility boost: whether it is stopping apps and whether its screens are
 * in front.
 */
public class BoostAccessibilityService {

    private static boolean sWorking;
    private static boolean sActive;

    public static void setWorking(boolean working) {
        sWorking = working;
    }

    public static void setActive(boolean active) {
        sActive = active;
    }
}
