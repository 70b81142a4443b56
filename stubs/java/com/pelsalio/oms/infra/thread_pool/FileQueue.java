// Stand-in for the infrastructure library's file-backed task queue; plain replacement so the service runs without it.
package com.pelsalio.oms.infra.thread_pool;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A named task queue bounded by its capacity. The folder is created but nothing is written to it:
 * queued tasks live in memory only.
 */
public class FileQueue extends LinkedBlockingQueue<Runnable> {

    private static final long serialVersionUID = 1L;

    private final String name;

    public FileQueue(String aInName, int aInQueueCapacity, int aInPortQueueSize, String aInFolder) {
        super(aInQueueCapacity);
        this.name = aInName;
        if (aInFolder != null) {
            new File(aInFolder).mkdirs();
        }
    }

    @Override
    public String toString() {
        return "FileQueue " + name + " (" + size() + " queued)";
    }
}
