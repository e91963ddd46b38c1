/*
 * Immutable value describing one selectable location: a key, a country code and name, a display
 * name, and two flags for free and pro visibility. Equality, hashing and the string form all cover
 * the same six fields, so two instances built from identical values are interchangeable as map
 * keys or list entries.
 */
package unnamed;

public final class AppLocation {
    public final String countryCode;

    public final String countryName;

    public final boolean freeVisible;

    public final String locationKey;

    public final String locationName;

    public final boolean proVisible;

    public AppLocation(String locationKey, String countryCode, String countryName, String locationName, boolean freeVisible, boolean proVisible) {
        this.locationKey = locationKey;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.locationName = locationName;
        this.freeVisible = freeVisible;
        this.proVisible = proVisible;
    }

    /**
     * Compares the four strings with String.equals and the two flags with ==. Any differing field,
     * or an argument that is not an AppLocation, yields false. The string fields are dereferenced
     * directly, so they are expected to be non-null.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AppLocation) {
                AppLocation appLocation = (AppLocation) obj;
                if (this.locationKey.equals(appLocation.locationKey)) {
                    if (this.countryCode.equals(appLocation.countryCode)) {
                        if (this.countryName.equals(appLocation.countryName)) {
                            if (this.locationName.equals(appLocation.locationName)) {
                                if (this.freeVisible == appLocation.freeVisible && this.proVisible == appLocation.proVisible) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds in the key, country code, country name, location name and free flag in that order,
        // then adds the pro flag's hash, so every field that equals checks also feeds the hash.
        return Boolean.hashCode(this.proVisible) + HashCodes.combineBoolean(HashCodes.combineString(HashCodes.combineString(HashCodes.combineString(this.locationKey.hashCode() * 31, 31, this.countryCode), 31, this.countryName), 31, this.locationName), 31, this.freeVisible);
    }

    public final String toString() {
        return "AppLocation(locationKey=" + this.locationKey + ", countryCode=" + this.countryCode + ", countryName=" + this.countryName + ", locationName=" + this.locationName
                + ", freeVisible=" + this.freeVisible + ", proVisible=" + this.proVisible + ")";
    }
}
