package com.solrelix.boost.function.clean.manager;

public class CleanHelper {

    public static boolean check() {
        return false;
    }
}
