package com.solrelix.boost.function.cpu.event;

/**
 * An app was found to slow the device down.
 */
public class CpuLagEvent {
}
