/*
 * Smallest text element; within a block, its texts are joined without separators.
 */
package sample.textdetection.mapper;

public class GCPSymbol extends GCPFullTextElement {

    public String text;
}
