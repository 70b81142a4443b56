package com.nokia.nrct.tapi.notif.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.nokia.nrct.tapi.common.utils.DefaultProp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * The T-API notification cache service.
 *
 */

@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationCacheService {
	
	/**
	 * Set in the constructor to DefaultProp.map. The duplicate-cache expiry is looked up here
	 * under the key held in wsrcDuplicateCacheExpire.
	 */
	private Map<String, String> cacheMap;
	/**
	 * This is the key looked up in cacheMap, not the timeout value itself.
	 */
	@Value("${duplicate.notification.cache.timeout}")
    private String wsrcDuplicateCacheExpire;
    /**
     * Used as the starting value. The lookup in cacheMap replaces it when the map has an entry
     * for the key, unless that lookup throws.
     */
    @Value("${duplicate.notification.cache.timeout.default.val}")
    private String wsrcDuplicateCacheExpireDefaulVal;
	
	
    /**
	 * The logger object of this class.
	 */
	private final static Logger logger = LoggerFactory.getLogger(TapiNotificationCacheService.class.getName());
	
	/**
     * Name of the Spring environment variable for the service cache size (maximum number of response elements).
     */
    private static final String CACHE_MAXIMUM_SIZE = "nrct.tapi.notification.cache.maxsize";

    /**
     * Name of the Spring environment variable for the service cache expiration (default value is 20 seconds).
     */
    private static final String CACHE_EXPIRE_AFTER_NON_ACCESS_SECONDS = "nrct.tapi.notification.cache.expire";
    
    /**
     * Default expiration in seconds of the duplicate notification cache.
     */
    private static final int CACHE_EXPIRE_AFTER_NON_ACCESS_SECONDS_DUPLICATE_NOTIF = 5;
    
    /**
     * Starts at 5 seconds and is replaced when initWSRCNotifCache computes the configured value.
     */
    private int wsrcDuplicateCacheExpireTimeout = CACHE_EXPIRE_AFTER_NON_ACCESS_SECONDS_DUPLICATE_NOTIF;
    
    /**
     * The cache of the notification messages.
     */
    private static Cache<String, NotificationMessage> messageCache = null;
    
    /**
     * Static, so it is shared by every instance. It is built at most once, by initWSRCNotifCache.
     */
    private static Cache<String, String> duplicateWSRCNotifCache = null;
    
    /**
     * The cache service maximum number of entries.
     */
    int cacheServiceMaxEntries;

    /**
     * Expire time after last access in seconds.
     */
    int cacheExpireTimePeriod;
    
    
	@Autowired
	private Environment environment;
	
	public TapiNotificationCacheService() {
		cacheMap = DefaultProp.map;
	}
	
	
	/**
     * Initialize the cache service if it was not initialized before.
     */
    public void init() {

        // Cache initialized
        if (messageCache != null) {
            if (logger.isInfoEnabled()) {
                logger.info("T-API Notification Cache Service is already initialized.");
            }
            return;
        }

        // Read the configuration outside the synchronized block
        this.cacheServiceMaxEntries = this.environment.getProperty(CACHE_MAXIMUM_SIZE, Integer.class, 20000);
        // The defaults are 20000 entries and 20 seconds when the properties are absent.
        this.cacheExpireTimePeriod = this.environment.getProperty(CACHE_EXPIRE_AFTER_NON_ACCESS_SECONDS, Integer.class, 20);

        // Synchronize initialization procedure
        synchronized (TapiNotificationCacheService.class) {

            // Cache initialized by other concurrent thread
            if (messageCache != null) {
                if (logger.isInfoEnabled()) {
                    logger.info("T-API Notification Cache Service is already initialized.");
                }
                return;
            }

            // Cache service has just been initialized, no other thread interfered in the meanwhile
            messageCache = CacheBuilder.newBuilder().maximumSize(this.cacheServiceMaxEntries).
                    expireAfterAccess(this.cacheExpireTimePeriod, TimeUnit.SECONDS).
                    build();

            if (logger.isInfoEnabled()) {
                logger.info("T-API Notification Cache Service is initialized with MAXIMUM_SIZE ({}) for {} seconds", this.cacheServiceMaxEntries, this.cacheExpireTimePeriod);
            }

        }
        
    }
    
    /**
     * Builds the duplicate-notification cache on the first call. Later calls only log and return.
     * Its size comes from the same property and default as messageCache.
     */
    public synchronized void initWSRCNotifCache() {
    	// Cache initialized
        if (duplicateWSRCNotifCache != null) {
            if (logger.isInfoEnabled()) {
                logger.info("T-API Duplicate Notification Cache Service is already initialized.");
            }
            return;
        }
        
        // Guava fixes expireAfterAccess when the cache is built, so the timeout must be resolved
        // before the builder runs.
        wsrcDuplicateCacheExpireTimeout = getWsrcDuplicateCacheExpireTimeout();
        this.cacheServiceMaxEntries = this.environment.getProperty(CACHE_MAXIMUM_SIZE, Integer.class, 20000);
        duplicateWSRCNotifCache = CacheBuilder.newBuilder().maximumSize(this.cacheServiceMaxEntries).
                    expireAfterAccess(wsrcDuplicateCacheExpireTimeout, TimeUnit.SECONDS).
                    build();
        if (logger.isInfoEnabled()) {
            logger.info("T-API Notification Cache Service is initialized with MAXIMUM_SIZE ({}) for {} seconds", this.cacheServiceMaxEntries, wsrcDuplicateCacheExpireTimeout);
        }
    }
	
    /**
     * Get the message cache.
     * @return the message cache
     */
    public static Cache<String, NotificationMessage> getMessageCache() {

        // Returns null until init() has run.
        return messageCache;
    }
    
    public static Cache<String, String> getWSRCDuplicateNotifCache() {

        // Returns null until initWSRCNotifCache() has run.
        return duplicateWSRCNotifCache;
    }
    
    /**
     * Resolves the expiry in seconds. The value must consist only of digits and be at least 1,
     * otherwise 5 is used. For example, "30" gives 30, "0" gives 5, and "-3" or "abc" fail
     * isNumeric and give 5.
     */
    private int getWsrcDuplicateCacheExpireTimeout() {
    	String wsrcCacheExpired = wsrcDuplicateCacheExpireDefaulVal;
    	try {
    		wsrcCacheExpired = cacheMap.getOrDefault(wsrcDuplicateCacheExpire, wsrcCacheExpired);
    		logger.info("WSRC Duplicate from system prefrence {}",wsrcCacheExpired);
    	} catch (Exception e) {
    		logger.error("Error retrieving {} dynamic value from sys preference, using default value {}",wsrcCacheExpired, e.getMessage());
    	}
        
        Integer wsrcCacheExpiredInt = null;
        if (wsrcCacheExpired != null && !wsrcCacheExpired.isEmpty() && StringUtils.isNumeric(wsrcCacheExpired)) {
            
			wsrcCacheExpiredInt = Integer.parseInt(wsrcCacheExpired);
			logger.debug("Duplicate Cache expire value from system prefrence after parsing {}",wsrcCacheExpiredInt);
            // Zero passes isNumeric but is rejected here, so it falls back to the default.
            if (wsrcCacheExpiredInt < 1) wsrcCacheExpiredInt = null;
        }
        
        // Logs only when a value was present but rejected. A missing value goes straight to the
        // default without this message.
        if (wsrcCacheExpiredInt == null && wsrcCacheExpired != null) {
            if (logger.isInfoEnabled()) {
                logger.info("WSRC duplicate notification cache , Invalid Configuration ({}) for \"{}\". Default value shall be used instead.", wsrcCacheExpired, wsrcDuplicateCacheExpire);
            }
        }
        if (wsrcCacheExpiredInt == null) {
            
        	wsrcCacheExpiredInt = CACHE_EXPIRE_AFTER_NON_ACCESS_SECONDS_DUPLICATE_NOTIF;
        	logger.info("Default Duplicate cache expire value is {}",wsrcCacheExpiredInt);
        }
        return wsrcCacheExpiredInt;
    }
    
    /**
     * Does not change a cache that is already built. initWSRCNotifCache also overwrites this field
     * before building.
     */
    public void setWsrcDuplicateCacheExpireTimeout(int wsrcDuplicateCacheExpireTimeout) {
    	this.wsrcDuplicateCacheExpireTimeout = wsrcDuplicateCacheExpireTimeout;
    }
	

}
