/*
 * Keeps the mapping between network object FDNs and the UUIDs exposed for them, with one mapper
 * entity and table per ElementTypeEnum value, which getElementType resolves for the generic
 * queries. Lookups run as JPA Criteria queries on the Hibernate session bound to the current
 * transaction. Bulk deletes, NEP identifier updates, the topo:root read and the
 * connection-end-point upsert run as native SQL through the secondary NamedParameterJdbcTemplate.
 * getUuid, setUuid and getPersistedUuidForSip look a row up first and insert one, marked as
 * inserted by NOTIFICATION, only when none is found. The bean exists only when tapiVersion is
 * Tapi213, and the session comes from the class-level transaction.
 */
package com.nokia.nrct.tapi.notif.dao;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.nokia.nrct.tapi.common.userexceptions.InvalidUuidException;
import com.nokia.nrct.tapi.common.uuid.dao.TapiUuidFdnMapperDao;
import com.nokia.nrct.tapi.common.uuid.entity.TapiAccessPortUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionEndpointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServicePMdata;
import com.nokia.nrct.tapi.common.uuid.entity.TapiConnectivityServiceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiDeviceUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiEquipmentHolderUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiEquipmentUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLinkUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiLowerConnectionUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeEdgePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNodeUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNotifUuidTargetObjMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiNotificationSubscriptionMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiOmsSpanUuidMapper;
import com.nokia.nrct.tapi.common.uuid.entity.TapiParameter;
import com.nokia.nrct.tapi.common.uuid.entity.TapiServiceInterfacePointUuidFdnMapper;
import com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum;
import com.nokia.nrct.tapi.common.uuid.utils.InsertedByEnum;

import jakarta.persistence.Query;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * DAO implementation responsible to interact with tables which hold, records
 * required to generate uuids which uniquely represent various TAPI objects as
 * described in TAPI spec.
 */

@Transactional(value = "secondaryHibernateTransactionManager")
@Repository("tapiNotificationUuidFdnMapperDaoImpl")
@ConditionalOnProperty(name = "tapiVersion", havingValue = "Tapi213", matchIfMissing = false)
public class TapiNotificationUuidFdnMapperDaoImpl implements TapiUuidFdnMapperDao {
    
    @Autowired(required=true)
    @Qualifier("secondarySessionFactory")
    private SessionFactory sessionFactory;
    
	/**
	 * Runs the native SQL in this class: the topo:root read, the batched and single-value deletes,
	 * the NEP identifier updates and the CEP merge.
	 */
	@Autowired
	@Qualifier("secondaryNamedParameterJdbcTemplate")
    protected NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	@Qualifier("namedParameterJdbcTemplatePrimaryForSmallQuery")
	private NamedParameterJdbcTemplate namedParameterJdbcTemplateForSmallQuery;
	
	/**
	 * Returns the session bound to the running transaction. Repeated calls inside one method
	 * therefore reach the same session, which is why several queries below can mix the local
	 * variable and getSession().
	 */
	private Session getSession() {
        return sessionFactory.getCurrentSession();
    }

	private static final Logger logger = LoggerFactory.getLogger(TapiNotificationUuidFdnMapperDaoImpl.class);

    /**
     * Get the FDN from the passed 'uuid'. Search in tables using 'ElementTypeEnum'
     *
     * @param uuid            uuid of the object
     * @param elementTypeEnum type of object to be searched from the tables.
     * @return fdn from the searched entry of certain element type.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    public String getFdn(String uuid, ElementTypeEnum elementTypeEnum) throws InvalidUuidException {
    	// Selects only the fdn column of the row whose uuid matches. uniqueResult returns null
    	// when no row matches and throws Hibernate's NonUniqueResultException when several do, so
    	// a duplicated uuid surfaces as a runtime exception rather than as InvalidUuidException.
    	Session session = getSession();
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        criteriaQuery=criteriaQuery
                .where(criteriaBuilder.equal(root.get("uuid"), uuid)).select(root.get("fdn"));
        String uniqueResult = session.createQuery(criteriaQuery).uniqueResult();
        // A missing row and a row whose fdn is null or the empty string are treated alike: both
        // raise InvalidUuidException carrying the uuid.
        if(uniqueResult != null && !uniqueResult.isEmpty()){
        	return uniqueResult;
        	
        }
        else{
        	throw new InvalidUuidException("Invalid uuid : "+ uuid );
        }
    }

    /**
     * Checks whether an entry with the given uuid and a non-empty FDN exists in the table.
     *
     * @param uuid            uuid of the object.
     * @param elementTypeEnum type of object to be searched from the tables.
     * @return boolean if the entry exists in the table or not.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    public boolean isUuidExist(String uuid, ElementTypeEnum elementTypeEnum) {
    	// Runs the same query as getFdn but yields a boolean. A row that exists with a null or
    	// empty fdn reports false, so setUuid and deleteNotifRecordByUuid treat it as absent.
    	// Several rows with the uuid make uniqueResult throw instead of returning true.
    	Session session = getSession();
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        criteriaQuery=criteriaQuery
                .where(criteriaBuilder.equal(root.get("uuid"), uuid)).select(root.get("fdn"));
        String uniqueResult = session.createQuery(criteriaQuery).uniqueResult();
        if(uniqueResult != null && !uniqueResult.isEmpty()){
        	return true;
        }
        else return false;
    }
    
    /**
     * Unlike getUuid, this inserts without first looking up the fdn. Each call for a type handled
     * by createGenericTapiUuidFdnMapper adds a row with a fresh random uuid. For other types
     * nothing is stored and the random uuid is only returned.
     */
    @Override
    public String getPersistedUuid(String fdn, String parentUuid, String identifier, Map<String, String> addnlFields, ElementTypeEnum elementTypeEnum){

    	Session session = getSession();
        return createGenericTapiUuidFdnMapper(session, fdn, parentUuid, elementTypeEnum, null, identifier, addnlFields);

    }

