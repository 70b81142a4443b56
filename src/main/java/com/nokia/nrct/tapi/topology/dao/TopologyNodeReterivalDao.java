package com.nokia.nrct.tapi.topology.dao;

/**
 * Reads T-API nodes of a topology.
 */
public interface TopologyNodeReterivalDao {
}
