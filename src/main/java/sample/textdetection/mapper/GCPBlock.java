package sample.textdetection.mapper;

/*
 * 意味のあるテキストコレクションのブロック。 
 */
public class GCPBlock extends GCPFullTextElement {

    /*
     * このブロック内のリストの段落。
     */
    public GCPParagraph[] paragraphs;

    /*
     * ブロックの種類
     */
    public String blockType; // TYPE_UNKNOWN, TEXT, TABLE, PICTURE, RULER, BARCODE
}
