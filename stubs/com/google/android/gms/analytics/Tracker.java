/*
 * Stand-in for a Google Analytics tracker (the analytics service is not part of this app): it
 * sends nothing.
 */
package com.google.android.gms.analytics;

public final class Tracker {
}
