package com.appdynamics.platform.logging;

public enum FilterReply
{
    ACCEPT,     // Request to stop filter chain and log the event
    NEUTRAL,    // The decision is left to the next filter in the chain / current config
    DENY       // Request to stop the filter chain (and hence deny log the event)
}