    /**
     * Get the persisted 'uuid' from the passed 'fdn'. Search in tables using
     * 'ElementTypeEnum'. If no entry is found insert a new entry in the table
     * and return the generated uuid.
     *
     * @param fdn             fdn of the object
     * @param parentUuid      parentUuid for the fdn.
     * @param addnlFields     additional fields to be persisted for certain element types.
     * @param elementTypeEnum type of object to be found from the tables.
     * @return uuid from the found entry of certain element type.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    public String getUuid(String fdn, String parentUuid, String identifier, Map<String, String> addnlFields, ElementTypeEnum elementTypeEnum) {
    	Session session = getSession();
    	// Looks for existing uuids of the fdn in the type's table. When several rows share the
    	// fdn, the first of the list is returned, and with no ORDER BY the database decides which
    	// one comes first.
    	List<Object> result = checkUuidExist(session, fdn, elementTypeEnum);
    	if(result.isEmpty()){
    		// No row exists yet. providedUuid is null here, so createGenericTapiUuidFdnMapper
    		// generates a random uuid and persists it with the given parent, identifier and extra
    		// fields.
    		return createGenericTapiUuidFdnMapper(session, fdn, parentUuid, elementTypeEnum, null, identifier, addnlFields);
    	}
    	else{
    		return String.valueOf(result.get(0));
    	}
    }

    /**
     * Checks whether an entry exists for the passed 'uuid'. Search in tables using
     * 'ElementTypeEnum'. If no entry is found insert a new entry with the given
     * uuid in the table.
     *
     * @param uuid            uuid of the object
     * @param fdn             fdn of object to be created/updated.
     * @param addnlFields     additional fields to be persisted for certain element types.
     * @param elementTypeEnum type of object to be found from the tables.
     * @return The persisted UUID or the UUID if it found in the system.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    public String setUuid(String uuid, String fdn, String identifier, HashMap addnlFields,
                          ElementTypeEnum elementTypeEnum, String insertedBy) {
        Session session = getSession();

        // Existence is decided by uuid, not by fdn. If the uuid already has a non-empty fdn, the
        // caller's uuid comes back and the row is left untouched, even when the fdn passed in
        // differs. Otherwise a row is inserted with the given uuid and a null parent.
        if (!isUuidExist(uuid, elementTypeEnum)) {
            return createGenericTapiUuidFdnMapper(session, fdn, null, elementTypeEnum, uuid, identifier, addnlFields);
        }
        else{
        	return uuid;
        }
    }

    /**
     * Find the parentUuid for the passed 'fdn'. If elementType is 'node' or 'link'
     * the 'topo:root' parameter value is returned. For other element types the
     * parentuuid column of the entry with the fdn is returned.
     *
     * @param fdn             fdn of object to be created/updated.
     * @param elementTypeEnum type of object to be found from the tables.
     * @return parentUuid for the 'fdn' passed
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    @Override
    public String getParentUuid(String fdn, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
    	String result = null;
        // NODE and LINK rows have no per-row parent here. The fdn is ignored, and the value of the
        // topo:root entry in tapi_parameter is returned for every such object.
        if(ElementTypeEnum.NODE.equals(elementTypeEnum) || ElementTypeEnum.LINK.equals(elementTypeEnum)){
        	// The lambda reads the first row's parameter_value, and that string becomes the
        	// result.
        	result = (String) namedParameterJdbcTemplate.query(" select parameter_name, parameter_value from tapi_parameter where parameter_name = 'topo:root' ", rs -> {
        	         rs.next();
        	         logger.trace("Parameter value:{}",rs.getString("parameter_value"));
        	         return rs.getString("parameter_value");
        	     });
        } else {
        // Other types read the parentuuid column of the row with exactly this fdn. The result is
        // null when no row matches, and uniqueResult throws if the fdn appears on more than one
        // row.
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        result = getSession().createQuery(criteriaQuery
                .select(root.get("parentuuid"))
                .where(criteriaBuilder.equal(root.get("fdn"), fdn))).uniqueResult();
        }

        return result;
    }

    /**
     * Get the persisted 'uuid' for the provided 'fdn'. Search in the tables using
     * 'ElementTypeEnum' to find the uuid mapped for the fdn.
     *
     * @param fdn             fdn for the object
     * @param elementTypeEnum type of object to be found from the tables.
     * @return uuid of the object 'fdn' passed
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    @Override
    public String getUuidMappedToFdn(String fdn, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
        String result = null;
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        Object resultObject = session.createQuery(criteriaQuery.select(root.get("uuid"))
                .where(criteriaBuilder.equal(root.get("fdn"), fdn))).uniqueResult();
        // A missing row leaves result null. String.valueOf is applied only to a real value, so a
        // missing row does not turn into the text "null".
        if(resultObject != null){
        	result = String.valueOf(resultObject);
        }
        return result;
    }

    /**
     * Resolves the entity class that the Criteria queries select from. Several enum values share a
     * table: NODE, PHOTONICNODE and NEPNODE map to the node mapper; LINK and MCLINK to the link
     * mapper; CONNECTION and MCCONNECTION to the connection mapper; CONNECTION_END_POINT and
     * LOWER_CONNECTION_END_POINT to the endpoint mapper. A value with no case yields null. The raw
     * Class return type lets callers assign the result to Class<T> unchecked.
     */
    private Class getElementType(ElementTypeEnum elementTypeEnum) {
        Class<?> elementType = null;
        switch (elementTypeEnum) {
            case NODE:
			case PHOTONICNODE:
			case NEPNODE:
                elementType = TapiNodeUuidFdnMapper.class;
                break;
            case LINK:
            case MCLINK:
                elementType = TapiLinkUuidFdnMapper.class;
                break;
            case NODE_EDGE_POINT:
                elementType = TapiNodeEdgePointUuidFdnMapper.class;
                break;
            case CONNECTION:
            case MCCONNECTION:
                elementType = TapiConnectionUuidFdnMapper.class;
                break;
            case CONNECTION_END_POINT:
            case LOWER_CONNECTION_END_POINT:
                elementType = TapiConnectionEndpointUuidFdnMapper.class;
                break;
            case CONNECTIVITY_SERVICE:
                elementType = TapiConnectivityServiceUuidFdnMapper.class;
                break;
            case LOWERCONNECTION:
                elementType = TapiLowerConnectionUuidFdnMapper.class;
                break;
            case SERVICE_INTERFACE_POINT:
                elementType = TapiServiceInterfacePointUuidFdnMapper.class;
                break;
            case ACCESS_PORT:
                elementType = TapiAccessPortUuidFdnMapper.class;
                break;
            case DEVICE:
                elementType = TapiDeviceUuidFdnMapper.class;
                break;
            case EQUIPMENT:
                elementType = TapiEquipmentUuidFdnMapper.class;
                break;
            case EQUIPMENT_HOLDER:
                elementType = TapiEquipmentHolderUuidFdnMapper.class;
                break;
            case NOTIF_UUID:
                elementType = TapiNotifUuidTargetObjMapper.class;
                break;
            case OMS_SPAN:
                elementType = TapiOmsSpanUuidMapper.class;
                break;
            case TAPI_NOTIFICATION_SUBSCRIPTION:
                elementType = TapiNotificationSubscriptionMapper.class;
                break;
            case TAPI_PARAMETER:
                elementType = TapiParameter.class;
                break;
            case CONNECTIVITY_SERVICE_PM_DATA:
            	elementType = TapiConnectivityServicePMdata.class;
                break;
        }
        return elementType;
    }

