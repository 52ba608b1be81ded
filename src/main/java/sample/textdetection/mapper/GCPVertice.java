/*
 * Box vertex that inherits x, y and z from GCPPosition.
 */
package sample.textdetection.mapper;

public class GCPVertice extends GCPPosition {

}
