package com.google.android.vending.licensing;

/** Stand-in for the licence library's strictest policy (see LicenseChecker). */
public class StrictPolicy implements Policy {
}
