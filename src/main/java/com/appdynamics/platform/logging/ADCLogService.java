/*
 * Fixed set of logging service categories: all, dashboard and alert.
 */
package com.appdynamics.platform.logging;

public enum ADCLogService {
    ALL,
    DASHBOARD,
    ALERT
}
