/*
 * Paragraph holding the words whose symbols TextDetection concatenates per block.
 */
package sample.textdetection.mapper;

public class GCPParagraph extends GCPFullTextElement {

    public GCPWord[] words;
}
