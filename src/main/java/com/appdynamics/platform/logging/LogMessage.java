/*
 * Defines the log message templates, each paired with a LogId, and renders them as text that
 * starts with the ID's name. Templates use SLF4J "{}" placeholders, and MessageFormatter fills
 * them in order with one or two arguments. LogId and LogMessage each name the other's constants
 * during class initialization. If LogId starts first, these constants get a null ID, which
 * getLogId resolves on first use by searching LogId's values.
 */
package com.appdynamics.platform.logging;

import java.util.Arrays;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/**
 * Log messages used throughout the code, each paired with its {@link LogId}.
 */

public enum LogMessage
{
    BEGIN_END_ACTIVATION (LogId.ID000001, "Begin Activation / End Activation"),

    // Rbac related
    RBAC_PERMISSION_PROCESSING_ERROR (LogId.AIP000121, "RBAC: Permission scope processing error"),
    RBAC_PERMISSION_INVALID_SCOPE_ERROR (LogId.AIP000122, "RBAC: Invalid permission scope"),
    RBAC_CONFIG_NOT_REGISTERED_ERROR (LogId.AIP000123, "RBAC: Configuration for {} is not registered"),
    RBAC_INVALID_PRINCIPAL_TYPE_ERROR (LogId.AIP000124, "RBAC: Invalid principal type {}"),
    RBAC_INVALID_ROLE (LogId.AIP000125, "RBAC: Invalid role: {}"),
    RBAC_INVALID_ENTITY_ACTION (LogId.AIP000126, "RBAC: Invalid entity type: {} or action: {}"),
    RBAC_INVALID_SCOPE_ENTITY (LogId.AIP000127, "RBAC: Invalid scope entity type: {} or id: {}"),
    RBAC_PERMISSION_LOADING_ERROR (LogId.AIP000128, "RBAC: Error in loading permission cache: {}"),
    RBAC_CLIENT_UNEXPECTED_ERROR (LogId.AIP000129, "RBAC: Error in client: {}"),
    RBAC_PUBSUB_INVALID_TOPIC (LogId.AIP000130, "RBAC: pubsub handler, invalid topic: {}"),
    RBAC_PUBSUB_INVALID_ENTITY (LogId.AIP000131, "RBAC: pubsub handler, invalid entity: {}"),
    RBAC_INTERNAL_ERROR_ROLE_PERMISSION (LogId.AIP000132, "Error in getting permissions for role {}"),

    // AppDynamics Internal Platform Errors
    //--------------------------------------

    // AppDynamics Dropwizard
    STARTING_DW_APPLIATION (LogId.AIP000001, "Starting the DropWizard application with arguments '{}'."),
    NO_ARGUMENT (LogId.AIP000002, "No argument is present. The first argument should be the class name of an application."),
    SERVICE_CONFIGURED_AND_STARTED (LogId.AIP000003, "Service '{}' has been configured and started on database '{}'."),
    INITIALIZED_MAPPER_AND_GUICE (LogId.AIP000004, "Initialized JSON object mapper and loaded all Guice modules."),

    // Generic Entity Related
    ENTITY_TYPE_NON_EXISTENT (LogId.AIP000005, "Entity of type '{}' doesn't exist or can't be loaded."),
    ENTITY_ALREADY_EXIST (LogId.AIP000006, "Entity '{}' already exists in the entity store with a different id '{}'."),
    ENTITY_VERSION_MODIFIED_ALREADY (LogId.AIP000007, "Entity '{}' of version {} has been modified already."),
    ENTITY_CANNOT_BE_LOCKED (LogId.AIP000008, "Entity '{}' can't be locked for exclusive access."),
    NO_DAO_CREATOR_REGISTERED (LogId.AIP000009, "No DAO creator has been registered for entity of type '{}'."),

    NO_ROWS_UPDATED (LogId.AIP000010, "No rows updated."),

    // Login module related
    INVALID_USER (LogId.AIP000011, "Invalid login user {}"),
    INVALID_ACCOUNT (LogId.AIP000012, "Invalid login account {}"),
    LOGIN_ALREADY (LogId.AIP000013, "Already logged in as {}"),
    LOGOFF_ALREADY (LogId.AIP000014, "Already logged off."),

    // Entity Linking Related
    TIER_ABSENT (LogId.AIP000015, "Tier entity with id {} referred by node {} can't be resolved while creating/updating node in MDS."),
    APPLICATION_ABSENT (LogId.AIP000016, "Application entity with id {} referred by tier {} can't be resolved while creating/updating tier in MDS."),

    /**
     * The two literals are joined into one template with two placeholders: the ID from the update
     * request comes first, then the ID of the stored entity.
     */
    INVALID_ENTITY_ID_IN_UPDATE (LogId.AIP000017, "Invalid Id during update " + "EntityId in Update: {} Entity Id of retrieved entity {}");


    /**
     * Null if LogId had not yet assigned its constants when this constant was built; getLogId then
     * finds and caches it.
     */
    private LogId logId;
    /**
     * The raw template with "{}" placeholders still in it; getMessage returns it unformatted and
     * without the ID prefix.
     */
    private String message;


    private LogMessage(LogId logId, String message)
    {
        this.logId = logId;
        this.message = message;
    }

    public LogId getLogId()
    {
        // Null when LogId was initialized first: then its constants hold their messages.
        if (this.logId == null)
        {
            // Finds the ID whose getLogMessage returns this constant. LogId's constants hold real
            // messages here, so the reverse lookup does not loop back. If nothing matches, the
            // field stays null and the search repeats on the next call.
            this.logId = Arrays.stream(LogId.values()).filter(id -> id.getLogMessage() == this).findFirst().orElse(null);
        }
        return this.logId;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Puts the ID name and a space before the template. For example, RBAC_INVALID_ROLE gives
     * "AIP000125 RBAC: Invalid role: {}".
     */
    public String getLogIdAndMessage() {
        return getLogId().name() + " " + message;
    }

    /**
     * Replaces only the first placeholder. For example, RBAC_INVALID_ROLE with "admin" gives
     * "AIP000125 RBAC: Invalid role: admin". If a template has two placeholders, the second "{}"
     * stays as literal text.
     */
    public String getFormattedMessage(final Object arg)
    {
        final FormattingTuple ft = MessageFormatter.format(getLogIdAndMessage(), arg);
        return ft.getMessage();
    }

    /**
     * Fills placeholders left to right. For example, RBAC_INVALID_ENTITY_ACTION with "app" and
     * "read" gives "AIP000126 RBAC: Invalid entity type: app or action: read".
     */
    public String getFormattedMessage(final Object arg1, final Object arg2)
    {
        final FormattingTuple ft = MessageFormatter.format(getLogIdAndMessage(), arg1, arg2);
        return ft.getMessage();
    }
}
