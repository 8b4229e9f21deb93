/*
 * Returns a fixed absolute base URL ending in a slash.
 */
package com.solmelio.gansu.dao.config;

public class AppSettings {
    public static String getBaseUrl() {
        return "https://app.example/";
    }
}
