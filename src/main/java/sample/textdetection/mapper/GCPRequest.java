/*
 * One image and its requested features; createSendDTO always sets a single TEXT_DETECTION.
 */
package sample.textdetection.mapper;

public class GCPRequest {

    public GCPImage image;

    public GCPFeature[] features;
}
