/*
 * Optional calendar features whose on/off flags are stored as a map.
 */
package com.veldavan.calendarbp.services;

public enum TrackedItem {
    FERTILITY, INTIMACY, CYCLE_DAY
}
