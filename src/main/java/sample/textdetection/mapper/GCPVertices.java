/*
 * Polygon vertex with integer x and y only, used by GCPBoundingPoly.
 */
package sample.textdetection.mapper;

public class GCPVertices {

    public int x;
    public int y;
}
