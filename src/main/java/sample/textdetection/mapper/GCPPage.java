/*
 * Page with property, width and height as strings, and the blocks TextDetection scans.
 */
package sample.textdetection.mapper;

public class GCPPage {

    public GCPProperty property;
    public String width;
    public String height;
    public GCPBlock[] blocks;
}
