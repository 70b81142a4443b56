/*
 * Models one connection end point as reported in notifications. It holds typed tapi-common states
 * and directions, topology references and three free-form spec members. Unlike the tapi-common
 * value classes, it declares no @JsonInclude rule, so whether null members appear in written JSON
 * is left to the mapper's default. Members are set through plain setters with no checks. equals,
 * hashCode and toString cover all fourteen members in the same order, so a new member belongs in
 * all three.
 */
package com.nokia.nrct.tapi.model.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * T-API 2.1.3 tapi-connectivity connection-end-point (cep-list entry): the members the CEP notifications report.
 * termination-direction, termination-state and connection-port-role take any enum constant (the model has no tapi-common
 * termination-direction, termination-state or port-role enum); only name() of them is reported.
 * The odu, otsi and media-channel specs are only reported as JSON, so they are kept as plain objects.
 */
public class TapiConnectivityCeplistConnectionEndPoint {

    /**
     * The uuid is one of fourteen members compared in equals, not a sole key, so two records with
     * the same uuid but different states are unequal.
     */
    @JsonProperty("uuid")
    private String uuid = null;

    /**
     * Value-name/value pairs kept in list order, and equality needs the same pairs in the same
     * order.
     */
    @JsonProperty("name")
    private List<TapiCommonNameAndValue> name = null;

    /**
     * Typed as the tapi-common enum, so on write it carries that enum's value string, such as
     * ENABLED.
     */
    @JsonProperty("operational-state")
    private TapiCommonOperationalState operationalState = null;

    @JsonProperty("lifecycle-state")
    private TapiCommonLifecycleState lifecycleState = null;

    /**
     * Typed Enum<?>, so constants from any enum class can be stored. Equality is identity of the
     * constant, so same-named constants of two different enums are unequal.
     */
    @JsonProperty("termination-direction")
    private Enum<?> terminationDirection = null;

    /**
     * Uses the same Enum<?> typing and identity-based equality as terminationDirection.
     */
    @JsonProperty("termination-state")
    private Enum<?> terminationState = null;

    /**
     * Also Enum<?>: nothing in this class ties it to one enum type, so the caller chooses which
     * constants go here.
     */
    @JsonProperty("connection-port-role")
    private Enum<?> connectionPortRole = null;

    /**
     * Unlike the three Enum<?> members, this one is typed as TapiCommonPortDirection, whose
     * toString gives its JSON text.
     */
    @JsonProperty("connection-port-direction")
    private TapiCommonPortDirection connectionPortDirection = null;

    /**
     * Kept as free text, with no check against a fixed set of qualifiers.
     */
    @JsonProperty("layer-protocol-qualifier")
    private String layerProtocolQualifier = null;

    /**
     * A single reference, compared through TapiTopologyNodeEdgePointRef's own equals.
     */
    @JsonProperty("parent-node-edge-point")
    private TapiTopologyNodeEdgePointRef parentNodeEdgePoint = null;

    /**
     * A list of references, compared element by element and in order under List equality.
     */
    @JsonProperty("client-node-edge-point")
    private List<TapiTopologyNodeEdgePointRef> clientNodeEdgePoint = null;

    /**
     * Typed Object, so whatever value the mapper or caller supplies fits. Equality and hashing
     * then rest on that value's own equals and hashCode.
     */
    @JsonProperty("odu-connection-end-point-spec")
    private Object oduConnectionEndPointSpec = null;

    @JsonProperty("otsi-connection-end-point-spec")
    private Object otsiConnectionEndPointSpec = null;

