package com.crashlytics.android;

/** Stand-in for the Crashlytics kit (no crash service here): reports nothing. */
public class Crashlytics {
}
