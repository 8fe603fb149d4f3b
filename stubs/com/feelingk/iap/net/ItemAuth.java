package com.feelingk.iap.net;

/** Stand-in for one of the IAP library's answers (see IAPActivity). */
public class ItemAuth {
}