    /**
     * Chooses the uuid, builds the mapper entity for the type and stores it in the current
     * session. session.persist may defer the insert to flush, so constraint failures can appear at
     * flush or commit rather than here. The CEP case instead writes at once through JDBC.
     */
    private String createGenericTapiUuidFdnMapper(Session session, String fdn, String parentUuid, ElementTypeEnum elementTypeEnum, String providedUuid,
                                                  String identifier, Map<String, String> addnFields) {
        String uuid = null;
        // A non-empty providedUuid, as passed by setUuid, is kept unchanged. A null or empty one
        // falls back to a random version 4 UUID string of 36 characters in 8-4-4-4-12 hex groups.
        if (providedUuid != null && !providedUuid.isEmpty()) {
            uuid = providedUuid;
        } else {
            uuid = UUID.randomUUID().toString();
        }
        // Only NODE, PHOTONICNODE, NEPNODE, LINK, NODE_EDGE_POINT, CONNECTION,
        // CONNECTION_END_POINT, CONNECTIVITY_SERVICE and LOWERCONNECTION store a row. MCLINK,
        // MCCONNECTION and LOWER_CONNECTION_END_POINT fall to the default, although getElementType
        // maps them.
        switch (elementTypeEnum) {

            case NODE:
			case PHOTONICNODE:
			case NEPNODE:
                // Node rows carry only fdn and uuid. The third constructor argument is null and no
                // inserted-by value is given.
                TapiNodeUuidFdnMapper tapiNodeUuidFdnMapper = new TapiNodeUuidFdnMapper(fdn, uuid, null);
                session.persist(tapiNodeUuidFdnMapper);
                return tapiNodeUuidFdnMapper.getUuid();
            case LINK:
                TapiLinkUuidFdnMapper tapiLinkUuidFdnMapper = new TapiLinkUuidFdnMapper(fdn, uuid, identifier, InsertedByEnum.NOTIFICATION.name());
                // LINK, NODE_EDGE_POINT and CONNECTION read addnFields without a null check, so
                // callers must pass a map for these types. A missing key simply stores null.
                tapiLinkUuidFdnMapper.setUuidIdentifier(addnFields.get("ObjectIdentifier"));               
                session.persist(tapiLinkUuidFdnMapper);
                return tapiLinkUuidFdnMapper.getUuid();
            case NODE_EDGE_POINT:
                // The NEP row takes parentUuid, the identifier, layerRate and ObjectIdentifier
                // from addnFields, plus the NOTIFICATION marker. The fourth argument is left null.
                TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointNodUuidFdnMapper = new TapiNodeEdgePointUuidFdnMapper(fdn, uuid,
                        parentUuid, null, identifier, addnFields.get("layerRate"), InsertedByEnum.NOTIFICATION.name(), addnFields.get("ObjectIdentifier"));
                session.persist(tapiNodeEdgePointNodUuidFdnMapper);
                return tapiNodeEdgePointNodUuidFdnMapper.getUuid();
            case CONNECTION:
                // The connection constructor takes uuid before fdn, the reverse of the node and
                // link constructors.
                TapiConnectionUuidFdnMapper tapiConnectionUuidFdnMapper = new TapiConnectionUuidFdnMapper(uuid, fdn, identifier, InsertedByEnum.NOTIFICATION.name());
                tapiConnectionUuidFdnMapper.setUuidIdentifier(addnFields.get("ObjectIdentifier"));               
                session.persist(tapiConnectionUuidFdnMapper);
                return tapiConnectionUuidFdnMapper.getUuid();
            // CEP rows go through the fdn-keyed merge instead of session.persist. An existing row
            // with the same fdn is therefore updated rather than duplicated, and it takes the uuid
            // generated or provided here. A merge that stores no row gives null.
            case CONNECTION_END_POINT:
            	if(logger.isDebugEnabled()) {
            		logger.debug("Persisting CEP with fields: CEP FDN :{}, CEP UUID :{}, PARENTUUID :{}, IDENTIFIER :{}", fdn, uuid, parentUuid, identifier);
            	}
                TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper = new TapiConnectionEndpointUuidFdnMapper(fdn, uuid,
                		parentUuid, identifier, InsertedByEnum.NOTIFICATION.name(), null);
                // The CEP's uuidIdentifier is filled with the same identifier string, not with an
                // ObjectIdentifier from addnFields.
                tapiConnectionEndpointUuidFdnMapper.setUuidIdentifier((identifier));
                if(logger.isDebugEnabled()) {
                	logger.debug("Set CEP with fields: CEP FDN :{}, CEP UUID :{}, PARENTUUID :{}, SNCID :{}, IDENTIFIER :{}", tapiConnectionEndpointUuidFdnMapper.getFdn(), tapiConnectionEndpointUuidFdnMapper.getUuid(), tapiConnectionEndpointUuidFdnMapper.getParentuuid(), tapiConnectionEndpointUuidFdnMapper.getIdentifier());
                }
                // insertUpdateToCEPUuidFdnMapper catches its own exceptions and returns 0. A
                // failed statement therefore also ends here as null instead of propagating.
                if (insertUpdateToCEPUuidFdnMapper(tapiConnectionEndpointUuidFdnMapper) != 1) {
                    return null;
                }
                return tapiConnectionEndpointUuidFdnMapper.getUuid();
            case CONNECTIVITY_SERVICE:
            	String invariantId = null;
            	String objectIdentifier = null;
            	// Unlike LINK, NODE_EDGE_POINT and CONNECTION, this case accepts a null addnFields
            	// and leaves both values null.
            	if (addnFields != null) {
            		invariantId = addnFields.get("invariantConnId");
            		objectIdentifier = addnFields.get("ObjectIdentifier");
            	
            	} 
                // invariantConnId fills both the third and the last constructor argument.
                TapiConnectivityServiceUuidFdnMapper tapiConnectivityServiceUuidFdnMapper = new TapiConnectivityServiceUuidFdnMapper(uuid, fdn, invariantId, InsertedByEnum.NOTIFICATION.name(), invariantId);
                tapiConnectivityServiceUuidFdnMapper.setUuidIdentifier(objectIdentifier);
                session.persist(tapiConnectivityServiceUuidFdnMapper);
                return tapiConnectivityServiceUuidFdnMapper.getUuid();
            case LOWERCONNECTION:
                // The identifier is passed twice, as the identifier and as the final constructor
                // argument.
                TapiLowerConnectionUuidFdnMapper tapiLowerConnectionUuidFdnMapper = new TapiLowerConnectionUuidFdnMapper(uuid, fdn,
                        parentUuid, identifier, InsertedByEnum.NOTIFICATION.name(), identifier);
                session.persist(tapiLowerConnectionUuidFdnMapper);
                return tapiLowerConnectionUuidFdnMapper.getUuid();

            // Types without a case persist nothing, yet the chosen uuid is still returned. getUuid
            // therefore hands out a new random value on every call for them, because its lookup
            // never finds a row.
            default:
                return uuid;
        }
    }

    private List<Object> checkUuidExist(Session session, String fdn, ElementTypeEnum elementTypeEnum){
    	// Returns every uuid stored for exactly this fdn, converted to strings with nulls kept as
    	// null. An empty list means no mapping exists. The initial ArrayList is only a placeholder
    	// that the stream result replaces.
    	List<Object> result = new ArrayList<Object>();
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        List<?> resultList = getSession().createQuery(criteriaQuery
                .select(root.get("uuid"))
                .where(criteriaBuilder.equal(root.get("fdn"), fdn))).getResultList();
        result =
		    resultList.stream()
		      .map(object -> Objects.toString(object, null))
		      .collect(Collectors.toList());
        return result;
    }

    /**
     * deletes the record from table with the provided fdn.
     *
     * @param fdn             fdn of object to be deleted
     * @param elementTypeEnum type of object to be deleted from the tables.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    @Override
    public void deleteRecordByFdn(String fdn, ElementTypeEnum elementTypeEnum) throws SQLException {
    	Session session = getSession();
        try {
            Class<?> elementType = getElementType(elementTypeEnum);
            CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
            CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
            Root<?> root = criteriaQuery.from(elementType);
            criteriaQuery=criteriaQuery
                    .where(criteriaBuilder.equal(root.get("fdn"), fdn));
            // uniqueResult throws when several rows share the fdn. That exception, like any other
            // here, is logged and rethrown as SQLException carrying only its message, without the
            // original as cause. A missing row is not an error and still logs success.
            Object entity = session.createQuery(criteriaQuery).uniqueResult();
            if(entity != null) session.remove(entity);
           } catch (Exception e) {
            logger.error("deletion of record with fdn : {} of elementType {} failed", fdn, elementTypeEnum);
            throw new SQLException("Error occurred on deletion : " + e.getMessage());
        }
        if(logger.isDebugEnabled()) {
        	logger.debug("deletion of fdn : {} of elementType {} succeeded.", fdn, elementTypeEnum);
        }
    }
    		
    /**
     * deletes the record from table with the provided 'uuid'.
     *
     * @param uuid            uuid of object to be deleted
     * @param elementTypeEnum type of object to be deleted from the tables.
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    @Override
	public void deleteRecordByUuid(String uuid, ElementTypeEnum elementTypeEnum) throws SQLException {
    	Session session = getSession();
        try {
            Class<?> elementType = getElementType(elementTypeEnum);
            CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
            CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
            Root<?> root = criteriaQuery.from(elementType);
            criteriaQuery=criteriaQuery
                    .where(criteriaBuilder.equal(root.get("uuid"), uuid));
            // Works like deleteRecordByFdn but is keyed by uuid. The entity is removed from the
            // session, and its row is deleted when the session flushes.
            Object entity = session.createQuery(criteriaQuery).uniqueResult();
            if(entity != null) session.remove(entity);
        } catch (Exception e) {
            logger.error("deletion of record with uuid : {} of elementType {} failed", uuid, elementTypeEnum);
            throw new SQLException("Error occurred on deletion : " + e.getMessage());
        }
        if(logger.isDebugEnabled()) {
        	logger.debug("deletion of uuid : {} of elementType {} succeeded.", uuid, elementTypeEnum);
        }

    }

    /**
     * Looks nothing up. It creates a notification target record and persists it. The constructor
     * receives targetObjectype third, before notificationType and eventTimeStamp, so its argument
     * order differs from this method's parameter order.
     */
    public TapiNotifUuidTargetObjMapper getTapiNotifUuidTargetObjMapper(String uuid, String targetObjIdentifier, String notificationType, String eventTimeStamp, String targetObjectype) throws SQLException{
    	Session session = getSession();
        TapiNotifUuidTargetObjMapper tapiNotifUuidTargetObjMapper =   new TapiNotifUuidTargetObjMapper(uuid, targetObjIdentifier, targetObjectype, notificationType, eventTimeStamp);
        session.persist(tapiNotifUuidTargetObjMapper);
        return tapiNotifUuidTargetObjMapper;
    }


