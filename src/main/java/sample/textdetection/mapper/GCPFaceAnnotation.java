/*
 * Maps one face annotation of the JSON response as public fields; angles and confidences stay
 * strings, and each facial likelihood is held as a GCPLikelihood.
 */
package sample.textdetection.mapper;

public class GCPFaceAnnotation {

    public GCPBoundingPoly boundingPoly;
    public GCPBoundingPoly fdBoundingPoly;
    public GCPLandmarks[] landmarks;
    public String rollAngle;
    public String panAngle;
    public String tiltAngle;
    public String detectionConfidence;
    public String landmarkingConfidence;
    public GCPLikelihood joyLikelihood;
    public GCPLikelihood sorrowLikelihood;
    public GCPLikelihood angerLikelihood;
    public GCPLikelihood surpriseLikelihood;
    public GCPLikelihood underExposedLikelihood;
    public GCPLikelihood blurredLikelihood;
    public GCPLikelihood headwearLikelihood;
}
