package com.nokia.nrct.tapi.notif.service;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Class for managing the T-API notification sequence number.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationSequenceNumber {
    /**
     * Null until init() is called, so getCurrent() and getNext() must not be used before init().
     */
    private AtomicInteger sequenceNumber;

    @Autowired
    private NotificationDbTaskManager dbTaskManager;

    private int dirtyCount = 0;

    private long timeStamp = 0;

    private static final int DIRTY_COUNT_THRESHOLD = 10000;

    private static final long DIRTY_DURATION_THRESHOLD = 60000;  // 1 minute

    /**
     * To initialize the object with the given initial sequence number.
     *
     * @param aInSequenceNumber specifies the initial sequence number.
     * @return true always. This function won't fail.
     */
    public boolean init(int aInSequenceNumber) {
        // Also resets the dirty count and starts a new one-minute save window from now.
        sequenceNumber = new AtomicInteger(aInSequenceNumber);
        dirtyCount = 0;
        timeStamp = System.currentTimeMillis();
        return true;
    }

    /**
     * To get the current sequence number.
     *
     * @return the current sequence number.
     */
    public int getCurrent() {
        return sequenceNumber.get();
    }

    /**
     * To get the next sequence number.
     * It is thread safe.
     *
     * @return the next sequence number.
     */
    public synchronized int getNext() {
        // AtomicInteger wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
        int lNextSequenceNumber = sequenceNumber.incrementAndGet();
        ++dirtyCount;
        boolean lSaveFlag = false;
        // Saves on the 10001st increment since the last save, or on the first increment more than
        // 60000 ms after it. The time is only checked when getNext() is called, so an idle counter
        // is not saved. Between saves the stored value can lag by up to 10000.
        if (dirtyCount > DIRTY_COUNT_THRESHOLD) {
            lSaveFlag = true;
        } else if (((System.currentTimeMillis() - timeStamp) > DIRTY_DURATION_THRESHOLD) && (dirtyCount > 0)) {
            lSaveFlag = true;
        }

        if (lSaveFlag) {
            saveSequenceNumberToDb();
        }
        return lNextSequenceNumber;
    }

    /**
     * To save the current sequence number to database.
     */
    private void saveSequenceNumberToDb() {
        // Runs while getNext() holds the object lock, so other getNext() callers wait for this
        // call.
        dbTaskManager.updateSequenceNumber(getCurrent());

        dirtyCount = 0;
        timeStamp = System.currentTimeMillis();
    }
}
