package com.appsflyer.adrevenue.adnetworks.generic;

/**
 * Mediation networks an ad revenue event can come from; toString() is what the event carries.
 */
public enum MediationNetwork {
    customMediation
}
