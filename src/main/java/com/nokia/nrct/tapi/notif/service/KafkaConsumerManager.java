/*
 * Answers notification queries by reading the configured Kafka topic from its first record, with a
 * short-lived consumer for each query. Each consumer must first take a group id from a bounded
 * pool whose size comes from configuration, so at most that many queries read at once. When no id
 * is free, the query returns null or an empty list. init must run first because it builds the pool
 * and the JSON mapper and sets the bypass flag. retrieve finds one notification by uuid and
 * retrieveAll collects all of them; both close their consumer and return its id in a finally
 * block.
 */
package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;
import com.nokia.oms.restclient.SecretVaultConfiguration;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.stereotype.Component;

/**
 * KafkaConsumer centrally creates and manages Kafka consumers.
 * 
 */
@Component("KafkaConsumerManager")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class KafkaConsumerManager {
  private static final Logger logger = LoggerFactory.getLogger(KafkaConsumerManager.class);

  /**
   * Property key for the topic; KafkaProducer reads the same key, so both sides use the same
   * configured topic.
   */
  private static final String KAFKA_TOPIC = "tapi.notification.service.broker.kafka.topic";

  // the maximum number of concurrent query sessions (the value shall be bigger than zero).
  private static final String QUERY_CONCURRENT_SESSIONS_MAX = "nrct.tapi.notification.query.concurrent.sessions.max";

  private static final String NOTIFICATION_WITHOUT_KAFKA = "tapi.notification.without.kafka";

  /**
   * Pool ids are this prefix followed by an index, e.g. a pool of 3 holds group-id-0, group-id-1
   * and group-id-2.
   */
  private static final String GROUP_ID_PREFIX = "group-id-";

  /**
   * Default pool size, kept when the configured maximum is absent, not all digits or below 1.
   */
  private static int GROUP_ID_POOL_SIZE = 10;

  @Autowired
  private Environment environment;

  private ObjectMapper objectMapper;

  /**
   * Set in init before the pool is built from it; changing it later does not resize the pool.
   */
  private int groupIdPoolSize = GROUP_ID_POOL_SIZE;

  private ConsumerGroupIdPool consumerGroupIdPool;

  // flag to bypass consuming notification message from Kafka
  private volatile boolean bypassKafka = false;

  @Autowired
  private SecretVaultConfiguration secretVaultConfiguration;

  /**
   * Only the exact string "true" selects vault passwords in createConsumer; any other value,
   * including "TRUE", uses the development-environment helper instead.
   */
  @Value("${securityVault.passwordEnabled}")
  private String securityVaultPassEnabled;

  @Autowired
  private TapiNotificationCommonUtil tapiNotificationCommonUtil;

  /**
   * Each TapiKafkaConsumer holds a unique group id.
   * 
   */
  private static class TapiKafkaConsumer {
    private KafkaConsumerManager manager;
    private Consumer<String, String> consumer;
    private String groupId;

    /**
     * Takes a group id before creating the consumer, and a null id leaves consumer null, which
     * callers detect through getConsumer. If creation throws, the id goes back to the pool before
     * the exception is rethrown, so a failed creation does not shrink the pool for good.
     */
    public TapiKafkaConsumer(KafkaConsumerManager manager) {
      this.manager = manager;

      this.groupId = manager.allocateGroupIdFromPool();
      if ((this.groupId == null) && logger.isInfoEnabled()) {
        logger.info(
            "T-API notification query service supports up to {} simultaneous query sessions. "
                + "Maximum query sessions are reached. Please wait for a while and try again later."
            , manager.groupIdPoolSize);
      }

      if (this.groupId != null) {
        try {
          this.consumer = manager.createConsumer(this.groupId);
        } catch (RuntimeException e) {
          manager.freeGroupIdBackToPool(this.groupId);
          throw e;
        }
      }
    }

    public Consumer<String, String> getConsumer() {
      return this.consumer;
    }

    /**
     * Also runs for a wrapper that got no id; freeing null only logs a warning and changes
     * nothing.
     */
    public void close() {
      if (this.consumer != null) {
        this.consumer.close();
      }

      manager.freeGroupIdBackToPool(this.groupId);
    }
  }

  /**
   * Pool of the Kafka consumer group-ids. The intention is to limit the number
   * of Kafka consumers (i.e., limit the number of query sessions) that can be
   * concurrently performing notification query.
   */
  private static class ConsumerGroupIdPool {
    private static final Logger logger = LoggerFactory.getLogger(ConsumerGroupIdPool.class.getName());

    /**
     * FIFO list of free ids, also used as the lock by allocate and free, so two concurrent queries
     * cannot take the same id.
     */
    private List<String> groupIdPool;

    private int size;

    private String groupIdPrefix;

    public ConsumerGroupIdPool(int aInPoolSize, String aInGroupIdPrefix) {
      this.size = aInPoolSize;
      this.groupIdPrefix = aInGroupIdPrefix;

      this.groupIdPool = new LinkedList<>();
      if (logger.isInfoEnabled()) {
        logger.info("T-API Kafka consumer group-id pool is initialized with the pool size of {}.\n"
          + "Valid group ids are listed below:", size);
      }
      // Adds prefix plus index for indexes 0 to size-1; the log line ends each id with ';' except
      // the last, which ends with '.'.
      for (int i = 0; i < this.size; i++) {
        this.groupIdPool.add(this.groupIdPrefix + i);
        if (logger.isInfoEnabled()) {
          logger.info("     Consumer group-id: {}{}", this.groupIdPrefix + i, (i < this.size - 1) ? ";" : ".");
        }
      }
    }

    public String allocate() {
      String lGroupId = null;
      synchronized (this.groupIdPool) {
        if (this.groupIdPool.isEmpty()) {
          if (logger.isInfoEnabled()) {
            logger.info(
                "All ({}) group-ids have been allocated. The pool is empty at the moment. Please wait for a while and try again."
              , this.size);
          }
          return null;
        }

        // Takes from the head while free appends to the tail, so a returned id is reused only
        // after older free ids: with 0, 1, 2 free, allocating 0 and freeing it leaves the order 1,
        // 2, 0.
        lGroupId = this.groupIdPool.remove(0);
        if (logger.isDebugEnabled()) {
          if (!this.groupIdPool.isEmpty()) {
            logger.debug("After allocating group-id ({}), all available consumer group-ids are listed below:",
              lGroupId);
            for (int i = 0; i < this.groupIdPool.size(); i++) {
              logger.debug("\tConsumer group-id: {}{}", this.groupIdPool.get(i), (i < this.groupIdPool.size() - 1) ? ";" : ".");
            }
          } else {
            logger.debug("After allocating group-id ({}), the group-id pool is now empty.", lGroupId);
          }
        }
      } // synchronized()

      return lGroupId;
    }

    /**
     * Private, yet the enclosing class calls it, which Java allows for members of nested classes.
     */
    private void free(String aInGroupId) {
      if (aInGroupId == null) {
        if (logger.isWarnEnabled()) {
          logger.warn("Unable to free invalid consumer group-id (null).");
        }
        return;
      }

      synchronized (this.groupIdPool) {
        // Refuses an id already present, so a second close of the same wrapper cannot list the id
        // twice and hand it to two queries.
        if (this.groupIdPool.contains(aInGroupId)) {
          if (logger.isWarnEnabled()) {
            logger.warn("Consumer group-id ({}) is already in the group-id pool.", aInGroupId);
          }
          return;
        }

        this.groupIdPool.add(aInGroupId);
        if (logger.isDebugEnabled()) {
          logger.debug("After freeing up group-id ({}), all available consumer group-ids are listed below:",
            aInGroupId);
          for (int i = 0; i < this.groupIdPool.size(); i++) {
            logger.debug("\tConsumer group-id: {}{}", this.groupIdPool.get(i), (i < this.groupIdPool.size() - 1) ? ";" : ".");
          }
        }
      } // synchronized()
    }
  }

  /**
   * Initialize method is to initialize Kafka consumer manager
   * 
   * @return boolean
   */
  public boolean init() {
	try {
      // Get and set the maximum supported Kafka consumer group-id in the pool.
      // (Note, this value is the maximum supported-concurrent Kafka query session.)
      String lSessionsMax = this.environment.getProperty(QUERY_CONCURRENT_SESSIONS_MAX);
      // The value must be all digits: "12" sets the size to 12; "0" is parsed but rejected as
      // below 1; "-1" fails isNumeric. A digit string too large for int makes parseInt throw, and
      // the outer catch turns that into a false result.
      if ((lSessionsMax != null) && !lSessionsMax.isEmpty()) {
        if (StringUtils.isNumeric(lSessionsMax)) {
          int lSize = Integer.parseInt(lSessionsMax);
          if (lSize >= 1) {
            this.groupIdPoolSize = lSize;
          } else if (logger.isInfoEnabled()) {
            logger.info("T-API notification service, invalid configuration ({}) for \"{}\". "
                + "Default value shall be used instead."
            , lSize, QUERY_CONCURRENT_SESSIONS_MAX);
          }
        } else if (logger.isInfoEnabled()) {
          logger.info("T-API notification service, invalid configuration ({}) for \"{}\". "
              + "Default value shall be used instead."
          , lSessionsMax, QUERY_CONCURRENT_SESSIONS_MAX);
        }
      }
      if (logger.isInfoEnabled()) {
        logger.info("T-API notification service, max ({}) concurrent {} supported for notification query."
          , this.groupIdPoolSize, (this.groupIdPoolSize == 1) ? "session is" : "sessions are");
      }
      // Built before the bootstrap and topic checks, so the pool exists even when init later
      // returns false.
      this.consumerGroupIdPool = new ConsumerGroupIdPool(this.groupIdPoolSize, GROUP_ID_PREFIX);

      // Get bootstrap servers from the environment setting (i.e., system configuration).
      String lBootstrapServers = getBootStrapServer();
      if ((lBootstrapServers == null) || lBootstrapServers.isEmpty()) {
        if (logger.isWarnEnabled()) {
          logger.warn("Unable to initialize Kafka consumer manager for T-API notification service. "
              + "Reason: invalid bootstrap servers ({}) configuration."
          , lBootstrapServers);
        }
        return false;
      }

      // Get and check Kafka topic.
      String lKafkaTopic = this.environment.getProperty(KAFKA_TOPIC);
      if ((lKafkaTopic == null) || lKafkaTopic.isEmpty()) {
        if (logger.isWarnEnabled()) {
          logger.warn("Unable to initialize Kafka consumer manager for T-API notification service. "
            + "Reason: invalid Kafka topic ({}) configuration.", lKafkaTopic);
        }
        return false;
      }

      // Validate Kafka consumer creation and then close the consumer.
      TapiKafkaConsumer lConsumer = new TapiKafkaConsumer(this);
      // The consumer just created only tests the configuration. The new pool is full, so
      // allocation succeeds here, and a creation failure reaches the outer catch with the id
      // already returned. The object mapper below is created only when this test passes.
      lConsumer.close();

      // Create Kafka object mapper.
      this.objectMapper = new ObjectMapper();

      // Boolean.valueOf gives true only for "true" in any case, so a missing property means
      // messages are consumed.
      this.bypassKafka = Boolean.valueOf(environment.getProperty(NOTIFICATION_WITHOUT_KAFKA));
      if (logger.isInfoEnabled()) {
        logger.info("{} notification messages from the Kafka topic."
          , (this.bypassKafka ? "Bypass consuming" : "Consume"));
      }

      if (logger.isInfoEnabled()) {
        logger.info("T-API notification service Kafka consumer manager is initialized. "
             + "Bootstrap servers: [{}] and Kafka topic ({})."
        , lBootstrapServers, lKafkaTopic);
      }
		} catch (Exception e) {
			// Any setup exception, including a failing test consumer or an oversized session
			// maximum, makes init return false after logging only its text.
			logger.warn("Exception occurred while initialising KafkaConsumerManager:{}", e.toString());
			return false;
		}

    return true;
  }

  /**
   * Method to get the Kafka bootstrap server
   * 
   * @return String
   */  
  private String getBootStrapServer() {
    return environment.getProperty(NrctNotificationConstants.BOOTSTRAP_SERVERS);
  }

  /**
   * Only logs; it reads no state and does not depend on init.
   */
  public boolean start() {
    if (logger.isInfoEnabled()) {
      logger.info("T-API notification service Kafka consumer manager is started successfully.");
    }

    return true;
  }

  private String allocateGroupIdFromPool() {
    return this.consumerGroupIdPool.allocate();
  }

  private void freeGroupIdBackToPool(String aInGroupId) {
    this.consumerGroupIdPool.free(aInGroupId);
  }

  /**
   * Method to create a Kafka consumer for a unique consumer group identified by aInGroupId.
   * 
   * @param aInGroupId String
   * @return Consumer<String, String>
   */
  private Consumer<String, String> createConsumer(String aInGroupId) {
    // Servers and topic are read from the environment on every call, so each new consumer uses the
    // current values rather than the ones checked in init.
    String lBootstrapServers = getBootStrapServer();

    String lKafkaTopic = this.environment.getProperty(KAFKA_TOPIC);

    String lGroupId = aInGroupId;

    Map<String, Object> configProps = new HashMap<>();
    configProps.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, lBootstrapServers);
    configProps.put(ConsumerConfig.GROUP_ID_CONFIG, lGroupId);
    configProps.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
    configProps.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
    
    // SSL settings are added only when this property, trimmed, equals "true" in any case;
    // otherwise none of them are put in the map.
    String enableKafkaSecurity=environment.getProperty("nfmt-access-enabled-via-stores");
    if(enableKafkaSecurity!=null && "true".equalsIgnoreCase(enableKafkaSecurity.trim())) {

        //get the passwords from the secret vault if enabled
        if("true".equals(securityVaultPassEnabled)) {
          try {
            configProps.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG, secretVaultConfiguration.getTrustStorePwd());
            configProps.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG, secretVaultConfiguration.getKeyStorePwd());
            configProps.put(SslConfigs.SSL_KEYSTORE_TYPE_CONFIG, KeyStore.getDefaultType());
            configProps.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, KeyStore.getDefaultType());
            logger.info("got the passowrds in KafkaConsumerManager");
          }catch(Exception e) {
            // The failure is logged and creation continues without whichever password and
            // store-type settings were not yet added.
            logger.warn("Exception while decrypting password : {}",e.getMessage());
          }
        }else {
        	tapiNotificationCommonUtil.setKafkaPropertiesForDevEnv(configProps);
        }            
        // Locations and protocol are set in both password branches; a missing property puts null
        // into the map.
        configProps.put(SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG, environment.getProperty("nrct-truststore"));
        configProps.put(SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG, environment.getProperty("nrct-keystore"));
        configProps.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, environment.getProperty("nrct-secure-protocol"));

    }
    // Offsets are committed automatically every 100 ms under the borrowed group id.
    configProps.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, true);
    configProps.put(ConsumerConfig.AUTO_COMMIT_INTERVAL_MS_CONFIG, 100);
    ConsumerFactory<String, String> lConsumerFactory = new DefaultKafkaConsumerFactory<String, String>(configProps);

    Consumer<String, String> lConsumer = lConsumerFactory.createConsumer();

    // Partition 0 is assigned directly, without group partition assignment, and each new consumer
    // seeks to its earliest offset whatever was committed before, so every query scans that
    // partition from the start.
    TopicPartition lTopicPartition = new TopicPartition(lKafkaTopic, 0);
    lConsumer.assign(Arrays.asList(new TopicPartition[] { lTopicPartition }));
    lConsumer.seekToBeginning(Arrays.asList(new TopicPartition[] { lTopicPartition }));

    return lConsumer;
  }
  
  TapiNotificationNotification retrieve(String aInUuid) {
    // Checked before a group id is taken, so bypassed queries use no pool slot.
    if (this.bypassKafka) {
      return null;
    }

    TapiKafkaConsumer lTapiKafkaConsumer = null;
    TapiNotificationNotification lNotification = null;

    try {
      lTapiKafkaConsumer = new TapiKafkaConsumer(this);
      // No free group id: the query ends with null, and the finally block still calls close.
      if (lTapiKafkaConsumer.getConsumer() == null) {
        return null;
      }

      lNotification = fetchMassage(lTapiKafkaConsumer.getConsumer(), aInUuid);
    } 
     catch (Exception e) {
      // Any failure is logged and gives a null result. A null uuid counts, because it throws
      // NullPointerException once a record parses.
      if(logger.isWarnEnabled()) {
        logger.warn("Exception: cause {}, message {}, stack trace {}.", 
        e.getCause(), e.getMessage(), e.getStackTrace());
        }
    } finally {
      // Releases the consumer and its group id on every path, so a failing query does not keep its
      // pool slot.
      if (lTapiKafkaConsumer != null) {
        lTapiKafkaConsumer.close();
      }
    }

    return lNotification;
  }

  /**
   * Returns every notification on the topic, in order. The list is empty when Kafka is bypassed,
   * when all group ids are in use, or when an exception occurs.
   */
  List<TapiNotificationNotification> retrieveAll() {
    List<TapiNotificationNotification> lNotifications = new LinkedList<>();
    if (this.bypassKafka) {
      return lNotifications;
    }

    TapiKafkaConsumer lTapiKafkaConsumer = null;
    try {
      lTapiKafkaConsumer = new TapiKafkaConsumer(this);
      if (lTapiKafkaConsumer.getConsumer() == null) {
        return lNotifications;
      }

      // Reads up to the end offsets taken now, so a first poll that yields nothing while the
      // consumer is still seeking does not end the read.
      Consumer<String, String> lConsumer = lTapiKafkaConsumer.getConsumer();
      Map<TopicPartition, Long> lEndOffsets = lConsumer.endOffsets(lConsumer.assignment());
      // A poll can return records past the snapshot; they are kept, and the loop stops once every
      // position reaches its snapshot end. For an empty partition the end offset and the position
      // are both 0, so no poll runs and the list stays empty.
      while (lEndOffsets.entrySet().stream().anyMatch(e -> lConsumer.position(e.getKey()) < e.getValue())) {
        for (String lMessage : fetchRecords(lConsumer)) {
          try {
            lNotifications.add(objectMapper.readValue(lMessage, TapiNotificationNotification.class));
          } catch (IOException e) {
            // A record that does not parse as a notification is skipped, so the list can be
            // shorter than the number of records read.
            if (logger.isInfoEnabled()) {
              logger.info("Unable to read value from JSON {}. Reason: Cause {}, Message {}.",
                lMessage, e.getCause(), e.getMessage());
            }
          }
        }
      }
    } catch (Exception e) {
      // Notifications parsed before the exception are still returned.
      if (logger.isWarnEnabled()) {
        logger.warn("Exception: cause {}, message {}.", e.getCause(), e.getMessage());
      }
    } finally {
      if (lTapiKafkaConsumer != null) {
        lTapiKafkaConsumer.close();
      }
    }

    return lNotifications;
  }

  /**
   * Method to fetch the records
   * 
   * @param aInConsumer
   * @return List<String>
   */
  private List<String> fetchRecords(Consumer<String, String> aInConsumer) {
    List<String> lMessages = new LinkedList<>();

    // Waits at most 100 ms; an empty batch yields an empty list and the caller's loop polls again.
    ConsumerRecords<String, String> lConsumerRecords = aInConsumer.poll(100);
    if (lConsumerRecords != null && lConsumerRecords.count() > 0) {
      Iterator<ConsumerRecord<String, String>> lItr = lConsumerRecords.iterator();
      while (lItr.hasNext()) {
        // Only record values are kept, in batch order; keys, offsets and partitions are dropped.
        lMessages.add(lItr.next().value());
      }
    }

    return lMessages;
  }

  /**
   * Method to fetch the message 
   * 
   * @param aInConsumer, aInUuid
   * @return  TapiNotificationNotification
   */
  private TapiNotificationNotification fetchMassage(Consumer<String, String> aInConsumer, String aInUuid) {
    // Scans in order up to the end offsets taken now, so a poll that yields nothing while the
    // consumer is still seeking does not end the scan. If several records share the uuid, the
    // earliest one is returned.
    TapiNotificationNotification lNotification = null;

    Map<TopicPartition, Long> lEndOffsets = aInConsumer.endOffsets(aInConsumer.assignment());
    // With no match the scan reads to the snapshot end offsets and returns null; an empty
    // partition returns null without polling.
    while (lEndOffsets.entrySet().stream().anyMatch(e -> aInConsumer.position(e.getKey()) < e.getValue())) {
      List<String> lMessages = fetchRecords(aInConsumer);
      for (String lMessage : lMessages) {
        try {
          // Holds each parsed record in turn; it is returned only on a uuid match, never as the
          // last record read.
          lNotification = objectMapper.readValue(lMessage, TapiNotificationNotification.class);
          if (aInUuid.equals(lNotification.getUuid())) {
            return lNotification;
          }
        } catch (IOException e) {
          if (logger.isInfoEnabled()) {
            logger.info("Unable to read value from JSON {}. Reason: Cause {}, Message {}.",
              lMessage, e.getCause(), e.getMessage());
          }
        }
      } // for ()
    } // while()

    return null;
  }
}
