package sample.textdetection.mapper;

public class GCPDetectedBreak {

    /**
     * Held as a plain string, so any break type value deserializes.
     */
    public String type; // TYPE_UNKNOWN, SPACE, SURE_SPACE, EOL_SURE_SPACE, HYPHEN, LINE_BREAK;
}
