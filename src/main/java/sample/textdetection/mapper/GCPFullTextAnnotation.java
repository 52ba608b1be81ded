/*
 * Page tree walked by TextDetection, plus the recognized text as one string.
 */
package sample.textdetection.mapper;

public class GCPFullTextAnnotation {

    public GCPPage[] pages;
    public String text;
}
