/*
 * Declares the reads and writes on the uuid mapping tables, the stored notification subscriptions
 * and the PM settings that the T-API services call; behaviour rests with the implementing bean.
 * Most methods pair a key (fdn, uuid, identifier, layer rate or tp ids) with an ElementTypeEnum,
 * while the subscription methods, retrievePMData and the record writers take none. The generic
 * fetch methods leave the result type to the caller: it is cast at the call site, so asking for
 * the wrong type fails there with ClassCastException.
 */
package com.nokia.nrct.tapi.common.uuid.dao;

import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNotificationSubscriptionMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Access to the tables that map T-API uuids to the network manager's fdns and identifiers, plus
 * the stored notification subscriptions and the service parameters. The element type selects
 * the mapping table.
 */
public interface TapiUuidFdnMapperDao {

    String getPersistedUuid(String fdn, String parentUuid, String identifier, Map<String, String> addnlFields, ElementTypeEnum elementTypeEnum);

    String getParentUuid(String fdn, ElementTypeEnum elementTypeEnum);

    String getUuidMappedToFdn(String fdn, ElementTypeEnum elementTypeEnum);

    /**
     * One of four deletes declaring the checked SQLException, with deleteRecordByUuid,
     * deleteNotifRecordByUuid and deleteTapiSubscriptionServiceObj, so each caller must catch or
     * rethrow it; neither deleteTapiObjects overload declares it.
     */
    void deleteRecordByFdn(String fdn, ElementTypeEnum elementTypeEnum) throws SQLException;

    void deleteRecordByUuid(String uuid, ElementTypeEnum elementTypeEnum) throws SQLException;

    void deleteNotifRecordByUuid(String uuid, ElementTypeEnum elementTypeEnum) throws SQLException;

    void saveSubscriptionContext(String subscriptionUuid, String subscriptionContent);

    List<TapiNotificationSubscriptionMapper> getSubscriptionContextList();

    void deleteTapiSubscriptionServiceObj(String uuid) throws SQLException;

    void updateORCreateSubscriptionContext(String subscriptionUuid, String subscriptionContent);

    String getFdnForLayerRate(String fdn, ElementTypeEnum elementTypeEnum);

    String getUuidForConnection(String fdn, ElementTypeEnum elementTypeEnum);

    String getNodeParentUuid(String uuid, ElementTypeEnum elementTypeEnum);

    String getNEPParentUuid(String uuid, String parentUuid, ElementTypeEnum elementTypeEnum);

    String getPersistedUuidForSip(String fdn, String uuid, ElementTypeEnum elementTypeEnum, String sipLayerProtocolQualifier, String objectIdentifier);

    TapiConnectivityServicePMdata retrievePMData(String fdn);

    List<String> getUuidForSipDelete(String fdn, ElementTypeEnum elementTypeEnum);

    List<String> getUuidForAccessPort(String equipRef, ElementTypeEnum elementTypeEnum);

    String getUuidsMappedToIdentifier(String identifier, ElementTypeEnum elementTypeEnum);

    /**
     * Returns the whole node edge point mapping record rather than a uuid string.
     */
    TapiNodeEdgePointUuidFdnMapper getUuidForNEP(String fdn, ElementTypeEnum elementTypeEnum);

    String getMappedUuidForFdn(String fdn, ElementTypeEnum elementTypeEnum);

    /**
     * Overloaded with the String version that returns an int; a call with a literal null as first
     * argument matches both and does not compile without a cast such as (List<String>) null.
     */
    void deleteTapiObjects(List<String> fdnsToBeDeleted, ElementTypeEnum elementType);

    /**
     * Java generics do not turn a List of one entity type into a List<Object>, so callers must
     * build the list as List<Object>.
     */
    void updateTapiObject(List<Object> objectsToUpdate, ElementTypeEnum elementType);

    <T> T fetchSingleRecord(String aInKeyName, Object aInKeyValue, ElementTypeEnum aInElementTypeEnum);

    <T> boolean updateOrCreateRecord(T aInRecord);

    <T> T fetchAllRecord(String aInKeyName, String aInKeyValue, ElementTypeEnum aInElementTypeEnum);

    int deleteTapiObjects(String identifier, ElementTypeEnum elementType);

    <T> T fetchRecord(String layerRate, String ptpid, ElementTypeEnum aInElementTypeEnum);

    <T> T fetchRecordEquals(String layerRate, String ptpid, ElementTypeEnum aInElementTypeEnum);

    <T> T fetchNepRecordForLink(String layerRate, Set<String> tpidSet, ElementTypeEnum aInElementTypeEnum);

    <T> boolean createRecord(T aInRecord);

    <T> T fetchAllRecords(String aInKeyName, String aInKeyValue, ElementTypeEnum aInElementTypeEnum);

    <T> T fetchAllRecordsByIdentifier(String aInKeyName, String aInKeyValue, String aInSecondKeyName, String aInSecondValue, ElementTypeEnum aInElementTypeEnum);

    <T> T fetchTapiRecords(Set<String> identifierSet, ElementTypeEnum aInElementTypeEnum);

    /**
     * Takes the whole entity, so the fields its six-argument constructor leaves null
     * (uuidIdentifier, tapiRef, parentuuids) go in as null unless set first.
     */
    int insertUpdateToCEPUuidFdnMapper(TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper);
}
