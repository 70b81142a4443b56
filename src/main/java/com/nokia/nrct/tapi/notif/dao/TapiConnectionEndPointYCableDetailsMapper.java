/*
 * Maps each row of a query returning CEPFDN, NODE_EDGE_POINT and tpid to a
 * TapiConnectionEndPointDetails, setting only cepFdn, nodeEdgePoint and tpid.
 */
package com.nokia.nrct.tapi.notif.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TapiConnectionEndPointYCableDetailsMapper implements RowMapper<TapiConnectionEndPointDetails> {

	@Override
	public TapiConnectionEndPointDetails mapRow(ResultSet rs, int rowNum) throws SQLException {
		
		TapiConnectionEndPointDetails connectionEndPointDetails = new TapiConnectionEndPointDetails();
		// Values are copied without null tests; a SQL NULL comes back from getString as null and
		// leaves the field null.
		connectionEndPointDetails.setCepFdn(rs.getString("CEPFDN"));
		connectionEndPointDetails.setNodeEdgePoint(rs.getString("NODE_EDGE_POINT"));
		connectionEndPointDetails.setTpid(rs.getString("tpid"));
		return connectionEndPointDetails;
	}

}
