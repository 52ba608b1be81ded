/*
 * Base64 image bytes from createSendDTO, omitted from JSON when null.
 */
package sample.textdetection.mapper;

public class GCPImage {

    public String content;
}
