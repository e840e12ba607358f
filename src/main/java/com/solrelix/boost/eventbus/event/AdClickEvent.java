package com.solrelix.boost.eventbus.event;

/**
 * An ad of a module was clicked.
 */
public class AdClickEvent {

    private final int moduleId;

    public AdClickEvent(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleId() {
        return moduleId;
    }
}
