/*
 * Holds the state and settings of one connectivity service in the connectivity context, with each
 * field bound by Jackson to its hyphenated JSON key. Its end points are
 * TapiConnectivityConnectivityServiceEndPoint objects and its connections are
 * TapiConnectivityConnectionRef objects, so the JSON tree nests those types inside this one. The
 * service-type and reversion-mode values decode through the fromValue methods of their enums,
 * which return null for unrecognised text. Every field starts null, and each setter stores the
 * caller's reference as given, so later changes to a passed list show through the getter. equals,
 * hashCode and toString cover all eighteen fields in the same order.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity connectivity-context connectivity-service: the members the notifications report.
 */
public class TapiConnectivityConnectivitycontextConnectivityService {

    /**
     * Names as a list of name/value pairs, compared in list order by equals.
     */
    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    @JsonProperty("administrative-state")
    private TapiCommonAdministrativeState administrativeState = null;

    @JsonProperty("operational-state")
    private TapiCommonOperationalState operationalState = null;

    @JsonProperty("lifecycle-state")
    private TapiCommonLifecycleState lifecycleState = null;

    /**
     * One entry per end of the service; each carries its own interface point, connection end
     * points and photonic media spec.
     */
    @JsonProperty("end-point")
    private List<TapiConnectivityConnectivityServiceEndPoint> endPoint = null;

    /**
     * Holds only UUID references to connections, never the connection objects themselves.
     */
    @JsonProperty("connection")
    private List<TapiConnectivityConnectionRef> connection = null;

    /**
     * Single layer protocol name for the service, in contrast with the preferred-transport-layer
     * list below.
     */
    @JsonProperty("service-layer")
    private TapiCommonLayerProtocolName serviceLayer = null;

    /**
     * fromValue returns null for text it does not know, such as "ANY", so this field can be null
     * even when the key is present.
     */
    @JsonProperty("service-type")
    private TapiConnectivityServiceType serviceType = null;

    /**
     * A single capacity object, printed one indent level deeper by toString.
     */
    @JsonProperty("requested-capacity")
    private TapiCommonCapacity requestedCapacity = null;

    @JsonProperty("connectivity-direction")
    private TapiCommonForwardingDirection connectivityDirection = null;

    /**
     * A list, unlike the single service-layer value, so several layer protocol names can be given;
     * equals compares them in order.
     */
    @JsonProperty("preferred-transport-layer")
    private List<TapiCommonLayerProtocolName> preferredTransportLayer = null;

    @JsonProperty("resilience-type")
    private TapiTopologyResilienceType resilienceType = null;

    /**
     * Integer wrapper rather than int, so an absent key stays null instead of reading as 0; the
     * same holds for the two timing fields below.
     */
    @JsonProperty("restore-priority")
    private Integer restorePriority = null;

    /**
     * Uses the same enum as TapiConnectivitySwitchControl; NON_REVERTIVE travels as
     * "NON-REVERTIVE" with a hyphen, while REVERTIVE keeps its name.
     */
    @JsonProperty("reversion-mode")
    private TapiConnectivityReversionMode reversionMode = null;

    /**
     * Shares its JSON key with TapiConnectivitySwitchControl; this class stores the number exactly
     * as given and applies no unit or range.
     */
    @JsonProperty("wait-to-revert-time")
    private Integer waitToRevertTime = null;

    @JsonProperty("hold-off-time")
    private Integer holdOffTime = null;

    /**
     * Boolean wrapper, so null is a third state apart from true and false, as when the key is
     * absent; the same holds for the field below.
     */
    @JsonProperty("is-lock-out")
    private Boolean isLockOut = null;

