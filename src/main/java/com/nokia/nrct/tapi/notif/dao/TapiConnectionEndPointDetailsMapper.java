/*
 * Turns each row of a Spring JDBC query result into a TapiConnectionEndPointDetails by copying
 * fourteen columns. CEP_FDN1 to CEP_FDN4 go into the numbered connection end points, and the
 * srctp/sinktp tpid and ptpid columns plus srcneid and sinkneid go into fields of matching name.
 * The query must select every one of these columns, because reading a label that is absent from
 * the result set raises SQLException.
 */
package com.nokia.nrct.tapi.notif.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TapiConnectionEndPointDetailsMapper implements RowMapper<TapiConnectionEndPointDetails> {

	/**
	 * Spring calls this once per row, and a fresh object is built each time; rowNum does not
	 * affect the result. Each column is read twice, once for the null test and once for the value.
	 */
	@Override
	public TapiConnectionEndPointDetails mapRow(ResultSet rs, int rowNum) throws SQLException {
		
		TapiConnectionEndPointDetails connectionEndPointDetails = new TapiConnectionEndPointDetails();
		// Skipping a NULL column has the same outcome as setting it, because a new object's fields
		// already start as null. For example, a row with CEP_FDN3 NULL leaves
		// getConnectionEndPoint3() returning null either way.
		if (rs.getString("CEP_FDN1") != null) {
			connectionEndPointDetails.setConnectionEndPoint1(rs.getString("CEP_FDN1"));
		}
		if (rs.getString("CEP_FDN2") != null) {
			connectionEndPointDetails.setConnectionEndPoint2(rs.getString("CEP_FDN2"));
		}
		if (rs.getString("CEP_FDN3") != null) {
			connectionEndPointDetails.setConnectionEndPoint3(rs.getString("CEP_FDN3"));
		}
		if (rs.getString("CEP_FDN4") != null) {
			connectionEndPointDetails.setConnectionEndPoint4(rs.getString("CEP_FDN4"));
		}
		if (rs.getString("srctp1_tpid") != null) {
			connectionEndPointDetails.setSrctp1_tpid(rs.getString("srctp1_tpid"));
		}
		if (rs.getString("sinktp1_tpid") != null) {
			connectionEndPointDetails.setSinktp1_tpid(rs.getString("sinktp1_tpid"));
		}
		if (rs.getString("srctp2_tpid") != null) {
			connectionEndPointDetails.setSrctp2_tpid(rs.getString("srctp2_tpid"));
		}
		if (rs.getString("sinktp2_tpid") != null) {
			connectionEndPointDetails.setSinktp2_tpid(rs.getString("sinktp2_tpid"));
		}
		if (rs.getString("srctp1_ptpid") != null) {
			connectionEndPointDetails.setSrctp1_ptpid(rs.getString("srctp1_ptpid"));
		}
		if (rs.getString("sinktp1_ptpid") != null) {
			connectionEndPointDetails.setSinktp1_ptpid(rs.getString("sinktp1_ptpid"));
		}
		if (rs.getString("srctp2_ptpid") != null) {
			connectionEndPointDetails.setSrctp2_ptpid(rs.getString("srctp2_ptpid"));
		}
		if (rs.getString("sinktp2_ptpid") != null) {
			connectionEndPointDetails.setSinktp2_ptpid(rs.getString("sinktp2_ptpid"));
		}if (rs.getString("srcneid") != null) {
			connectionEndPointDetails.setSrcNeId(rs.getString("srcneid"));
		}if (rs.getString("sinkneid") != null) {
			connectionEndPointDetails.setSinkNeId(rs.getString("sinkneid"));
		}
		// The bean is returned even when every column was NULL, so the caller gets an object with
		// all fields null rather than no entry for that row.
		return connectionEndPointDetails;
	}

}
