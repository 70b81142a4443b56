// Stand-in for the infrastructure library's file queue item interface; plain replacement so the service runs without it.
package com.pelsalio.oms.infra.thread_pool;

/**
 * An item of a FileQueue, identified by a key.
 */
public interface FQItem {

    String getKey();
}
