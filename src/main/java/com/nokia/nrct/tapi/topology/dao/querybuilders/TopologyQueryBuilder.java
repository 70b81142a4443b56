package com.nokia.nrct.tapi.topology.dao.querybuilders;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * SQL statements of the T-API topology.
 */
@Component
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyQueryBuilder {

    /**
     * Params connId; otsig_count: the number of OTSi of a multi-carrier connection (rate 101),
     * from the payload rate of its line mode profile.
     */
    public String getProfileDataForConn() {
        return "select (lmp.payloadrate / 100) as otsig_count from networkconnection nc"
                + " join connectionparameters cp on cp.connectionid = nc.connectionid and cp.connectionparametername = 'ProfileId'"
                + " join line_mode_profiles lmp on lmp.linemodeprofileid = cp.connectionparametervalue"
                + " where nc.connectionid = :connId and nc.connectionrate = 101";
    }
}
