/*
 * Publishes TAPI notifications as JSON strings to the configured Kafka topic through a
 * KafkaTemplate. init must succeed before publish is used. It checks the bootstrap servers and
 * topic, builds the producer configuration with the same optional SSL settings as the consumer
 * side, and creates the template and the JSON mapper. start only logs. publish serializes each
 * notification and sends it without a key, logging failures instead of passing them on.
 */
package com.nokia.nrct.tapi.notif.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nokia.nfmt.sna.commonLib.AESEncrypter;
import com.nokia.nrct.tapi.model.model.TapiNotificationNotification;
import com.nokia.nrct.tapi.notif.utils.TapiNotificationCommonUtil;
import com.nokia.oms.restclient.SecretVaultConfiguration;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;
import org.springframework.stereotype.Component;

@Component("KafkaProducer")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class KafkaProducer {
    private static final Logger logger = LoggerFactory.getLogger(KafkaProducer.class);

    @Autowired
    private Environment environment;

    private KafkaTemplate<String, String> producer;

    private ObjectMapper objectMapper;

    private String kafkaTopic;
    
    @Autowired
    private AESEncrypter decrypter;
    
    @Autowired
    private SecretVaultConfiguration secretVaultConfiguration;
    
    @Value("${securityVault.passwordEnabled}")
    private String securityVaultPassEnabled;

    @Autowired
    private TapiNotificationCommonUtil tapiNotificationCommonUtil;

    /**
     * Method to init Kafka Producer
     * 
     * @return boolean
     */
    public boolean init() {
		try {
			// Get bootstrap servers from environment.
			String lBootstrapServers = getBootStrapServer();
			// A missing or empty server list fails init before any configuration is built.
			if ((lBootstrapServers == null) || lBootstrapServers.isEmpty()) {
				if (logger.isWarnEnabled()) {
					logger.warn(
							"Unable to initialize the Kafka producer for T-API notification service. Reason: invalid bootstrap servers ({}) configuration.",
							lBootstrapServers);
				}
				return false;
			}
			
			// Set Kafka topic and validate it.
			this.kafkaTopic = this.environment.getProperty("tapi.notification.service.broker.kafka.topic");

			// The key read above is the one the consumer manager uses, so published notifications
			// go to the topic its queries read.
			if ((this.kafkaTopic == null) || this.kafkaTopic.isEmpty()) {
				if (logger.isWarnEnabled()) {
					logger.warn(
							"Unable to initialize the Kafka producer for T-API notification service. Reason: invalid Kafka topic ({}) configuration.",
							this.kafkaTopic);
				}
				return false;
			}

			Map<String, Object> configProps = new HashMap<>();
			configProps.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, lBootstrapServers);
			configProps.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
			configProps.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);

			String enableKafkaSecurity = environment.getProperty("nfmt-access-enabled-via-stores");
			// SSL settings are added only when this property, trimmed, equals "true" in any case.
			// Inside, only the exact vault flag "true" selects vault passwords; any other value
			// uses the development-environment helper.
			if (enableKafkaSecurity != null && "true".equalsIgnoreCase(enableKafkaSecurity.trim())) {
				if ("true".equals(securityVaultPassEnabled)) {
					try {
						configProps.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG,
								secretVaultConfiguration.getTrustStorePwd());
						configProps.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG,
								secretVaultConfiguration.getKeyStorePwd());
						configProps.put(SslConfigs.SSL_KEYSTORE_TYPE_CONFIG, KeyStore.getDefaultType());
						configProps.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, KeyStore.getDefaultType());
						logger.info("got the passwords in kafkaproducer");
					} catch (Exception e) {
						// Init continues after this error, so the producer can be built without
						// the password or store-type settings.
						logger.error("Exception while decrypting password" + e.getMessage());
					}
				} else {
					tapiNotificationCommonUtil.setKafkaPropertiesForDevEnv(configProps);
				}
				configProps.put(SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG,
						environment.getProperty("nrct-truststore"));
				configProps.put(SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG,
						environment.getProperty("nrct-keystore"));
				configProps.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG,
						environment.getProperty("nrct-secure-protocol"));

			}

			// DefaultKafkaProducerFactory creates the real producer only when the first send needs
			// it, so a wrong address or store does not fail init here.
			ProducerFactory<String, String> factory = new DefaultKafkaProducerFactory<>(configProps);
			this.producer = new KafkaTemplate<>(factory);
			this.objectMapper = new ObjectMapper();

			if (logger.isInfoEnabled()) {
				logger.info(
						"T-API notification service Kafka producer is initialized. Bootstrap servers: [{}] and Kafka topic ({}).",
						lBootstrapServers, this.kafkaTopic);
			}
		} catch (Exception e) {
			logger.error("Exception occurred while initialising KafkaProducer:{}", e.toString());
			return false;
		}

        return true;
    }

    /**
     * Method to start Kafka producer
     * 
     * @return boolean
     */
    public boolean start() {
        if (logger.isInfoEnabled()) {
            logger.info("T-API notification service Kafka producer is started successfully.");
        }

        return true;
    }

    /**
     * Method to publish a notification to the Kafka topic
     * 
     * @param aInNotification
     * 
     */
    public void publish(TapiNotificationNotification aInNotification) {
        try {
            String lMsgToSend = objectMapper.writeValueAsString(aInNotification);
            
            // KafkaTemplate.send is asynchronous; only errors raised while the send is being
            // handed off reach the catches below, not later delivery failures.
            this.producer.send(this.kafkaTopic, lMsgToSend);
        } catch (JsonProcessingException e) {
            if (logger.isWarnEnabled()) {
                logger.warn("Unable to publish notification message: id ({}), type ({}). "
                        + "Reason: cause ({}), message ({}).", 
                        aInNotification.getUuid(), aInNotification.getNotificationType(), e.getCause(), e.getMessage());
            }
        } catch (Exception ex) {
            // Catches every other exception, including the NullPointerException raised when init
            // never set the mapper, so these are logged rather than propagated to the caller.
            if (logger.isWarnEnabled()) {
            logger.warn("Unable to publish notification message: id ({}), type ({}). "
                + "Reason: cause ({}), message ({}).", 
                aInNotification.getUuid(), aInNotification.getNotificationType(), ex.getCause(), ex.getMessage());
            }
        }
    }

    /**
     * Method to get the bootstrap servers from environment
     * 
     * @return String
     */    
    private String getBootStrapServer() {
        return environment.getProperty(NrctNotificationConstants.BOOTSTRAP_SERVERS);
    }
}
