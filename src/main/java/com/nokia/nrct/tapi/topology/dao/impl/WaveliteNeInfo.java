package com.nokia.nrct.tapi.topology.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Port rates of Wavelite NEs, read from the reference table tapi_wavelite_port_rate: the client
 * rates a port of a shelf supports for a given NE version and mode.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class WaveliteNeInfo {

    private static final Logger logger = LoggerFactory.getLogger(WaveliteNeInfo.class);

    private static final String PORT_RATE_QUERY = "select portrate from tapi_wavelite_port_rate where shelf = :shelf"
            + " and neversion = :version and nemode = :mode and port = :port order by portrate";

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * @return the rates of the port, or null when none is known
     */
    public List<String> fetchPortRates(String aInShelf, String aInVersion, String aInMode, String aInPort) {
        Map<String, String> lParams = new HashMap<>();
        lParams.put("shelf", aInShelf);
        lParams.put("version", aInVersion);
        lParams.put("mode", aInMode);
        lParams.put("port", aInPort);
        List<String> lRates = namedParameterJdbcTemplate.queryForList(PORT_RATE_QUERY, lParams, String.class);
        logger.debug("Wavelite port rates for shelf {} port {}, version {}, mode {}: {}", aInShelf, aInPort, aInVersion, aInMode, lRates);
        return lRates.isEmpty() ? null : lRates;
    }
}
