package com.nokia.nrct.tapi.common.utils;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Card helper bean of the T-API services. The notification handlers inject it but call nothing on it.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiCommonCardUtils {
}
