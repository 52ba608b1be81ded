/*
 * Language code and confidence, both held as JSON strings.
 */
package sample.textdetection.mapper;

public class GCPDetectedLanguage {

    public String languageCode;
    public String confidence;
}
