/*
 * Holds two image location strings; no shown code reads or sets them.
 */
package sample.textdetection.mapper;

public class GCPImageSource {

    public String gcsImageUri;
    public String imageUri;
}
