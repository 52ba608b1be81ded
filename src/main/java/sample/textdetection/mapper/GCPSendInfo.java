/*
 * Top-level request body serialized by run, with one request per image file.
 */
package sample.textdetection.mapper;

public class GCPSendInfo {

    public GCPRequest[] requests;
}