    @JsonProperty("media-channel-connection-end-point-spec")
    private Object mediaChannelConnectionEndPointSpec = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<TapiCommonNameAndValue> getName() {
        return name;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list alter this
     * object's equality and hash.
     */
    public void setName(List<TapiCommonNameAndValue> name) {
        this.name = name;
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

    public Enum<?> getTerminationDirection() {
        return terminationDirection;
    }

    /**
     * There is no type check beyond Enum<?>, so a constant of any enum is accepted and kept as
     * given.
     */
    public void setTerminationDirection(Enum<?> terminationDirection) {
        this.terminationDirection = terminationDirection;
    }

    public Enum<?> getTerminationState() {
        return terminationState;
    }

    public void setTerminationState(Enum<?> terminationState) {
        this.terminationState = terminationState;
    }

    public Enum<?> getConnectionPortRole() {
        return connectionPortRole;
    }

    public void setConnectionPortRole(Enum<?> connectionPortRole) {
        this.connectionPortRole = connectionPortRole;
    }

    public TapiCommonPortDirection getConnectionPortDirection() {
        return connectionPortDirection;
    }

    public void setConnectionPortDirection(TapiCommonPortDirection connectionPortDirection) {
        this.connectionPortDirection = connectionPortDirection;
    }

    public String getLayerProtocolQualifier() {
        return layerProtocolQualifier;
    }

    public void setLayerProtocolQualifier(String layerProtocolQualifier) {
        this.layerProtocolQualifier = layerProtocolQualifier;
    }

    public TapiTopologyNodeEdgePointRef getParentNodeEdgePoint() {
        return parentNodeEdgePoint;
    }

    public void setParentNodeEdgePoint(TapiTopologyNodeEdgePointRef parentNodeEdgePoint) {
        this.parentNodeEdgePoint = parentNodeEdgePoint;
    }

    public List<TapiTopologyNodeEdgePointRef> getClientNodeEdgePoint() {
        return clientNodeEdgePoint;
    }

    /**
     * Keeps the given list rather than a copy, in the same way as setName.
     */
    public void setClientNodeEdgePoint(List<TapiTopologyNodeEdgePointRef> clientNodeEdgePoint) {
        this.clientNodeEdgePoint = clientNodeEdgePoint;
    }

    public Object getOduConnectionEndPointSpec() {
        return oduConnectionEndPointSpec;
    }

    /**
     * Stores the reference as given, so a mutable spec changed later also changes this object's
     * equals and hashCode.
     */
    public void setOduConnectionEndPointSpec(Object oduConnectionEndPointSpec) {
        this.oduConnectionEndPointSpec = oduConnectionEndPointSpec;
    }

    public Object getOtsiConnectionEndPointSpec() {
        return otsiConnectionEndPointSpec;
    }

    public void setOtsiConnectionEndPointSpec(Object otsiConnectionEndPointSpec) {
        this.otsiConnectionEndPointSpec = otsiConnectionEndPointSpec;
    }

    public Object getMediaChannelConnectionEndPointSpec() {
        return mediaChannelConnectionEndPointSpec;
    }

    public void setMediaChannelConnectionEndPointSpec(Object mediaChannelConnectionEndPointSpec) {
        this.mediaChannelConnectionEndPointSpec = mediaChannelConnectionEndPointSpec;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiConnectivityCeplistConnectionEndPoint other = (TapiConnectivityCeplistConnectionEndPoint) o;
        // Compares all fourteen members in declaration order and stops at the first mismatch.
        // Enum<?> members match only when they are the same constant.
        return Objects.equals(this.uuid, other.uuid) &&
                Objects.equals(this.name, other.name) &&
                Objects.equals(this.operationalState, other.operationalState) &&
                Objects.equals(this.lifecycleState, other.lifecycleState) &&
                Objects.equals(this.terminationDirection, other.terminationDirection) &&
                Objects.equals(this.terminationState, other.terminationState) &&
                Objects.equals(this.connectionPortRole, other.connectionPortRole) &&
                Objects.equals(this.connectionPortDirection, other.connectionPortDirection) &&
                Objects.equals(this.layerProtocolQualifier, other.layerProtocolQualifier) &&
                Objects.equals(this.parentNodeEdgePoint, other.parentNodeEdgePoint) &&
                Objects.equals(this.clientNodeEdgePoint, other.clientNodeEdgePoint) &&
                Objects.equals(this.oduConnectionEndPointSpec, other.oduConnectionEndPointSpec) &&
                Objects.equals(this.otsiConnectionEndPointSpec, other.otsiConnectionEndPointSpec) &&
                Objects.equals(this.mediaChannelConnectionEndPointSpec, other.mediaChannelConnectionEndPointSpec);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen members that equals uses, so equal end points hash alike. With
        // every member null the result is 31 raised to the 14th power, cut to 32 bits by int
        // overflow.
        return Objects.hash(uuid, name, operationalState, lifecycleState, terminationDirection, terminationState, connectionPortRole, connectionPortDirection, layerProtocolQualifier, parentNodeEdgePoint, clientNodeEdgePoint, oduConnectionEndPointSpec, otsiConnectionEndPointSpec, mediaChannelConnectionEndPointSpec);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with one labelled line per member. toIndentedString indents
        // nested objects and lists so their lines stay under the label.
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiConnectivityCeplistConnectionEndPoint {\n");
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    operationalState: ").append(toIndentedString(operationalState)).append("\n");
        sb.append("    lifecycleState: ").append(toIndentedString(lifecycleState)).append("\n");
        // Prints the constant through its own toString, which for an enum is its name unless that
        // enum overrides it.
        sb.append("    terminationDirection: ").append(toIndentedString(terminationDirection)).append("\n");
        sb.append("    terminationState: ").append(toIndentedString(terminationState)).append("\n");
        sb.append("    connectionPortRole: ").append(toIndentedString(connectionPortRole)).append("\n");
        sb.append("    connectionPortDirection: ").append(toIndentedString(connectionPortDirection)).append("\n");
        sb.append("    layerProtocolQualifier: ").append(toIndentedString(layerProtocolQualifier)).append("\n");
        sb.append("    parentNodeEdgePoint: ").append(toIndentedString(parentNodeEdgePoint)).append("\n");
        sb.append("    clientNodeEdgePoint: ").append(toIndentedString(clientNodeEdgePoint)).append("\n");
        // A spec object prints through its own toString, whatever its type.
        sb.append("    oduConnectionEndPointSpec: ").append(toIndentedString(oduConnectionEndPointSpec)).append("\n");
        sb.append("    otsiConnectionEndPointSpec: ").append(toIndentedString(otsiConnectionEndPointSpec)).append("\n");
        sb.append("    mediaChannelConnectionEndPointSpec: ").append(toIndentedString(mediaChannelConnectionEndPointSpec)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Example: a client list printing as "[class R {\n    x: 1\n}]" is shown as "[class R {\n
        // x: 1\n    }]".
        return o.toString().replace("\n", "\n    ");
    }

}
