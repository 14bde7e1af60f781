/*
 * Fixes one environment constant at compile time: current is static and final, and it is set to
 * UAT.
 */
package com.obdaNor.environment;

public class EnvironmentConfig {

    public static final Environment current = Environment.UAT;

    public enum Environment {
        PROD,
        UAT,
        QA,
        UT,
        DEV,
        INVALID
    }
}
