package com.nokia.nrct.tapi.common.service;

import org.springframework.context.SmartLifecycle;

/**
 * Base of the long-running T-API services. As a SmartLifecycle, Spring calls start() once the
 * context is refreshed and stop() when it closes. Subclasses do their own work in start()/stop() and
 * call super.start() only once they are ready, so isRunning() is true only for a started service.
 */
public abstract class AbstractBaseService implements SmartLifecycle {

    private volatile boolean running;

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Started before the event intake (default phase), stopped after it. */
    @Override
    public int getPhase() {
        return DEFAULT_PHASE - 1;
    }
}
