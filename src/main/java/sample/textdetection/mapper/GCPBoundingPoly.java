/*
 * Polygon of a text annotation, made of integer x and y vertices.
 */
package sample.textdetection.mapper;

public class GCPBoundingPoly {

    public GCPVertices[] vertices;
}
