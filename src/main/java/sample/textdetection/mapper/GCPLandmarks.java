/*
 * Pairs a GCPType with a three-coordinate GCPPosition; no shown code uses it.
 */
package sample.textdetection.mapper;

public class GCPLandmarks {

    public GCPType type;
    public GCPPosition position;
}
