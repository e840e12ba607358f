package com.solrelix.boost.function.cpu.bean;

/**
 * A temperature, kept in Celsius and shown in its unit.
 */
public class TemperatureBean {

    private final float celsius;
    private TemperatureUnit unit;

    public TemperatureBean(float value, TemperatureUnit unit) {
        this.celsius = unit == TemperatureUnit.Fahrenheit ? (value - 32f) * 5f / 9f : value;
        this.unit = unit;
    }

    public void convertTo(TemperatureUnit unit) {
        this.unit = unit;
    }

    /**
     * Back to Celsius, the unit the app keeps temperatures in.
     */
    public void normalize() {
        unit = TemperatureUnit.Celsius;
    }

    public TemperatureUnit getUnit() {
        return unit;
    }

    /**
     * The value in the bean's unit, rounded.
     */
    public int getValue() {
        return Math.round(unit == TemperatureUnit.Fahrenheit ? celsius * 9f / 5f + 32f : celsius);
    }

    /**
     * The value in Celsius, rounded.
     */
    public int getBaseValue() {
        return Math.round(celsius);
    }
}
