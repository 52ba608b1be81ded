/*
 * Word whose symbols createDetectResults flattens into the block's text.
 */
package sample.textdetection.mapper;

public class GCPWord extends GCPFullTextElement {

    public GCPSymbol[] symbols;
}
