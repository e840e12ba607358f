package com.solrelix.boost.function.functionad.model;

/**
 * The function whose result page shows an ad: its ad type and the title of its result.
 */
public class FunctionAdEntry {

    private final int type;
    private final String title;

    public FunctionAdEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
