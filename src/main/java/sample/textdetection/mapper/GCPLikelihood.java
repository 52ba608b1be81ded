package sample.textdetection.mapper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum GCPLikelihood {
    /** Unknown likelihood. */
    UNKNOWN,

    /** It is very unlikely that the image belongs to the specified vertical. */
    VERY_UNLIKELY,

    /** It is unlikely that the image belongs to the specified vertical. */
    UNLIKELY,

    /** It is possible that the image belongs to the specified vertical. */
    POSSIBLE,

    /** It is likely that the image belongs to the specified vertical. */
    LIKELY,

    /** It is very likely that the image belongs to the specified vertical. */
    VERY_LIKELY;

    @JsonValue
    public String toValue() {
        return name();
    }

    /**
     * Values are written and parsed by exact constant name. valueOf throws
     * IllegalArgumentException for unknown or differently cased strings, which makes
     * deserialization fail.
     */
    @JsonCreator
    public static GCPLikelihood fromValue(String value) {
        return GCPLikelihood.valueOf(value);
    }
}
