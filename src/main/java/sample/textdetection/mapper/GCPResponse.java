/*
 * Result for one image; TextDetection reads only fullTextAnnotation and treats null as no text.
 */
package sample.textdetection.mapper;

public class GCPResponse {

    public GCPFaceAnnotation[] faceAnnotations;
    public GCPSafeSearchAnnotation safeSearchAnnotation;
    public GCPTextAnnotation[] textAnnotations;
    public GCPFullTextAnnotation fullTextAnnotation;
}
