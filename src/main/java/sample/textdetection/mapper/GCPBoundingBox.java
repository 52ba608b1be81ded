/*
 * Box of a text element; TextDetection reads only vertices[0] x and y.
 */
package sample.textdetection.mapper;

public class GCPBoundingBox {

    public GCPVertice[] vertices;
}
