/*
 * The two temperature units, each with the degree symbol shown after a value.
 */
package com.solrelix.boost.function.cpu.bean;

public enum TemperatureUnit {
    Celsius("°C"), Fahrenheit("°F");

    private final String symbol;

    TemperatureUnit(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
