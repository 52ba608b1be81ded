/*
 * Parsed reply body; each entry of responses becomes one DetectResult.
 */
package sample.textdetection.mapper;

public class GCPResultInfo {

    public GCPResponse[] responses;
}
