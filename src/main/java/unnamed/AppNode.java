/*
 * Immutable record for one network endpoint: identifiers, protocol, host and port, tier, optional
 * quota, health and latency readings, location and display fields, and a check time. Its three
 * methods each take all eighteen fields in declaration order: equals compares them, hashCode folds
 * them into one int, and toString prints them. Because equals and hashCode cover the same fields,
 * equal nodes always hash alike. Any field added later must be added to all three methods, or
 * equal nodes may hash differently.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class AppNode {
    public final String nodeId;
    public final String name;
    public final String protocolName;
    public final String host;
    public final int port;
    public final String tier;
    public final Double remainingGB;
    public final String healthStatus;
    public final Integer latencyMS;
    public final String countryCode;
    public final String countryName;
    public final String city;
    public final String locationKey;
    public final String locationName;
    public final String routeGroupKey;
    public final String displayRegion;
    public final String displayNameFromApi;
    public final String checkedAt;

    /**
     * Stores each argument as given, with no checks. The boxed Double and Integer fields may hold
     * null, while port is a plain int and cannot.
     */
    public AppNode(String nodeId, String name, String protocolName, String host, int port, String tier, Double remainingGB, String healthStatus, Integer latencyMS, String countryCode, String countryName, String city, String locationKey, String locationName, String routeGroupKey, String displayRegion, String displayNameFromApi, String checkedAt) {
        this.nodeId = nodeId;
        this.name = name;
        this.protocolName = protocolName;
        this.host = host;
        this.port = port;
        this.tier = tier;
        this.remainingGB = remainingGB;
        this.healthStatus = healthStatus;
        this.latencyMS = latencyMS;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.city = city;
        this.locationKey = locationKey;
        this.locationName = locationName;
        this.routeGroupKey = routeGroupKey;
        this.displayRegion = displayRegion;
        this.displayNameFromApi = displayNameFromApi;
        this.checkedAt = checkedAt;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(o instanceof AppNode)) {
            return false;
        }
        AppNode appNode = (AppNode) o;
        // nodeId, name, protocolName, host and tier are dereferenced directly, so a null in any of
        // them throws here and in hashCode. The remaining fields may be null and are compared
        // through Intrinsics.areEqual.
        return this.nodeId.equals(appNode.nodeId) && this.name.equals(appNode.name) && this.protocolName.equals(appNode.protocolName) && this.host.equals(appNode.host) && this.port == appNode.port && this.tier.equals(appNode.tier) && Intrinsics.areEqual(this.remainingGB, appNode.remainingGB) && Intrinsics.areEqual(this.healthStatus, appNode.healthStatus) && Intrinsics.areEqual(this.latencyMS, appNode.latencyMS) && Intrinsics.areEqual(this.countryCode, appNode.countryCode) && Intrinsics.areEqual(this.countryName, appNode.countryName) && Intrinsics.areEqual(this.city, appNode.city) && Intrinsics.areEqual(this.locationKey, appNode.locationKey) && Intrinsics.areEqual(this.locationName, appNode.locationName) && Intrinsics.areEqual(this.routeGroupKey, appNode.routeGroupKey) && Intrinsics.areEqual(this.displayRegion, appNode.displayRegion) && Intrinsics.areEqual(this.displayNameFromApi, appNode.displayNameFromApi) && Intrinsics.areEqual(this.checkedAt, appNode.checkedAt);
    }

    public int hashCode() {
        // The first six fields are folded through the HashCodes helpers with multiplier 31,
        // starting from nodeId's hash times 31. The later fields are folded inline below. Changing
        // the field order here changes every resulting hash value.
        int result = HashCodes.combineString(HashCodes.combineString(HashCodes.combineString(this.nodeId.hashCode() * 31, 31, this.name), 31, this.protocolName), 31, this.host);
        result = HashCodes.combineString(HashCodes.combineInt(result, 31, this.port), 31, this.tier);
        Double gb = this.remainingGB;
        // Each nullable field adds its hash, or 0 when null, and the sum is multiplied by 31. For
        // example, a running result r with remainingGB null becomes r * 31. Int overflow wraps
        // silently, as Java int arithmetic does.
        result = (result + (gb == null ? 0 : gb.hashCode())) * 31;
        String hr = this.healthStatus;
        result = (result + (hr == null ? 0 : hr.hashCode())) * 31;
        Integer latency = this.latencyMS;
        result = (result + (latency == null ? 0 : latency.hashCode())) * 31;
        String cc = this.countryCode;
        result = (result + (cc == null ? 0 : cc.hashCode())) * 31;
        String cn = this.countryName;
        result = (result + (cn == null ? 0 : cn.hashCode())) * 31;
        String city = this.city;
        result = (result + (city == null ? 0 : city.hashCode())) * 31;
        String str4 = this.locationKey;
        result = (result + (str4 == null ? 0 : str4.hashCode())) * 31;
        String str5 = this.locationName;
        result = (result + (str5 == null ? 0 : str5.hashCode())) * 31;
        String str6 = this.routeGroupKey;
        result = (result + (str6 == null ? 0 : str6.hashCode())) * 31;
        String str7 = this.displayRegion;
        result = (result + (str7 == null ? 0 : str7.hashCode())) * 31;
        String str8 = this.displayNameFromApi;
        result = (result + (str8 == null ? 0 : str8.hashCode())) * 31;
        String str9 = this.checkedAt;
        // The last field is added without a final multiply, so it ends the fold.
        return result + (str9 != null ? str9.hashCode() : 0);
    }

    public String toString() {
        // nodeId is printed under the label "id", unlike the other fields. Null fields appear as
        // the text "null" through string concatenation.
        return "AppNode(id=" + this.nodeId + ", name=" + this.name + ", protocolName=" + this.protocolName + ", host=" + this.host + ", port=" + this.port + ", tier=" + this.tier + ", remainingGB=" + this.remainingGB + ", healthStatus=" + this.healthStatus + ", latencyMS=" + this.latencyMS + ", countryCode=" + this.countryCode + ", countryName=" + this.countryName + ", city=" + this.city + ", locationKey=" + this.locationKey + ", locationName=" + this.locationName + ", routeGroupKey=" + this.routeGroupKey + ", displayRegion=" + this.displayRegion + ", displayNameFromApi=" + this.displayNameFromApi + ", checkedAt=" + this.checkedAt + ")";
    }
}
