package com.google.android.vending.licensing;

/** Stand-in for the licence library's policy (see LicenseChecker). */
public interface Policy {
	int NOT_LICENSED = 0x0231;
}
