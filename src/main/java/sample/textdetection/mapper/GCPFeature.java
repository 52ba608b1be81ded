package sample.textdetection.mapper;

/**
 * TextDetection sets type to TEXT_DETECTION for every request it builds.
 */
public class GCPFeature {

    /**
     * TYPE_UNSPECIFIED, 
     * FACE_DETECTION, 
     * LANDMARK_DETECTION, 
     * LOGO_DETECTION, 
     * LABEL_DETECTION, 
     * TEXT_DETECTION, 
     * DOCUMENT_TEXT_DETECTION, 
     * SAFE_SEARCH_DETECTION, 
     * IMAGE_PROPERTIES
     */
    public String type;

}
