package com.appdynamics.platform.logging;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public enum ServiceMarker {
    /**
     * Logging marker associated with controller beans service.
     */
    CONTROLLER_BEANS,
    /**
     * Logging marker associated with metricdata-cache service.
     */
    METRICDATA_CACHE,
    /**
     * Logging marker associated with entitystore service.
     */
    ENTITYSTORE,
    /**
     * Logging marker associated with Licensing service.
     */
    LICENSE,
    /**
     * Logging marker associated with Metering service.
     */
    METERING,
    /**
     * Logging marker associated with Cache service.
     */
    CACHE,
    /**
     * Logging marker associated with PUB_SUB service.
     */
    PUB_SUB,
    /**
     * Logging marker associated with CONFIG service.
     */
    CONFIG,
    /**
     * Logging marker associated with RBAC service.
     */
    RBAC,
    /**
     * Logging marker associated with Alerting service.
     */
    ALERTING,
    /**
     * Logging marker associated with InfraViz core service.
     */
    INFRA_CORE,
    /**
     * Logging marker associated with InfraViz server service.
     */
    INFRA_SERVER,
    /**
     * Logging marker associated with InfraViz common services.
     */
    INFRA_COMMON,
    /**
     * Logging marker associated with InfraViz network service.
     */
    INFRA_NETWORK,
    /**
     * Logging marker associated with NetViz service.
     */
    NETVIZ,
    /**
     * Logging marker associated with Dashboard service.
     */
    DASHBOARD,
    /**
     * Logging marker associated with Db service.
     */
    DBMON,
    /**
     * Logging marker associated with MQS service.
     */
    MQS,
    /**
     * Logging marker associated with Telemetry service.
     */
    TELEMETRY,
    /**
     * Logging marker associated with AGENT_CHANNELS service.
     */
    AGENT_CHANNELS,
    /**
     * Logging marker associated with FMM service.
     */
    FMM,
    /**
     * Anomaly Detection service marker.
     */
    ANOMALY_DETECTION,
    /**
     * Baselines service marker.
     */
    BASELINES,
    /**
     * Metric Storage service marker.
     */
    METRIC_STORE;

    public Marker toMarker() {
        return MarkerFactory.getMarker(name());
    }
}