    @Override
    public void deleteNotifRecordByUuid(String uuid, ElementTypeEnum elementTypeEnum) throws SQLException {
        Session session = getSession();
        try {
            // isUuidExist requires a non-empty fdn on the row, so a row with an empty fdn is
            // reported as not found and kept.
            if(isUuidExist(uuid, elementTypeEnum)){
                Class<?> elementType = getElementType(elementTypeEnum);
                CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
                CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
                Root<?> root = criteriaQuery.from(elementType);
                criteriaQuery=criteriaQuery
                    .where(criteriaBuilder.equal(root.get("uuid"), uuid));
                // isUuidExist has just confirmed exactly one row, so uniqueResult returns an
                // entity here rather than null.
                session.remove(session.createQuery(criteriaQuery).uniqueResult());
                if(logger.isDebugEnabled()) {
                    logger.debug("DbTaskManager: deletion of uuid ({}) for elementType ({}) succeeded.", uuid, elementTypeEnum);
                }
            } else {
                if(logger.isDebugEnabled()) {
                    logger.debug("DbTaskManager: entry of uuid ({}) for elementType ({}) is not found.", uuid, elementTypeEnum);
                }
            }

        } catch (Exception e) {
            logger.error("deletion of record with Uuid : {} of elementType {} failed", uuid, elementTypeEnum);
            throw new SQLException("Error occurred on deletion : " + e.getMessage());
        }
        // Runs whether or not a mapper row was found. A bulk delete removes every notification
        // target record whose targetObjectIdentifier equals this uuid.
        deleteNotifRecordByTargetObjIdentifier(session, uuid, ElementTypeEnum.NOTIF_UUID);
    }

    /**
     * deletes the record from table with the provided 'targetobjectidentifier/uuid'.
     *
     * @param uuid            uuid/targetobjectidentifier of object to be deleted
     * @param elementTypeEnum type of object to be deleted from the tables.
     * @throws SQLException
     * @see com.nokia.nrct.tapi.common.uuid.utils.ElementTypeEnum
     */
    private void deleteNotifRecordByTargetObjIdentifier(Session session, String uuid, ElementTypeEnum elementTypeEnum) throws SQLException {
        // Only NOTIF_UUID names the notification target table. Any other value logs a warning and
        // deletes nothing.
        if (elementTypeEnum != ElementTypeEnum.NOTIF_UUID)
        {
            if (logger.isWarnEnabled())
            {
                logger.warn("DbTaskManager: unable to clean up notification uuid table. Reason: invalid ElementTypeEnum ({}).", elementTypeEnum);
            }
            return;
        }

        // HQL bulk delete that names the entity by its simple class name. It runs directly against
        // the database and does not pass through entities loaded in the session.
        String lQueryString = "delete " + TapiNotifUuidTargetObjMapper.class.getSimpleName() + " where targetObjectIdentifier = :targetObjectID";

        Query lQuery = session.createQuery(lQueryString);
        lQuery.setParameter("targetObjectID", uuid);

        try
        {
            // Number of deleted rows. Zero is not an error and is only logged.
            int lResult = lQuery.executeUpdate();


            if(logger.isDebugEnabled()) {
                logger.debug("DbTaskManager: deletion of TargetObjectIdentifier ({}) of elementType ({}) succeeded. Result ({}).", uuid, elementTypeEnum, lResult);
            }
        } catch (Exception e) {
            logger.error("DbTaskManager: deletion of record with TargetObjectIdentifier {} of elementType {} failed.", uuid, elementTypeEnum);
            throw new SQLException("Error occurred on deletion: " + e.getMessage());
        }
    }

    @Override
    public void saveSubscriptionContext(String subscriptionUuid, String subscriptionContent) {
        // Always persists a new subscription record. To replace existing content, use
        // updateORCreateSubscriptionContext, which calls saveOrUpdate.
        TapiNotificationSubscriptionMapper tapiNotificationSubscriptionMapper = new TapiNotificationSubscriptionMapper(subscriptionUuid, subscriptionContent);
        getSession().persist(tapiNotificationSubscriptionMapper);
    }

    @Override
    public List<TapiNotificationSubscriptionMapper> getSubscriptionContextList() {
    	Session session = getSession();
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<TapiNotificationSubscriptionMapper> criteriaQuery  = criteriaBuilder.createQuery(TapiNotificationSubscriptionMapper.class);
        Root<TapiNotificationSubscriptionMapper> root = criteriaQuery.from(TapiNotificationSubscriptionMapper.class);
        // Selects every subscription record with no filter or ordering. An empty table gives an
        // empty list.
        Query query = session.createQuery(criteriaQuery.select(root));
        return query.getResultList();
    }

    @Override
    public void deleteTapiSubscriptionServiceObj(String uuid) throws SQLException {
        Session session = getSession();
        try {
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<TapiNotificationSubscriptionMapper> criteriaQuery  = criteriaBuilder.createQuery(TapiNotificationSubscriptionMapper.class);
        Root<TapiNotificationSubscriptionMapper> root = criteriaQuery.from(TapiNotificationSubscriptionMapper.class);
        criteriaQuery.select(root).where(criteriaBuilder.equal(root.get("uuid"), uuid));
        // A missing record for the uuid is accepted silently. Several records make uniqueResult
        // throw, which the catch turns into an SQLException carrying the original message.
        TapiNotificationSubscriptionMapper entity = session.createQuery(criteriaQuery).uniqueResult();
        if(entity != null) session.remove(entity);
        } catch (Exception e) {
            logger.error("deletion of record with Subscription Uuid: {} failed", uuid);
                throw new SQLException("Error occurred on deletion : " + e.getMessage());
            }
            if(logger.isDebugEnabled()) {
            	logger.debug("deletion of Subscription Uuid : {}  succeeded.", uuid);
            }
    }

    @Override
    public void updateORCreateSubscriptionContext(String subscriptionUuid, String subscriptionContent){
        TapiNotificationSubscriptionMapper tapiNotificationSubscriptionMapper = new TapiNotificationSubscriptionMapper(subscriptionUuid, subscriptionContent);
        // saveOrUpdate lets Hibernate choose between insert and update from this new object's
        // identifier state, so the caller need not know whether the subscription already exists.
        getSession().saveOrUpdate(tapiNotificationSubscriptionMapper);
    }

