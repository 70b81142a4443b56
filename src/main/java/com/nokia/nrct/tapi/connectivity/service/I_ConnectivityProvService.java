package com.nokia.nrct.tapi.connectivity.service;

/**
 * Provisioning operations on connectivity services.
 */
public interface I_ConnectivityProvService {

    /** Deletes the connectivity service with the given uuid. */
    void deleteConnectivityServiceById(String uuid);
}
