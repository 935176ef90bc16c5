package com.appdynamics.platform.logging;

import java.io.Closeable;

public interface ADCLog extends Closeable {

    /**
     * Returns the ID for this logger
     *
     * @return
     */
    Long getId();

    /**
     * Returns the buffer.  This can be used at times if there is something special to log
     *
     * @return Returns the buffer.  This can be used at times if there is something special to log
     */
    StringBuilder getBuffer();

    ADCLogService getService();

    /**
     * @return the responseTime
     */
    long getResponseTime();

    /**
     * Resets the object. This allows re-use of the object This has to be used
     * when the objects is first acquired
     *
     * @param id
     */
    void reset(Long id);

    /**
     * Resets the object. This allows re-use of the object. Use this function if
     * you want to set a time you want to used for both the startTime and the
     * cpuStartTime
     *
     * @param id
     * @param startTime, cpu start time should be 0 for data collector
     * @param endTime
     */
    void reset(Long id, long startTime, long endTime);

    /**
     * This method is used if overhead is incurred.
     *
     * @param overheadTimeInNanos
     */
    void updateOverhead(long overheadTimeInNanos);

    /**
     * Sets the account id for the logger
     *
     * @param account
     * @return
     */
    ADCLog setAccount(String account);

    /**
     * Sets the service for the logger
     *
     * @param service
     * @return
     */
    ADCLog setService(ADCLogService service);

    /**
     * This method marks the beginning of a request
     *
     * @param currentRequest
     * @return
     */
    ADCLog setRequest(String currentRequest);

    /**
     * Convenience method which doesn't output the entire buffer.
     *
     * This marks the end of the request.
     *
     * @return
     */
    String requestEnd();

    /**
     * This marks the end of the request.
     *
     * @param includeOutputLog Controls if the buffer should be appended or not
     *
     * @return
     */
    String requestEnd(final boolean includeOutputLog);

    /**
     * The equivalent to this call is Request Tracing. This can be standalone or
     * within setRequest and requestEnd(). The Id passed is the transaction ID.
     *
     * @param id
     * @return a child logger for the given id
     */
    ADCLog getChild(Long id);

    // tracing methods
    void fenter(String functionName);

    void fenter(long startTime, String functionName);

    void ckpt(String checkPointName);

    // standard logging methods
    void debug(String template, Object... args);

    void info(String template, Object... args);

    void error(String template, Object... args);

    void error(Throwable t, Object... args);

    /**
     * convenience for fexit to get duration of method call
     */
    void fexit();

    /**
     * same as fexit with error and returning message string for error logging
     *
     * @param template
     * @param args
     */
    void ferrexit(String template, Object... args);

    /**
     * Same as ferrexit, but it takes an exception in the args list and assign
     * the exception to exceptionInfo.
     *
     * @param exception
     * @param args
     */
    void fexexit(Throwable exception, Object... args);

}
