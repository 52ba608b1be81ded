/*
 * Tests TextDetection end to end against a local HTTP server, and separately checks how a parsed
 * response becomes results. The first test builds a folder of image and non-image files and points
 * TextDetection at the server through the textdetection.uri system property. It then checks both
 * the JSON request that was posted and the scored workbook that was written. The second test feeds
 * hand-built JSON blocks straight to createDetectResults to fix which blocks count.
 */
package sample.textdetection;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import sample.textdetection.TextDetection.DetectResult;
import sample.textdetection.mapper.GCPRequest;
import sample.textdetection.mapper.GCPResultInfo;
import sample.textdetection.mapper.GCPSendInfo;

public class TextDetectionTest {

    /**
     * Gives each test a fresh directory that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runWritesEachSheetOnItsOwnRowUnderTheTitleRow() throws Exception {
        File dir = folder.newFolder("class_list");
        byte[] first = "first sheet".getBytes(StandardCharsets.UTF_8);
        byte[] second = "second sheet".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "sheet1.png").toPath(), first);
        Files.write(new File(dir, "sheet2.png").toPath(), second);
        byte[] blank = "sheet without text".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(dir, "sheet3.jpg").toPath(), blank);
        // The notes.txt file and the scans subfolder must be skipped: only three requests are
        // expected below, one for each .png and .jpg file.
        Files.write(new File(dir, "notes.txt").toPath(), first);
        new File(dir, "scans").mkdir();
        File list = new File(dir, "output_list.xlsx");
        // The template path is relative, so the test must run with the project root as the working
        // directory.
        Files.copy(Paths.get("template", "output_list.xlsx"), list.toPath());

        byte[] answer;
        try (InputStream in = getClass().getResourceAsStream("/vision_response.json")) {
            answer = in.readAllBytes();
        }
        // A one-element array lets the handler lambda, which may capture only effectively final
        // locals, hand the request body back to the test.
        String[] posted = new String[1];
        // Port 0 binds any free loopback port, and the real port is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("textdetection.uri",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/images:annotate");
        try {
            new TextDetection().run(dir.getPath(), list.getPath());
        } finally {
            // Cleared in finally so that later tests do not reach the stopped server.
            System.clearProperty("textdetection.uri");
            server.stop(0);
        }

        GCPRequest[] requests = new ObjectMapper().readValue(posted[0], GCPSendInfo.class).requests;
        assertEquals(3, requests.length);
        for (GCPRequest request : requests) {
            assertEquals(1, request.features.length);
            assertEquals("TEXT_DETECTION", request.features[0].type);
        }
        // Compared as sets so the test does not depend on the order in which files are listed;
        // each image's raw bytes must travel as Base64 text.
        assertEquals(new HashSet<>(Arrays.asList(Base64.encodeBase64String(first), Base64.encodeBase64String(second),
                Base64.encodeBase64String(blank))),
                Arrays.stream(requests).map(r -> r.image.content).collect(Collectors.toSet()));

        // run writes output_scored.xlsx beside the images instead of changing the copied list.
        Sheet sheet = WorkbookFactory.create(new File(dir, "output_scored.xlsx")).getSheetAt(0);
        assertEquals(Arrays.asList("名前", "解答1", "解答2", "解答3"), cells(sheet.getRow(0)));
        assertEquals(Arrays.asList("山田", "A", "12"), cells(sheet.getRow(1)));
        assertEquals(Arrays.asList("佐藤", "B", "7"), cells(sheet.getRow(2)));
        // The third image yields a row with one empty cell, so an image without text still takes
        // its own row.
        assertEquals(Arrays.asList(""), cells(sheet.getRow(3)));
        // getLastRowNum is zero-based, so 3 means nothing follows the third result row.
        assertEquals(3, sheet.getLastRowNum());
    }

    @Test
    public void onlyBlocksInTheAnswerAreaCountAndTheFirstIsTheName() throws Exception {
        // Boundary blocks: x 799 and y 1801 are dropped while x 800 and y 1800 are kept, so these
        // inputs accept x of at least 800 and y of at most 1800.
        String json = "{\"responses\":[{\"fullTextAnnotation\":{\"pages\":[{\"blocks\":["
                + String.join(",", block(799, 100, "x"), block(800, 1800, "鈴", "木"), block(900, 1801, "y"),
                        block(1000, 500, "4", "2"), block(2000, 0, "C"))
                + "]}]}}]}";

        List<DetectResult> results = new TextDetection()
                .createDetectResults(new ObjectMapper().readValue(json, GCPResultInfo.class));

        assertEquals(1, results.size());
        // The name block's y of 1800 is lower on the page than the 42 block's 500, so the name is
        // picked by response order, not position; its symbols join into one string.
        assertEquals("鈴木", results.get(0).getName());
        assertEquals(Arrays.asList("42", "C"), results.get(0).getAnswers());
    }

    /**
     * Builds block JSON with one vertex giving its position, and one paragraph holding one word
     * made of the given symbols.
     */
    private static String block(int x, int y, String... symbols) {
        return "{\"boundingBox\":{\"vertices\":[{\"x\":" + x + ",\"y\":" + y + "}]},\"paragraphs\":[{\"words\":[{\"symbols\":["
                + Arrays.stream(symbols).map(s -> "{\"text\":\"" + s + "\"}").collect(Collectors.joining(","))
                + "]}]}]}";
    }

    private static List<String> cells(Row row) {
        // getLastCellNum is one past the last cell index, so the range covers every cell, each
        // read as a string.
        return IntStream.range(0, row.getLastCellNum())
                .mapToObj(i -> row.getCell(i).getStringCellValue()).collect(Collectors.toList());
    }
}
