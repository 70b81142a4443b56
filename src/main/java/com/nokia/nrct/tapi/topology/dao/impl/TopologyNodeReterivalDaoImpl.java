package com.nokia.nrct.tapi.topology.dao.impl;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Repository;

import com.nokia.nrct.tapi.topology.dao.TopologyNodeReterivalDao;

/**
 * Node retrieval of the T-API topology.
 */
@Repository
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TopologyNodeReterivalDaoImpl implements TopologyNodeReterivalDao {
}
