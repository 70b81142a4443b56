package com.nokia.nrct.tapi.common.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

import com.nokia.nrct.tapi.common.threadpoolexecutor.PausableThreadPoolExecutor;

/**
 * Keeps the notification worker executors so that a T-API object sync can hold them while it
 * rewrites the uuid/fdn mappings they read.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSyncUtil {

    private final List<PausableThreadPoolExecutor> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PausableThreadPoolExecutor aInExecutor) {
        listeners.add(aInExecutor);
    }

    /**
     * Workers finish their current task, then wait until resumeListeners().
     */
    public void pauseListeners() {
        listeners.forEach(PausableThreadPoolExecutor::pause);
    }

    public void resumeListeners() {
        listeners.forEach(PausableThreadPoolExecutor::resume);
    }
}
