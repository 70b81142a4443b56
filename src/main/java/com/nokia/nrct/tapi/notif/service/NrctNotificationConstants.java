/*
 * Holds the environment property key from which both Kafka clients read their bootstrap servers.
 */
package com.nokia.nrct.tapi.notif.service;

public class NrctNotificationConstants {
  
  public static final String BOOTSTRAP_SERVERS = "nfmt.kafka.connectionstring";

}