	@Override
	public String getFdnForLayerRate(String fdn, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		String result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
		Root<?> root = criteriaQuery.from(elementType);
		// Prefix match: fdn plus % matches the fdn itself and every longer fdn that starts with
		// it, e.g. "A/B" matches "A/B" and "A/B/C". uniqueResult throws when more than one row
		// matches, and any % or _ inside fdn act as wildcards.
		criteriaQuery = criteriaQuery.select(root.get("fdn")).where(criteriaBuilder.like(root.get("fdn"), fdn + "%"));
		result = session.createQuery(criteriaQuery).uniqueResult();
		return result;
	}

    public Map<String, String> getTapiObjectForSpecificField(ElementTypeEnum elementTypeEnum, String fieldToBeFetched, String filterCriteria, String filterValue) {
        // Both the field to fetch and the filter attribute are needed. Without either, an empty
        // map is returned and no query runs.
        if (fieldToBeFetched != null && filterCriteria != null) {
            Session session = getSession();
            List<String[]> getAllTapiObject = new ArrayList<>();
            Map<String, String> tapiRecords = new HashMap<String, String>();
            CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
            Class<?> entityType = getElementType(elementTypeEnum);
            CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(String.class);
            Root<?> root = criteriaQuery.from(entityType);
            // The fetched attribute name is lowercased for the lookup, but the map key keeps the
            // caller's spelling. Each result row is an Object[] holding that field, then fdn.
            criteriaQuery.multiselect(root.get(fieldToBeFetched.toLowerCase()), root.get("fdn")).where(criteriaBuilder.equal(root.get(filterCriteria), filterValue));
            getAllTapiObject = session.createQuery(criteriaQuery).getResultList();
            // The map holds only two keys, fdn and the field, so each row overwrites the previous
            // one. Rows (x, f1) then (y, f2) leave {fdn=f2, field=y}, and with no ORDER BY the
            // surviving row depends on database order.
            for (Object[] record : getAllTapiObject) {
                tapiRecords.put("fdn", record[1].toString());
                tapiRecords.put(fieldToBeFetched, record[0] != null ? record[0].toString() : null);
            }
            return tapiRecords;
        }
        return new HashMap<>();
    }

	@Override
	public String getUuidForConnection(String fdn, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		String result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
		Root<?> root = criteriaQuery.from(elementType);
		// Uses the same prefix match as getFdnForLayerRate but selects the uuid. A single match is
		// required; several make uniqueResult throw.
		criteriaQuery = criteriaQuery.select(root.get("uuid")).where(criteriaBuilder.like(root.get("fdn"), fdn + "%"));
		result = session.createQuery(criteriaQuery).uniqueResult();
		return result;
	}

	@Override
	public String getNodeParentUuid(String uuid, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		String result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
		Root<?> root = criteriaQuery.from(elementType);
		// Reads the parentuuid of the row whose uuid matches. The result is null when the row is
		// absent.
		criteriaQuery = criteriaQuery.select(root.get("parentuuid")).where(criteriaBuilder.equal(root.get("uuid"), uuid));
		result = session.createQuery(criteriaQuery).uniqueResult();
		return result;
	}

	@Override
	public String getNEPParentUuid(String uuid, String parentUuid, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		String parentUUID = null;
		String result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
		Root<?> root = criteriaQuery.from(elementType);
		// Loads the full entity by uuid. Only a node edge point result is handled; any other
		// entity type, or no row, returns null.
		criteriaQuery = criteriaQuery.where(criteriaBuilder.equal(root.get("uuid"), uuid));
		Object resultObject = session.createQuery(criteriaQuery).uniqueResult();
		if (resultObject != null) {
		    if(resultObject instanceof TapiNodeEdgePointUuidFdnMapper tapiNodeEdgePointUuidFdnMapper) {
		        // Fills the parent only while it is still null and writes it back with merge, so
		        // the first caller's value sticks. With a stored null and parentUuid p1, p1 is
		        // stored and returned; a later call with p2 still returns p1.
		        if(tapiNodeEdgePointUuidFdnMapper.getParentuuid() == null){
		            tapiNodeEdgePointUuidFdnMapper.setParentuuid(parentUuid);
		            session.merge(tapiNodeEdgePointUuidFdnMapper);
		        }
		        result = tapiNodeEdgePointUuidFdnMapper.getParentuuid();
		    }
		}
		return result;
	}

    public void persistSipUuidList(Map<String, TapiServiceInterfacePointUuidFdnMapper> tapiSipMapperList) {
    }

	@Override
	public String getPersistedUuidForSip(String fdn, String uuid, ElementTypeEnum elementTypeEnum,			
			String sipLayerProtocolQualifier, String objectIdentifier) {
        Session session = getSession();
		String result = null;
    	// The lookup table follows elementTypeEnum, but the insert always creates a service
    	// interface point row. The two agree only when elementTypeEnum is SERVICE_INTERFACE_POINT.
    	List<Object> list = checkUuidExist(session, fdn, elementTypeEnum);
    	// On the insert path the newly generated uuid is returned; otherwise the existing mapping's uuid.
    	if(list.isEmpty()){
    			result = UUID.randomUUID().toString();
    			// The new row stores fdn, the generated uuid, sipLayerProtocolQualifier and the
    			// NOTIFICATION marker. The fourth constructor argument is null.
    			session.persist(new TapiServiceInterfacePointUuidFdnMapper(fdn, result, sipLayerProtocolQualifier, null, InsertedByEnum.NOTIFICATION.name()));
    	}
    	else{
    		result = String.valueOf(list.get(0));
    	}
    	return result;
	}
	public void persistPMData(TapiConnectivityServicePMdata pmData){
	    // Persists the PM record as new; retrievePMData reads it back by fdn.
	    Session session = getSession();
	    session.persist(pmData);
	}

    @Override
    public TapiConnectivityServicePMdata retrievePMData(String fdn) {
        Session session = getSession();
        TapiConnectivityServicePMdata tapiConnectivityServicePMdata = null;
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<TapiConnectivityServicePMdata> criteriaQuery  = criteriaBuilder.createQuery(TapiConnectivityServicePMdata.class);
        Root<?> root = criteriaQuery.from(TapiConnectivityServicePMdata.class);
        // With no select clause, the query returns the root entity. uniqueResult gives null for an
        // unknown fdn and throws if the fdn has several PM records.
        tapiConnectivityServicePMdata = (TapiConnectivityServicePMdata) session.createQuery(criteriaQuery
            .where(criteriaBuilder.equal(root.get("fdn"), fdn))).uniqueResult();
        return tapiConnectivityServicePMdata;
    }

	@Override
	public List<String> getUuidForSipDelete(String fdn, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		List<String> result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
		Root<?> root = criteriaQuery.from(elementType);
		// Suffix match: % plus fdn finds every row whose fdn ends with the argument, e.g. "B"
		// matches "A/B" and "B", and all their uuids are returned. No match gives an empty list.
		criteriaQuery = criteriaQuery.select(root.get("uuid")).where(criteriaBuilder.like(root.get("fdn"), "%" + fdn ));
		result = session.createQuery(criteriaQuery).getResultList();
		return result;
	}

