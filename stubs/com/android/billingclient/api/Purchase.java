package com.android.billingclient.api;

/** Stand-in for Google Play Billing's purchase; the stand-in client makes none. */
public class Purchase {
}
