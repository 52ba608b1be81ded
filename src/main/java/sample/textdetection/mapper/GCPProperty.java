/*
 * Detected languages and a break type attached to a page or text element.
 */
package sample.textdetection.mapper;

public class GCPProperty {

    public GCPDetectedLanguage[] detectedLanguages;
    public GCPDetectedBreak detectedBreak;
}