    @JsonProperty("is-coordinated-switching-both-ends")
    private Boolean isCoordinatedSwitchingBothEnds = null;

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
    }

    public TapiCommonAdministrativeState getAdministrativeState() {
        return administrativeState;
    }

    public void setAdministrativeState(TapiCommonAdministrativeState administrativeState) {
        this.administrativeState = administrativeState;
    }

    public TapiCommonOperationalState getOperationalState() {
        return operationalState;
    }

    public void setOperationalState(TapiCommonOperationalState operationalState) {
        this.operationalState = operationalState;
    }

    public TapiCommonLifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void setLifecycleState(TapiCommonLifecycleState lifecycleState) {
        this.lifecycleState = lifecycleState;
    }

    public List<TapiConnectivityConnectivityServiceEndPoint> getEndPoint() {
        return endPoint;
    }

    /**
     * Stores the caller's list itself, not a copy, so edits to that list after the call change
     * this service and its hash code.
     */
    public void setEndPoint(List<TapiConnectivityConnectivityServiceEndPoint> endPoint) {
        this.endPoint = endPoint;
    }

    public List<TapiConnectivityConnectionRef> getConnection() {
        return connection;
    }

    public void setConnection(List<TapiConnectivityConnectionRef> connection) {
        this.connection = connection;
    }

    public TapiCommonLayerProtocolName getServiceLayer() {
        return serviceLayer;
    }

    public void setServiceLayer(TapiCommonLayerProtocolName serviceLayer) {
        this.serviceLayer = serviceLayer;
    }

    public TapiConnectivityServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(TapiConnectivityServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public TapiCommonCapacity getRequestedCapacity() {
        return requestedCapacity;
    }

    public void setRequestedCapacity(TapiCommonCapacity requestedCapacity) {
        this.requestedCapacity = requestedCapacity;
    }

    public TapiCommonForwardingDirection getConnectivityDirection() {
        return connectivityDirection;
    }

    public void setConnectivityDirection(TapiCommonForwardingDirection connectivityDirection) {
        this.connectivityDirection = connectivityDirection;
    }

    public List<TapiCommonLayerProtocolName> getPreferredTransportLayer() {
        return preferredTransportLayer;
    }

    public void setPreferredTransportLayer(List<TapiCommonLayerProtocolName> preferredTransportLayer) {
        this.preferredTransportLayer = preferredTransportLayer;
    }

    public TapiTopologyResilienceType getResilienceType() {
        return resilienceType;
    }

    public void setResilienceType(TapiTopologyResilienceType resilienceType) {
        this.resilienceType = resilienceType;
    }

    public Integer getRestorePriority() {
        return restorePriority;
    }

    public void setRestorePriority(Integer restorePriority) {
        this.restorePriority = restorePriority;
    }

    public TapiConnectivityReversionMode getReversionMode() {
        return reversionMode;
    }

    public void setReversionMode(TapiConnectivityReversionMode reversionMode) {
        this.reversionMode = reversionMode;
    }

    public Integer getWaitToRevertTime() {
        return waitToRevertTime;
    }

    public void setWaitToRevertTime(Integer waitToRevertTime) {
        this.waitToRevertTime = waitToRevertTime;
    }

    public Integer getHoldOffTime() {
        return holdOffTime;
    }

    public void setHoldOffTime(Integer holdOffTime) {
        this.holdOffTime = holdOffTime;
    }

    /**
     * Getter named isIsLockOut after the field; the JSON key comes from the annotation on the
     * field, not from this name.
     */
    public Boolean isIsLockOut() {
        return isLockOut;
    }

    public void setIsLockOut(Boolean isLockOut) {
        this.isLockOut = isLockOut;
    }

    public Boolean isIsCoordinatedSwitchingBothEnds() {
        return isCoordinatedSwitchingBothEnds;
    }

    public void setIsCoordinatedSwitchingBothEnds(Boolean isCoordinatedSwitchingBothEnds) {
        this.isCoordinatedSwitchingBothEnds = isCoordinatedSwitchingBothEnds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals an instance of
        // this class even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityConnectivitycontextConnectivityService other = (TapiConnectivityConnectivitycontextConnectivityService) o;
        // Stops at the first differing field in declaration order; the same end points listed in
        // another order make two services unequal.
        return Objects.equals(this.name, other.name) &&
                Objects.equals(this.administrativeState, other.administrativeState) &&
                Objects.equals(this.operationalState, other.operationalState) &&
                Objects.equals(this.lifecycleState, other.lifecycleState) &&
                Objects.equals(this.endPoint, other.endPoint) &&
                Objects.equals(this.connection, other.connection) &&
                Objects.equals(this.serviceLayer, other.serviceLayer) &&
                Objects.equals(this.serviceType, other.serviceType) &&
                Objects.equals(this.requestedCapacity, other.requestedCapacity) &&
                Objects.equals(this.connectivityDirection, other.connectivityDirection) &&
                Objects.equals(this.preferredTransportLayer, other.preferredTransportLayer) &&
                Objects.equals(this.resilienceType, other.resilienceType) &&
                Objects.equals(this.restorePriority, other.restorePriority) &&
                Objects.equals(this.reversionMode, other.reversionMode) &&
                Objects.equals(this.waitToRevertTime, other.waitToRevertTime) &&
                Objects.equals(this.holdOffTime, other.holdOffTime) &&
                Objects.equals(this.isLockOut, other.isLockOut) &&
                Objects.equals(this.isCoordinatedSwitchingBothEnds, other.isCoordinatedSwitchingBothEnds);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eighteen fields equals compares, so equal services hash alike, as
        // hash-based sets and maps require; a field added to one must be added to the other.
        return Objects.hash(name, administrativeState, operationalState, lifecycleState, endPoint, connection, serviceLayer, serviceType, requestedCapacity, connectivityDirection, preferredTransportLayer, resilienceType, restorePriority, reversionMode, waitToRevertTime, holdOffTime, isLockOut, isCoordinatedSwitchingBothEnds);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each field goes on its own line four spaces in; nested objects and lists pass through
        // toIndentedString so their inner lines sit deeper still.
        sb.append("class TapiConnectivityConnectivitycontextConnectivityService {\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    administrativeState: ").append(toIndentedString(administrativeState)).append("\n");
        sb.append("    operationalState: ").append(toIndentedString(operationalState)).append("\n");
        sb.append("    lifecycleState: ").append(toIndentedString(lifecycleState)).append("\n");
        sb.append("    endPoint: ").append(toIndentedString(endPoint)).append("\n");
        sb.append("    connection: ").append(toIndentedString(connection)).append("\n");
        sb.append("    serviceLayer: ").append(toIndentedString(serviceLayer)).append("\n");
        sb.append("    serviceType: ").append(toIndentedString(serviceType)).append("\n");
        sb.append("    requestedCapacity: ").append(toIndentedString(requestedCapacity)).append("\n");
        sb.append("    connectivityDirection: ").append(toIndentedString(connectivityDirection)).append("\n");
        sb.append("    preferredTransportLayer: ").append(toIndentedString(preferredTransportLayer)).append("\n");
        sb.append("    resilienceType: ").append(toIndentedString(resilienceType)).append("\n");
        sb.append("    restorePriority: ").append(toIndentedString(restorePriority)).append("\n");
        sb.append("    reversionMode: ").append(toIndentedString(reversionMode)).append("\n");
        sb.append("    waitToRevertTime: ").append(toIndentedString(waitToRevertTime)).append("\n");
        sb.append("    holdOffTime: ").append(toIndentedString(holdOffTime)).append("\n");
        sb.append("    isLockOut: ").append(toIndentedString(isLockOut)).append("\n");
        sb.append("    isCoordinatedSwitchingBothEnds: ").append(toIndentedString(isCoordinatedSwitchingBothEnds)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // Null fields print as the text null rather than throwing, so a partly filled service
        // still prints.
        if (o == null) {
            return "null";
        }
        // Example: a nested "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }", so
        // its lines line up under this object's field label.
        return o.toString().replace("\n", "\n    ");
    }

}
