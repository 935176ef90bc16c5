/*
 * Defines the log IDs, each built with the LogMessage it stands for, so an ID and its message can
 * be found from either side. The two enums name each other's constants while their classes are
 * being initialized. If LogMessage starts initializing first, LogId is initialized inside it and
 * reads LogMessage's constants while they are still null, so getLogMessage fills the gap on its
 * first call.
 */
package com.appdynamics.platform.logging;

import java.util.Arrays;

/**
 * Log IDs used in different modules, each mapped to its
 * {@link com.appdynamics.platform.logging.LogMessage}.
 */

public enum LogId
{
    // AppDynamics Internal Platform Errors
    //--------------------------------------

    ID000001        (LogMessage.BEGIN_END_ACTIVATION),

    AIP000001       (LogMessage.STARTING_DW_APPLIATION),
    AIP000002       (LogMessage.NO_ARGUMENT),
    AIP000003       (LogMessage.SERVICE_CONFIGURED_AND_STARTED),
    AIP000004       (LogMessage.INITIALIZED_MAPPER_AND_GUICE),
    AIP000005       (LogMessage.ENTITY_TYPE_NON_EXISTENT),
    AIP000006       (LogMessage.ENTITY_ALREADY_EXIST),
    AIP000007       (LogMessage.ENTITY_VERSION_MODIFIED_ALREADY),
    AIP000008       (LogMessage.ENTITY_CANNOT_BE_LOCKED),
    AIP000009       (LogMessage.NO_DAO_CREATOR_REGISTERED),

    AIP000010       (LogMessage.NO_ROWS_UPDATED),
    AIP000011       (LogMessage.INVALID_USER),
    AIP000012       (LogMessage.INVALID_ACCOUNT),
    AIP000013       (LogMessage.LOGIN_ALREADY),
    AIP000014       (LogMessage.LOGOFF_ALREADY),
    AIP000015       (LogMessage.TIER_ABSENT),
    AIP000016       (LogMessage.APPLICATION_ABSENT),
    AIP000017       (LogMessage.INVALID_ENTITY_ID_IN_UPDATE),

    // Rbac IDs
    AIP000121 (LogMessage.RBAC_PERMISSION_PROCESSING_ERROR),
    AIP000122 (LogMessage.RBAC_PERMISSION_INVALID_SCOPE_ERROR),
    AIP000123 (LogMessage.RBAC_CONFIG_NOT_REGISTERED_ERROR),
    AIP000124 (LogMessage.RBAC_INVALID_PRINCIPAL_TYPE_ERROR),
    AIP000125 (LogMessage.RBAC_INVALID_ROLE),
    AIP000126 (LogMessage.RBAC_INVALID_ENTITY_ACTION),
    AIP000127 (LogMessage.RBAC_INVALID_SCOPE_ENTITY),
    AIP000128 (LogMessage.RBAC_PERMISSION_LOADING_ERROR),
    AIP000129 (LogMessage.RBAC_CLIENT_UNEXPECTED_ERROR),
    AIP000130 (LogMessage.RBAC_PUBSUB_INVALID_TOPIC),
    AIP000131 (LogMessage.RBAC_PUBSUB_INVALID_ENTITY),
    AIP000132 (LogMessage.RBAC_INTERNAL_ERROR_ROLE_PERMISSION)
    ;

    /**
     * Holds the constructor argument, or null if LogMessage had not yet assigned its constants; it
     * is then filled lazily and cached.
     */
    private LogMessage message;

    private LogId(LogMessage message)
    {
        this.message = message;
    }

    public LogMessage getLogMessage()
    {
        // Null when LogMessage was initialized first: then its constants hold their IDs.
        if (this.message == null)
        {
            // Finds the message whose getLogId returns this constant. In that case the LogMessage
            // constants were built after this enum and hold real IDs, so this search does not
            // recurse. A miss leaves null, and the search runs again on the next call.
            this.message = Arrays.stream(LogMessage.values()).filter(m -> m.getLogId() == this).findFirst().orElse(null);
        }
        return this.message;
    }
}
