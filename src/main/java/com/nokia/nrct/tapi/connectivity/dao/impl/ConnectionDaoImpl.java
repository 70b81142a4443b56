package com.nokia.nrct.tapi.connectivity.dao.impl;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.common.uuid.utils.TapiObjectDepthEnumType;
import com.nokia.nrct.tapi.model.model.TapiConnectivityConnectionRef;

/**
 * Reads the connections of a connectivity service: the connection mapped to the service's network
 * connection and those mapped to its server connections (which change when it is rerouted).
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class ConnectionDaoImpl {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionDaoImpl.class);

    @Autowired
    @Qualifier("secondaryNamedParameterJdbcTemplate")
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /** Condition on connection mapper alias c: mapped to network connection id or one of its servers. */
    static String connectionsOf(String connectionId) {
        return "(c.identifier = to_char(" + connectionId + ") or c.identifier in (select to_char(csr.serverconnid)"
                + " from connserverrelation csr where csr.connectionid = " + connectionId + "))";
    }

    /**
     * Returns a ref per connection of the network connection, ordered by uuid; empty when none is
     * mapped. The depth is accepted for the callers and has no effect.
     */
    public List<TapiConnectivityConnectionRef> getConnectionsRefForConnectivityService(int connectionId, TapiObjectDepthEnumType depth) {
        logger.debug("Get connections of connection id:{}", connectionId);
        return namedParameterJdbcTemplate.query(
                "select distinct c.uuid as UUID from tapi_connection_uuid_fdn_mapper c where " + connectionsOf(":connectionId") + " order by c.uuid",
                Map.of("connectionId", connectionId), (rs, rowNum) -> {
                    TapiConnectivityConnectionRef ref = new TapiConnectivityConnectionRef();
                    ref.setConnectionUuid(rs.getString("UUID"));
                    return ref;
                });
    }
}