	@Override
	public List<String> getUuidForAccessPort(String equipRef, ElementTypeEnum elementTypeEnum) {
        Session session = getSession();
		List<String> result = null;
		Class<?> elementType = getElementType(elementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
		Root<?> root = criteriaQuery.from(elementType);
		// Exact match on the equipmentRef attribute, returning every uuid recorded for that
		// equipment.
		criteriaQuery = criteriaQuery.select(root.get("uuid")).where(criteriaBuilder.equal(root.get("equipmentRef"), equipRef ));
		result = session.createQuery(criteriaQuery).getResultList();
		return result;
	}

    public void persistGenericUuidList(Map<String, Object> tapiMapperObjects){
    }

    public void handleBatchFailure(Map<String, Object> objectToInsert){
    }

    @Override
    public String getUuidsMappedToIdentifier(String identifier, ElementTypeEnum elementTypeEnum) {
    	Session session = getSession();
        List<String> uuidList = new ArrayList<>();
    	String result = null;
        try{
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        criteriaQuery=criteriaQuery
                .where(criteriaBuilder.equal(root.get("identifier"), identifier)).select(root.get("uuid"));
        // uniqueResult throws when several rows share the identifier. The catch logs that at warn
        // level, and the method then returns null, the same result as when no row matches.
        result = session.createQuery(criteriaQuery).uniqueResult();
        	return result;
      } catch (Exception e) {
        logger.warn(" Error occurred while fetching of records for given identifier : {} of elementType {} failed. Exception : {}", identifier, elementTypeEnum, e.toString());
      }
      // Reached only after the try block threw, because the success path returns inside it.
      // uuidList is never filled, so this log shows an empty list.
      if(logger.isDebugEnabled())
      {
        logger.debug("fetching of records for given identifier : {} of elementType {} succeeded : {}", identifier, elementTypeEnum, uuidList);
      }
      return result;
    }

    @Override
    public TapiNodeEdgePointUuidFdnMapper getUuidForNEP(String fdn, ElementTypeEnum elementTypeEnum) {
                try{
                    // Any failure is logged at warn level and becomes null, the same result as a
                    // missing row. This includes a non-unique fdn, and a ClassCastException when
                    // elementTypeEnum resolves to an entity that is not a node edge point.
                    Class<?> elementType = getElementType(elementTypeEnum);
                    CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
                    CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
                    Root<?> root = criteriaQuery.from(elementType);
                    return (TapiNodeEdgePointUuidFdnMapper) getSession().createQuery(criteriaQuery
                            .where(criteriaBuilder.equal(root.get("fdn"), fdn))).uniqueResult();
        } catch (Exception e) {
           logger.warn("Exception while fetching NEP Data:{}",e.getMessage());
        }
        return null;
    }

    @Override
    public String getMappedUuidForFdn(String fdn, ElementTypeEnum elementTypeEnum) {
        String result = null;
        Class<?> elementType = getElementType(elementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);

        // Suffix match on fdn, as in getUuidForSipDelete, but only one uuid is expected; several
        // matches make uniqueResult throw.
        result = getSession().createQuery(criteriaQuery
                .select(root.get("uuid"))
                .where(criteriaBuilder.like(root.get("fdn"), "%"+fdn))).uniqueResult();

        return result;
    }

    @Override
    public void deleteTapiObjects(List<String> fdnsToBeDeleted, ElementTypeEnum elementType) {
        String query = null;
        // Native SQL per type. The list values are compared with the uuid column, except for
        // LOWER_CONNECTION_END_POINT, which deletes endpoint rows by identifier.
        switch (elementType) {
            case NODE:
                query = "delete from tapi_node_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case LINK:
                query = "delete from tapi_link_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case NODE_EDGE_POINT:
                query = "delete from TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER where uuid in (:fdnsToBeDeleted)";
                break;
            case CONNECTION:
                query = "delete from tapi_connection_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case CONNECTION_END_POINT:
                query = "delete from TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER where uuid in (:fdnsToBeDeleted)";
                break;
            case LOWER_CONNECTION_END_POINT:
                query = "delete from TAPI_CONNECTION_ENDPOINT_UUID_FDN_MAPPER where identifier in (:fdnsToBeDeleted)";
                break;
            case LOWERCONNECTION:
                query = "delete from tapi_lowerconnection_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case SERVICE_INTERFACE_POINT:
                query = "delete from TAPI_SERVICE_INTERFACE_POINT_UUID_FDN_MAPPER where uuid in (:fdnsToBeDeleted)";
                break;
            case ACCESS_PORT:
                query = "delete from tapi_access_port_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case EQUIPMENT:
                query = "delete from tapi_equipment_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
            case EQUIPMENT_HOLDER:
                query = "delete from tapi_equipment_holder_uuid_fdn_mapper where uuid in (:fdnsToBeDeleted)";
                break;
        }
        if (fdnsToBeDeleted != null && !fdnsToBeDeleted.isEmpty()) {
            // Deletes in chunks of at most 500 values so each IN list stays bounded; 1,201 values
            // run as 500, 500 and 201. A failing chunk is logged and skipped. Earlier chunks stay
            // deleted and later ones still run.
            for (List<String> subList : Lists.partition(fdnsToBeDeleted, 500)) {
                if(!subList.isEmpty()) {
                    ImmutableMap<String, ?> params = ImmutableMap.of("fdnsToBeDeleted", subList);
                    try {
                        namedParameterJdbcTemplate.update(query, params);
                    } catch (Exception e) {
                        logger.warn("Error Occurred : Skipping the deletion of  records for {} : {} ", elementType, e);
                    }
                }
            }
        }
    }

    @Override
    public void updateTapiObject(List<Object> objectsToUpdate, ElementTypeEnum elementType) {
        // Each record is handled according to elementType. Types without a case are ignored
        // without error.
        for (Object record : objectsToUpdate) {
            switch (elementType) {
                case NODE_EDGE_POINT:
                    // NEP records must be HashMaps of named parameters with the IDENTIFIER key
                    // present. Its value is written to both identifier and uuidIdentifier.
                    Map<String, String> params = (HashMap) record;
                    // A record that carries fdn is matched by fdn; otherwise its UUID entry
                    // selects the row.
                    if (params.containsKey("fdn")) {
                        String query = "update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set identifier = :IDENTIFIER, uuidIdentifier = :IDENTIFIER where fdn = :fdn";
                        namedParameterJdbcTemplate.update(query, params);
                    }else {
                        String query = "update TAPI_NODE_EDGE_POINT_UUID_FDN_MAPPER set identifier = :IDENTIFIER, uuidIdentifier = :IDENTIFIER where uuid = :UUID";
                        namedParameterJdbcTemplate.update(query, params);
                    }
                    break;
                case CONNECTION:
                    // Connection, connectivity service and lower connection records are entities.
                    // merge copies them onto the session's managed state and inserts them if no
                    // row with their identifier exists.
                    getSession().merge((TapiConnectionUuidFdnMapper) record);
                    break;
                case CONNECTIVITY_SERVICE:
                    getSession().merge((TapiConnectivityServiceUuidFdnMapper) record);
                    break;
                case LOWERCONNECTION:
                    getSession().merge((TapiLowerConnectionUuidFdnMapper) record);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public <T> T fetchSingleRecord(String aInKeyName, Object aInKeyValue, ElementTypeEnum aInElementTypeEnum) {
        getSession();
        T result = null;
        Class<?> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(elementType);
        Root<?> root = criteriaQuery.from(elementType);
        // Exact match on any attribute the caller names. The result is null when there is no row,
        // and uniqueResult throws on several. The cast to T is unchecked, so a wrong T fails only
        // where the caller uses the result.
        Object resultObject = getSession().createQuery(criteriaQuery.select(root)
                .where(criteriaBuilder.equal(root.get(aInKeyName), aInKeyValue))).uniqueResult();
        result = resultObject != null?(T) resultObject:result;
        return result;
    }

    @Override
    public <T> boolean updateOrCreateRecord(T aInRecord) {
        // Always returns true. Failures show up as exceptions, which may arrive only when the
        // session flushes.
        getSession().saveOrUpdate(aInRecord);
        return true;
    }
    
    

	public String getObjectIdentifier(String uuid, ElementTypeEnum elementTypeEnum) {
		return null;
	}

	public List<String> getUuidFromUuidIdentifier(String objectIdentifier, ElementTypeEnum elementTypeEnum) {
		return null;
	}

	@Override
	public <T> T fetchAllRecord(String aInKeyName, String aInKeyValue, ElementTypeEnum aInElementTypeEnum) {
		Session session = getSession();
		Class<T> elementType =  getElementType(aInElementTypeEnum);
		List<T> result = null;
		CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
		CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(elementType);
		Root<?> root = criteriaQuery.from(elementType);
		// The declared return type is T, but the result is the List of matching entities cast to
		// T. The match is a suffix LIKE on the named attribute, e.g. value "X" matches "aX" and
		// "X".
		criteriaQuery = criteriaQuery.select(root).where(criteriaBuilder.like(root.get(aInKeyName), "%" + aInKeyValue));
		result = session.createQuery(criteriaQuery).getResultList();
		
		return (T) result;
	}

    @Override
    public int deleteTapiObjects(String identifier, ElementTypeEnum elementType) {
        // Deletes the rows for one value and returns the affected row count. The column compared
        // depends on the type: identifier for most types, uuid for CONNECTION_END_POINT, EQUIPMENT
        // and EQUIPMENT_HOLDER, and fdn for CONNECTIVITY_SERVICE_PM_DATA.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("identifier",identifier);
        String query = null;
        switch (elementType)
        {
            case LINK:
                query = "delete from tapi_link_uuid_fdn_mapper where identifier =:identifier";
                break;
            case NODE_EDGE_POINT:
                query = "delete from tapi_node_edge_point_uuid_fdn_mapper where identifier =:identifier";
                break;
            case CONNECTION:
                query = "delete from tapi_connection_uuid_fdn_mapper where identifier =:identifier";
                break;
            case CONNECTION_END_POINT:
                query = "delete from tapi_connection_endpoint_uuid_fdn_mapper where uuid =:identifier";
                break;
            case CONNECTIVITY_SERVICE:
                query = "delete from tapi_connectivity_service_uuid_fdn_mapper where identifier =:identifier";
                break;
            case LOWERCONNECTION:
                query = "delete from tapi_lowerconnection_uuid_fdn_mapper where identifier =:identifier";
                break;
            case SERVICE_INTERFACE_POINT:
                query = "delete from tapi_service_interface_point_uuid_fdn_mapper where identifier =:identifier";
                break;                
            case EQUIPMENT:
                query = "delete from tapi_equipment_uuid_fdn_mapper where uuid =:identifier";
                break;
            case EQUIPMENT_HOLDER:
                query = "delete from tapi_equipment_holder_uuid_fdn_mapper where uuid =:identifier";
                break;
            case OMS_SPAN:
                query = "delete from TAPI_OMS_SPAN where identifier =:identifier";
                break;
            case CONNECTIVITY_SERVICE_PM_DATA:
            	query = "delete from TAPI_CONNECTIVITY_SERVICE_PM_DATA where fdn =:identifier";
                break;
        }
        return namedParameterJdbcTemplate.update(query,params);
    }

	@Override
	public <T> T fetchRecord(String layerRate, String ptpid, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
		Class<T> entityType =  (Class<T>) getElementType(aInElementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(entityType);
		Root<T> root = criteriaQuery.from(entityType);
		
		// For OTSi, the layer rate must end with it, e.g. OTSi matches "xOTSi" but not "OTSiA".
		// Any other rate only has to appear somewhere in layerrate. Both branches also require the
		// identifier to equal ptpid.
		if (StringUtils.hasText(layerRate) && "OTSi".equals(layerRate)) {
			criteriaQuery.select(root)
					.where(criteriaBuilder.and(criteriaBuilder.like(root.get("layerrate"), "%" + layerRate),
							criteriaBuilder.equal(root.get("identifier"), ptpid)));
		} else {
			criteriaQuery.select(root).where(criteriaBuilder.and(
					criteriaBuilder.like(root.get("layerrate"), "%" + layerRate + "%"),
					criteriaBuilder.equal(root.get("identifier"), ptpid)));
		}

		List<T> results = session.createQuery(criteriaQuery).getResultList();

		// With several matches, the first node edge point whose fdn does not contain ptpid wins.
		// If none qualifies, or only one row matched, the first row is returned; if nothing
		// matched, null. Example: ptpid P1 with fdns .../P1/x and .../y returns the second.
		if (results.size() > 1) {
			for (T record : results) {
				if (record instanceof TapiNodeEdgePointUuidFdnMapper) {
					TapiNodeEdgePointUuidFdnMapper nep = (TapiNodeEdgePointUuidFdnMapper) record;
					if (!nep.getFdn().contains(ptpid))
						return record;
				}
			}
		}
		return results.size() > 0 ? results.get(0) : null;
	}

	@Override
	public <T> T fetchRecordEquals(String layerRate, String ptpid, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
		Class<T> elementType =  (Class<T>) getElementType(aInElementTypeEnum);
		CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
		CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(elementType);
		Root<T> root = criteriaQuery.from(elementType);
		// Uses the same selection rule as fetchRecord, but layerrate and identifier must both
		// match exactly.
		Predicate predicate1 = criteriaBuilder.equal(root.get("layerrate"), layerRate);
		Predicate predicate2 = criteriaBuilder.equal(root.get("identifier"), ptpid);
		Predicate finalPredicate = criteriaBuilder.and(predicate1, predicate2);
		List<T> results = session.createQuery(criteriaQuery.where(finalPredicate)).getResultList();

		if (results.size() > 1) {
			for (T record : results) {
				if (record instanceof TapiNodeEdgePointUuidFdnMapper) {
					TapiNodeEdgePointUuidFdnMapper nep = (TapiNodeEdgePointUuidFdnMapper) record;
					if (!nep.getFdn().contains(ptpid))
						return record;
				}
			}
		}
		return results.size() > 0 ? results.get(0) : null;
	}

	@Override
	public <T> T fetchNepRecordForLink(String layerRate, Set<String> tpidSet, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
		Class<?> elmenetType =  getElementType(aInElementTypeEnum);
		CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
		CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(elmenetType);
		Root<T> root = criteriaQuery.from(elmenetType);
		// OTSi is compared case-sensitively and matched as a suffix of layerrate. OTSIGTUNNEL is
		// compared case-insensitively and matched as a suffix of the OTSiA attribute. Its
		// upper-casing uses Locale.ENGLISH so the result does not depend on the default locale.
		// Any other rate is a contains match on layerrate.
		if("OTSi".equals(layerRate)){
			criteriaQuery = criteriaQuery.where(criteriaBuilder.like(root.get("layerrate"), "%" + layerRate));
		} else if ("OTSIGTUNNEL".equals(layerRate.toUpperCase(Locale.ENGLISH))){
			criteriaQuery = criteriaQuery.where(criteriaBuilder.like(root.get("OTSiA"), "%" + layerRate ));
		} else {
			criteriaQuery = criteriaQuery.where(criteriaBuilder.like(root.get("layerrate"), "%" + layerRate + "%"));
		}
		T t = null;
		// Only the first row is returned, or null when there is none. With no ORDER BY, the
		// database decides which row comes first.
		List<Object> resultList = session.createQuery(criteriaQuery).getResultList();
		if (resultList != null && resultList.size() > 0) {
			t = (T) resultList.get(0);
		}
		return t;
	}

	@Override
	public <T> boolean createRecord(T aInRecord) {
        // Persists a new entity and always returns true. The insert may be deferred to flush,
        // where any failure then appears.
        getSession().persist(aInRecord);
        return true;
	}

	@Override
	public <T> T fetchAllRecords(String aInKeyName, String aInKeyValue, ElementTypeEnum aInElementTypeEnum) {
		Session session = getSession();
		Class<?> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
        Root<?> root = criteriaQuery.from(elementType);
        // Returns the uuid strings of every row whose named attribute equals the value, as a List
        // cast to T.
        criteriaQuery.select(root.get("uuid"));
        criteriaQuery.where(criteriaBuilder.equal(root.get(aInKeyName), aInKeyValue));
        return (T) session.createQuery(criteriaQuery).getResultList();
	}
    
    @Override
	public <T> T fetchAllRecordsByIdentifier(String aInKeyName, String aInKeyValue, String aInSecondKeyName, String aInSecondValue, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
        Class<?> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery criteriaQuery = criteriaBuilder.createQuery(elementType);
        Root<?> root = criteriaQuery.from(elementType);
        // StringUtils.hasText rejects null, empty and whitespace-only values. A blank second value
        // therefore drops the second condition and filters on the first key alone.
        if (StringUtils.hasText(aInSecondValue))
            criteriaQuery.select(root).where(criteriaBuilder.and(criteriaBuilder.equal(root.get(aInSecondKeyName), aInSecondValue), criteriaBuilder.equal(root.get(aInKeyName), aInKeyValue)));
        else
            criteriaQuery.select(root).where(criteriaBuilder.equal(root.get(aInKeyName), aInKeyValue));
        return (T) session.createQuery(criteriaQuery).getResultList();
    }

    @Override
    public <T> T fetchTapiRecords(Set<String> identifierSet, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
        Class<T> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = session.getCriteriaBuilder();
        CriteriaQuery<T> criteriaQuery = criteriaBuilder.createQuery(elementType);
        Root<T> root = criteriaQuery.from(elementType);
        // Returns every entity whose identifier is in the set, as a List cast to T.
        criteriaQuery.select(root).where(root.get("identifier").in(identifierSet));
        return (T) session.createQuery(criteriaQuery).getResultList();
    }

    public <T> T fetchRecordsWithEq(String aInKeyName, String aInKeyValue, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
        Class<?> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
        Root<?> root = criteriaQuery.from(elementType);
        // Equality on the named attribute. Without a select clause, full entities are returned as
        // a List cast to T.
        return (T) session.createQuery(criteriaQuery
                .where(criteriaBuilder.equal(root.get(aInKeyName), aInKeyValue))).getResultList();
    }
    
    public <T> T fetchTapiRecords(Set<String> values, String key, ElementTypeEnum aInElementTypeEnum) {
        Session session = getSession();
        Class<?> elementType = getElementType(aInElementTypeEnum);
        CriteriaBuilder criteriaBuilder = getSession().getCriteriaBuilder();
        CriteriaQuery<?> criteriaQuery = criteriaBuilder.createQuery(elementType);
        Root<?> root = criteriaQuery.from(elementType);
        // Like the identifier-based fetchTapiRecords, but the IN filter uses the attribute named
        // by key.
        return (T) session.createQuery(criteriaQuery
                .where(root.get(key).in(values))).getResultList();
    }

    @Override
    public int insertUpdateToCEPUuidFdnMapper(TapiConnectionEndpointUuidFdnMapper tapiConnectionEndpointUuidFdnMapper) {
        // Binds the eight entity values as named parameters for the native MERGE below; a null
        // value binds as SQL NULL.
        Map<String, String> parameters = new HashMap<>(10);
        parameters.put("fdn", tapiConnectionEndpointUuidFdnMapper.getFdn());
        parameters.put("uuid", tapiConnectionEndpointUuidFdnMapper.getUuid());
        parameters.put("identifier", tapiConnectionEndpointUuidFdnMapper.getIdentifier());
        parameters.put("parentuuid", tapiConnectionEndpointUuidFdnMapper.getParentuuid());
        parameters.put("insertedby", tapiConnectionEndpointUuidFdnMapper.getInsertedby());
        parameters.put("layerrate", tapiConnectionEndpointUuidFdnMapper.getLayerRate());
        parameters.put("uuididentifier", tapiConnectionEndpointUuidFdnMapper.getUuidIdentifier());
        parameters.put("parentuuids", tapiConnectionEndpointUuidFdnMapper.getParentuuids());
        int result = 0;
        try {
            StringBuilder queryBuilder = new StringBuilder();
            // MERGE keyed on fdn alone. A matching row has its uuid, parent, identifier,
            // inserted-by, layer rate, uuid identifier, tapi_ref and parentuuids overwritten;
            // otherwise a row is inserted. The INSERT lists no columns, so the table's column
            // order must be fdn, uuid, parentuuid, identifier, insertedby, layerrate,
            // uuididentifier, tapi_ref, parentuuids.
            queryBuilder.append("\tmerge into tapi_connection_endpoint_uuid_fdn_mapper target ");
            queryBuilder.append("\tusing (select :fdn fdn, :identifier identifier from dual) source ");
            queryBuilder.append("\ton (target.fdn=source.fdn)");
            queryBuilder.append("\tWHEN MATCHED THEN UPDATE SET uuid=:uuid ,");
            queryBuilder.append("    target.parentuuid=:parentuuid ,");
            queryBuilder.append("    target.identifier=:identifier,");
            queryBuilder.append("    target.insertedby=:insertedby,");
            queryBuilder.append("    target.layerrate=:layerrate,");
            queryBuilder.append("    target.uuididentifier=:uuididentifier,");
            // tapi_ref is built in SQL from four parts: the topo:root parameter, the node uuid
            // (read as the parentuuid of the NEP whose uuid is the CEP's parent), that parent NEP
            // uuid, and the CEP uuid. With topo:root T, NEP p1 under node n1 and CEP c1, it ends
            // in
            // topology=T/node=n1/owned-node-edge-point=p1/tapi-connectivity:cep-list/connection-end-point=c1/.
            queryBuilder.append("    target.tapi_ref= 'tapi-ref=/data/tapi-common:context/tapi-topology:topology-context/topology='|| ");
            queryBuilder.append("    (select tparam.parameter_value from tapi_parameter tparam where tparam.parameter_name = 'topo:root')||");
            queryBuilder.append("    '/node='||(select nep.parentuuid from tapi_node_edge_point_uuid_fdn_mapper nep where nep.uuid=:parentuuid)||");
            queryBuilder.append("    '/owned-node-edge-point='||:parentuuid||");
            queryBuilder.append("    '/tapi-connectivity:cep-list/connection-end-point='||:uuid||'/', ");
            queryBuilder.append("    target.parentuuids=:parentuuids ");
            queryBuilder.append("\twhen NOT MATCHED then ");
            queryBuilder.append("\tINSERT VALUES (:fdn,:uuid,:parentuuid,");
            queryBuilder.append("\t:identifier,:insertedby,:layerrate,:uuididentifier,'tapi-ref=/data/tapi-common:context/tapi-topology:topology-context/topology='|| ");
            queryBuilder.append("    (select tparam.parameter_value from tapi_parameter tparam where tparam.parameter_name = 'topo:root')||");
            queryBuilder.append("    '/node='||(select nep.parentuuid from tapi_node_edge_point_uuid_fdn_mapper nep where nep.uuid=:parentuuid)||");
            queryBuilder.append("    '/owned-node-edge-point='||:parentuuid||");
            queryBuilder.append("    '/tapi-connectivity:cep-list/connection-end-point='||:uuid||'/',:parentuuids)");
            // update returns the affected row count, 1 for a single insert or update. Any
            // exception is logged and leaves result at 0, which createGenericTapiUuidFdnMapper
            // turns into a null uuid.
            result = namedParameterJdbcTemplate.update(queryBuilder.toString(), parameters);
            logger.info("CEP object added in db");
        } catch (Exception e) {
            logger.error("Error while adding cep object : {}",e.getMessage());
        }
        return result;
    }

	public void persistConnectionEndPoints(Map<String, TapiConnectionEndpointUuidFdnMapper> updateCEPList) {
		
		
	}
}
