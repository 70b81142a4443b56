package com.nokia.nrct.tapi.common.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The named settings maps the handlers read (card types, signal types, filters, PM defaults ...)
 * and the object mappers. Each map is the group of entries of tapi-settings.properties whose key
 * starts with the map name and a dot, keyed by the rest of the key exactly as written.
 */
@Configuration
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiSettingsConfig {

    private final Properties settings;

    public TapiSettingsConfig() throws IOException {
        this.settings = PropertiesLoaderUtils.loadProperties(new ClassPathResource("tapi-settings.properties"));
    }

    private Map<String, String> group(String aInName) {
        String lPrefix = aInName + ".";
        Map<String, String> lMap = new HashMap<>();
        for (String lKey : settings.stringPropertyNames()) {
            if (lKey.startsWith(lPrefix)) {
                lMap.put(lKey.substring(lPrefix.length()), settings.getProperty(lKey).trim());
            }
        }
        return lMap;
    }

    @Bean(name = "cardType")
    public Map<String, String> cardType() {
        return group("cardType");
    }

    @Bean(name = "msgNotifFilter")
    public Map<String, String> msgNotifFilter() {
        return group("msgNotifFilter");
    }

    @Bean(name = "signalTypeDsrProperties")
    public Map<String, String> signalTypeDsrProperties() {
        return group("signalTypeDsrProperties");
    }

    @Bean(name = "signalTypeOduProperties")
    public Map<String, String> signalTypeOduProperties() {
        return group("signalTypeOduProperties");
    }

    @Bean(name = "signalTypePhotonicMediaProperties")
    public Map<String, String> signalTypePhotonicMediaProperties() {
        return group("signalTypePhotonicMediaProperties");
    }

    @Bean(name = "electricalShelfIdentifier")
    public Map<String, String> electricalShelfIdentifier() {
        return group("electricalShelfIdentifier");
    }

    @Bean(name = "tapiCapacityRateProperties")
    public Map<String, String> tapiCapacityRateProperties() {
        return group("tapiCapacityRateProperties");
    }

    @Bean(name = "categoryEquipmentProperties")
    public Map<String, String> categoryEquipmentProperties() {
        return group("categoryEquipmentProperties");
    }

    @Bean(name = "pmDefaultMappings")
    public Map<String, String> pmDefaultMappings() {
        return group("pmDefaultMappings");
    }

    @Bean(name = "psdModeBasedDSRMapping")
    public Map<String, String> psdModeBasedDSRMapping() {
        return group("psdModeBasedDSRMapping");
    }

    @Bean(name = "psdModeBasedODUMapping")
    public Map<String, String> psdModeBasedODUMapping() {
        return group("psdModeBasedODUMapping");
    }

    /**
     * Declaring any ObjectMapper makes Boot drop its own, so the one that the web layer and the
     * unqualified injections use is declared here, built the same way.
     */
    @Bean
    @Primary
    public ObjectMapper objectMapper(Jackson2ObjectMapperBuilder aInBuilder) {
        return aInBuilder.createXmlMapper(false).build();
    }

    @Bean(name = "customObjectMapper")
    public ObjectMapper customObjectMapper(Jackson2ObjectMapperBuilder aInBuilder) {
        return aInBuilder.createXmlMapper(false).build();
    }
}
