package com.solrelix.boost.function.cpu.event;

/**
 * The CPU state changed, for example after a cool.
 */
public class CpuStateEvent {
}
