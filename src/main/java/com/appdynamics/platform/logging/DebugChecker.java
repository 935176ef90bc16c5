/*
 * Contract for giving a configuration string and whether debugging is enabled.
 */
package com.appdynamics.platform.logging;

public interface DebugChecker {

    String getConfig();

    boolean isEnabled();

}
