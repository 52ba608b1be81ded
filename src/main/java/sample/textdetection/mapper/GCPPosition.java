/*
 * Integer coordinates; fields missing from the JSON stay 0, which affects the region test.
 */
package sample.textdetection.mapper;

public class GCPPosition {

    public int x;
    public int y;
    public int z;
}
