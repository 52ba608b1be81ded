/*
 * Scans a directory for image files and sends them all in one JSON annotate request that asks for
 * TEXT_DETECTION on each image. The JSON reply is parsed into the mapper classes. run drives a
 * fixed order: load files, build the request body, post it, parse the reply, reduce each response
 * to a DetectResult, then write the results into a spreadsheet. From each response, only text
 * blocks whose first vertex lies at x >= 800 and y <= 1800 are kept; the first becomes the name
 * and the rest become answers. Rows are filled from the first sheet of an existing workbook, and
 * the workbook is saved under a "_scored" name.
 */
package sample.textdetection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import sample.textdetection.mapper.GCPBlock;
import sample.textdetection.mapper.GCPBoundingBox;
import sample.textdetection.mapper.GCPFeature;
import sample.textdetection.mapper.GCPFullTextAnnotation;
import sample.textdetection.mapper.GCPImage;
import sample.textdetection.mapper.GCPPage;
import sample.textdetection.mapper.GCPRequest;
import sample.textdetection.mapper.GCPResponse;
import sample.textdetection.mapper.GCPResultInfo;
import sample.textdetection.mapper.GCPSendInfo;

public class TextDetection {

    /**
     * Default endpoint; createRequest uses it only when the system property textdetection.uri is
     * not set.
     */
    public static final String uri =
            "https://vision.googleapis.com/v1/images:annotate";

    /**
     * Added by createRequest as the "key" query parameter of every request.
     */
    public static final String key = "作成したAPIキー";

    /** 1行目はタイトル行のため、書き込み開始行をずらす量。 */
    public static final int OFFSET = 1;

