package com.solrelix.boost.eventbus.event;

/**
 * A user action on an ad or a screen of a module.
 */
public class ActionEvent {

    private final int action;
    private final int moduleId;
    private String actionName;

    public ActionEvent(int action, int moduleId, int positionId) {
        this.action = action;
        this.moduleId = moduleId;
    }

    public int getAction() {
        return action;
    }

    public int getModuleId() {
        return moduleId;
    }

    /**
     * What was done, such as "click" or "destroy".
     */
    public void setAction(String action) {
        actionName = action;
    }
}
