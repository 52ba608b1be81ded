/*
 * Common property, bounding box and confidence shared by blocks, paragraphs, words and symbols.
 */
package sample.textdetection.mapper;

public class GCPFullTextElement {

    public GCPProperty property;

    public GCPBoundingBox boundingBox;

    public String confidence;

}