    public static void main(String[] args)
            throws EncryptedDocumentException, InvalidFormatException {

        String userDir = System.getProperty("user.dir");

        // The workbook must already exist, because writeMarkResult opens it; output goes to
        // output_scored.xlsx beside it.
        String outputFile = new File(userDir, "output_list.xlsx").getPath();

        TextDetection app = new TextDetection();

        try {
            app.run(userDir, outputFile);

        } catch (Exception e) {
            // Any failure is printed and swallowed, so main still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * Each step feeds the next, and response i becomes spreadsheet row i + OFFSET, so row order
     * follows the order of the reply's responses.
     */
    public void run(String inputDir, String outputPath)
            throws IOException, URISyntaxException,
            EncryptedDocumentException, InvalidFormatException {

        List<File> files = load(inputDir);

        GCPSendInfo sendInfo = createSendDTO(files);

        HttpClient client = createClient();

        HttpPost request = createRequest();

        ObjectMapper mapper = new ObjectMapper();
        // Null fields are left out of the JSON; for example, a file that vanished makes
        // encodeBase64String return null, and image.content is then omitted. The same mapper is
        // reused to parse the reply.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        StringEntity entity = new StringEntity(mapper.writeValueAsString(sendInfo), "UTF-8");
        request.setEntity(entity);

        // HTTPレスポンスを取得
        HttpResponse response = client.execute(request);
        HttpEntity responseEntity = response.getEntity();
        // The body is read and parsed whatever the HTTP status is.
        String jsonString = EntityUtils.toString(responseEntity, "UTF-8");

        GCPResultInfo resultInfo = mapper.readValue(jsonString,
                GCPResultInfo.class);

        List<DetectResult> detectResults = createDetectResults(resultInfo);

        writeMarkResult(outputPath, detectResults);
    }

    public void writeMarkResult(String outputPath,
            List<DetectResult> results)
                    throws EncryptedDocumentException, InvalidFormatException, IOException {

        // Fails if the file is absent or not a workbook; nothing is created here.
        XSSFWorkbook wb = (XSSFWorkbook) WorkbookFactory.create(new File(outputPath));

        XSSFSheet sheet = wb.getSheetAt(0);

        for (int i = 0; i < results.size(); i++) {
            // 1行目はタイトル行のため2行目からにする。
            int rowIdx = i + OFFSET;

            XSSFRow row = sheet.getRow(rowIdx);
            if (row == null) {
                row = sheet.createRow(rowIdx);
            }

            DetectResult result = results.get(i);

            // createCell replaces any cell already at that index, so these columns are overwritten
            // while later columns keep their old values.
            XSSFCell nameCell = row.createCell(0);
            nameCell.setCellValue(result.getName());

            List<String> answers = result.getAnswers();
            // Answer j goes to column j + 1; for example, name "A" with answers ["x", "y"] in
            // result 0 fills A2 = A, B2 = x, C2 = y.
            for (int j = 0; j < answers.size(); j++) {
                row.createCell(j + 1).setCellValue(answers.get(j));
            }
        }

        // The lookahead only matches a "_list" with no path separator after it, i.e. in the file
        // name: /d_list/output_list.xlsx becomes /d_list/output_scored.xlsx. A name without
        // "_list" overwrites the input.
        try (FileOutputStream out = new FileOutputStream(
                outputPath.replaceFirst("_list(?=[^/\\\\]*$)", "_scored"))) {
            wb.write(out);
        }
    }

    /**
     * Returns an empty list for a missing path. Images are picked by file-name extension alone,
     * directories are skipped, and the order is whatever listFiles returns.
     */
    public List<File> load(String path) {

        List<File> files = new ArrayList<>();

        File folder = new File(path);
        if (!folder.exists()) {
            return files;
        }

        for (File file : folder.listFiles()) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (file.isFile() && type != null && type.startsWith("image/")) {
                files.add(file);
            }
        }

        return files;
    }

    /**
     * Returns null for a missing file; otherwise the whole file is loaded into memory before
     * encoding.
     */
    public String encodeBase64String(File file)
            throws IOException {

        if (!file.exists()) {
            return null;
        }

        // ファイルをバイト列に変換
        byte[] bytes = Files.readAllBytes(file.toPath());

        return Base64.encodeBase64String(bytes);
    }

    public HttpClient createClient() {

        // An empty custom config, so timeouts stay at the library defaults.
        RequestConfig config = RequestConfig.custom().build();

        return HttpClientBuilder.create()
                .setDefaultRequestConfig(config)
                .build();
    }

    public HttpPost createRequest() throws URISyntaxException {

        // HTTPリクエスト生成
        URIBuilder builder = new URIBuilder(System.getProperty("textdetection.uri", uri));
        // setParameter replaces any key parameter already present in an overriding URI.
        builder.setParameter("key", key);

        HttpPost request = new HttpPost(builder.build());
        request.setHeader("Content-Type",
                "application/json; charset=\"utf-8\"");

        return request;
    }

    /**
     * Builds one request per file at the same index, each asking only for TEXT_DETECTION; an empty
     * list gives an empty requests array.
     */
    public GCPSendInfo createSendDTO(List<File> files)
            throws IOException {

        GCPSendInfo sendInfo = new GCPSendInfo();

        sendInfo.requests = new GCPRequest[files.size()];
        int i = 0;
        for (File file : files) {

            sendInfo.requests[i] = new GCPRequest();

            sendInfo.requests[i].image = new GCPImage();
            sendInfo.requests[i].image.content = encodeBase64String(file);

            sendInfo.requests[i].features = new GCPFeature[1];
            sendInfo.requests[i].features[0] = new GCPFeature();
            sendInfo.requests[i].features[0].type = "TEXT_DETECTION";

            i++;
        }

        return sendInfo;
    }

    public List<DetectResult> createDetectResults(GCPResultInfo resultInfo) {

        List<DetectResult> results = new ArrayList<>();

        // One DetectResult is added per response, even when nothing is found, so positions stay
        // aligned with the responses.
        for (GCPResponse res : resultInfo.responses) {

            int count = 0;

            DetectResult result = new DetectResult();

            GCPFullTextAnnotation anno = res.fullTextAnnotation;

            // A response with no fullTextAnnotation yields a result with a null name and no
            // answers.
            for (GCPPage page : anno == null ? new GCPPage[0] : anno.pages) {
                for (GCPBlock block : page.blocks) {

                    GCPBoundingBox box = block.boundingBox;
                    // Coordinates absent from the JSON stay at the int default 0, so such a block
                    // fails the x >= 800 test.
                    int x = box.vertices[0].x;
                    int y = box.vertices[0].y;

                    // Region filter: a block at (820, 300) is kept, while one at (500, 300) or
                    // (900, 1900) is dropped.
                    if (x >= 800 && y <= 1800) {

                        StringJoiner sj = new StringJoiner("");

                        // Symbol texts are joined with no separator, and break info is ignored, so
                        // the words "AB" and "CD" become "ABCD".
                        Arrays.stream(block.paragraphs)
                                .flatMap(para -> Arrays.stream(para.words))
                                .flatMap(word -> Arrays.stream(word.symbols))
                                .forEach(symbol -> sj.add(symbol.text));

                        String text = sj.toString();

                        // count runs across every page of one response: the first block kept is
                        // the name, and each later one is an answer.
                        if (count > 0) {
                            result.addAnswer(text);
                        } else {
                            result.setName(text);
                        }

                        count++;
                    }
                }
            }

            results.add(result);
        }

        return results;
    }

    /**
     * Google Cloud Platformのテキスト認識APIの送信結果を表すFBオブジェクト。
     */
    public static class DetectResult {

        private String name;

        /**
         * Kept blocks in traversal order, starting with the second one.
         */
        private List<String> answers;

        public DetectResult() {
            this.answers = new ArrayList<>();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<String> getAnswers() {
            return answers;
        }

        public void addAnswer(String answer) {
            this.answers.add(answer);
        }

        @Override
        public String toString() {
            // For example "A:[x, y]"; a null name prints as "null".
            return getName() + ":" + getAnswers();
        }
    }
}
