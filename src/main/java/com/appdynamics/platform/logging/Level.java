package com.appdynamics.platform.logging;

/**
 * Log levels are ordered hierarchically, from the most granular to the least.
 */
public enum Level
{
    ALL,
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    OFF
}
