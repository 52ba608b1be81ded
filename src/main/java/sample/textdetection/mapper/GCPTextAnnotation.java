/*
 * Locale, description and bounding polygon of a text annotation; TextDetection never reads these.
 */
package sample.textdetection.mapper;

public class GCPTextAnnotation {

    public String locale;
    public String description;
    public GCPBoundingPoly boundingPoly;
}
