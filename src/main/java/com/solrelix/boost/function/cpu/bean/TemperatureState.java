package com.solrelix.boost.function.cpu.bean;

public class TemperatureState {

    /**
     * A reading from 1 to 100 degrees Celsius is a real one; outside that the sensor gave none.
     */
    public static boolean isTemperatureValid(TemperatureBean temperature) {
        return temperature != null && temperature.getBaseValue() > 0 && temperature.getBaseValue() <= 100;
    }
}
