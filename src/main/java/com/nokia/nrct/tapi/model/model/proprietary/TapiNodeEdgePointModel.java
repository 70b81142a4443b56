/*
 * A mutable row of eight strings describing a node edge point for one TP identifier, filled
 * through setters and starting with every field null. Nothing here derives or checks values.
 * equals and hashCode use every field, and toString lists them one per line in declaration order.
 */
package com.nokia.nrct.tapi.model.model.proprietary;

import java.util.Objects;

/**
 * A node edge point row as read for a TP identifier: uuid, parent node uuid, layer rate and the
 * card details its supported qualifiers are derived from.
 */
public class TapiNodeEdgePointModel {

    /**
     * The edge point's own uuid; nodeUuid below holds its parent node's uuid. Both are plain
     * strings with no format check.
     */
    private String uuid = null;

    private String nodeUuid = null;

    /**
     * The layer rate and its qualifier are stored separately, so a row may carry a rate with a
     * null qualifier, or the other way round.
     */
    private String layerrate = null;

    private String layerRateQualifier = null;

    /**
     * No logic here reads cardname, model, psdMode or effectiveRate; they are stored and compared
     * as raw strings.
     */
    private String cardname = null;

    private String model = null;

    private String psdMode = null;

    private String effectiveRate = null;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNodeUuid() {
        return nodeUuid;
    }

    public void setNodeUuid(String nodeUuid) {
        this.nodeUuid = nodeUuid;
    }

    public String getLayerrate() {
        return layerrate;
    }

    public void setLayerrate(String layerrate) {
        this.layerrate = layerrate;
    }

    public String getLayerRateQualifier() {
        return layerRateQualifier;
    }

    public void setLayerRateQualifier(String layerRateQualifier) {
        this.layerRateQualifier = layerRateQualifier;
    }

    public String getCardname() {
        return cardname;
    }

    public void setCardname(String cardname) {
        this.cardname = cardname;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPsdMode() {
        return psdMode;
    }

    public void setPsdMode(String psdMode) {
        this.psdMode = psdMode;
    }

    public String getEffectiveRate() {
        return effectiveRate;
    }

    public void setEffectiveRate(String effectiveRate) {
        this.effectiveRate = effectiveRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TapiNodeEdgePointModel other = (TapiNodeEdgePointModel) o;
        // Every one of the eight fields must match, so two rows for the same uuid that differ in,
        // for example, psdMode are unequal.
        return Objects.equals(this.uuid, other.uuid) &&
                Objects.equals(this.nodeUuid, other.nodeUuid) &&
                Objects.equals(this.layerrate, other.layerrate) &&
                Objects.equals(this.layerRateQualifier, other.layerRateQualifier) &&
                Objects.equals(this.cardname, other.cardname) &&
                Objects.equals(this.model, other.model) &&
                Objects.equals(this.psdMode, other.psdMode) &&
                Objects.equals(this.effectiveRate, other.effectiveRate);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same eight fields, in the same order as equals, so equal rows
        // always hash alike.
        return Objects.hash(uuid, nodeUuid, layerrate, layerRateQualifier, cardname, model, psdMode, effectiveRate);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class TapiNodeEdgePointModel {\n");
        sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
        sb.append("    nodeUuid: ").append(toIndentedString(nodeUuid)).append("\n");
        // The field labels match the Java field names exactly, including the lower-case layerrate
        // and cardname.
        sb.append("    layerrate: ").append(toIndentedString(layerrate)).append("\n");
        sb.append("    layerRateQualifier: ").append(toIndentedString(layerRateQualifier)).append("\n");
        sb.append("    cardname: ").append(toIndentedString(cardname)).append("\n");
        sb.append("    model: ").append(toIndentedString(model)).append("\n");
        sb.append("    psdMode: ").append(toIndentedString(psdMode)).append("\n");
        sb.append("    effectiveRate: ").append(toIndentedString(effectiveRate)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Renders the object with every line after the first indented by 4 spaces.
     */
    private String toIndentedString(Object o) {
        // A null field prints as the word null instead of throwing, so a partly filled row can
        // still be printed.
        if (o == null) {
            return "null";
        }
        // A value without line breaks comes back unchanged; one holding "a\nb" becomes a, a
        // newline, four spaces, then b.
        return o.toString().replace("\n", "\n    ");
    }
}
