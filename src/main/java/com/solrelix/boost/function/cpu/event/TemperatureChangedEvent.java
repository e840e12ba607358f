package com.solrelix.boost.function.cpu.event;

/**
 * The device temperature changed; type 1 is a drop after a boost.
 */
public class TemperatureChangedEvent {

    public final int type;

    public TemperatureChangedEvent(int type) {
        this.type = type;
    }
}
