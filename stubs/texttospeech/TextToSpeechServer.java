// Stand-in for Google Cloud Text-to-Speech (POST <endpoint>text:synthesize?key=...), which these machines can't
// reach: a small HTTP server on this machine's loopback address that makes real speech from the posted text with
// espeak-ng and encodes it as MP3 with lame (both from Debian), answering {"audioContent": "<base64>"} as the
// service does. A request without the key the server was started with is refused with 403, as the service refuses
// one without a valid key. The app reaches it through AppConfig's "tts_endpoint" setting (http://127.0.0.1:<port>/v1/).
// By hand: java -cp target/classes:<android-all jar, for org.json> texttospeech.TextToSpeechServer <port> <key>
package texttospeech;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a loopback HTTP server that answers POSTs to /v1/text:synthesize with speech audio made by
 * external programs. Each request passes through synthesize, which checks the method, the key and
 * the JSON body and then picks an espeak-ng voice. It hands the text to speak, which writes it to
 * a temporary directory, runs espeak-ng and, for MP3, lame through run, and returns the audio
 * bytes. The audio goes back Base64-encoded in JSON through answer, and any failure goes back as
 * an error object through answerError. Call start after construction and stop when done; endpoint
 * gives the base URL the app is pointed at.
 */
public final class TextToSpeechServer {
    public final HttpServer server;
    public final String key;
    // How many texts were made into audio.
    public final AtomicInteger synthesized = new AtomicInteger();

    public TextToSpeechServer(int port, String key) throws IOException {
        this.key = key;
        // Port 0 lets the system pick a free port, which port() then reports; a backlog of 0 takes
        // the system default.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/text:synthesize", this::synthesize);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String endpoint() {
        return "http://127.0.0.1:" + port() + "/v1/";
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void synthesize(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answerError(exchange, 405, "Only POST is supported.");
                return;
            }
            String query = exchange.getRequestURI().getRawQuery();
            // The query is wrapped in '&' so that only a whole key=value pair matches, e.g.
            // "x=1&key=abc" becomes "&x=1&key=abc&", which contains "&key=abc&", while a key of
            // "abcd" would not match. The key is compared in its raw, undecoded form.
            if (query == null || !("&" + query + "&").contains("&key=" + key + "&")) {
                answerError(exchange, 403, "The request is missing a valid API key.");
                return;
            }
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // A body without an "input" object makes getJSONObject throw a JSONException, which
            // ends in the 400 answer below.
            String text = request.getJSONObject("input").optString("text", "");
            if (text.trim().isEmpty()) {
                answerError(exchange, 400, "input.text is empty.");
                return;
            }
            JSONObject voice = request.optJSONObject("voice");
            String language = voice == null ? "" : voice.optString("languageCode", "");
            String gender = voice == null ? "" : voice.optString("ssmlGender", "");
            JSONObject audioConfig = request.optJSONObject("audioConfig");
            // A missing audioConfig, a missing audioEncoding or any value but LINEAR16 gives MP3.
            // LINEAR16 returns espeak-ng's WAV file as it is, header included.
            boolean mp3 = audioConfig == null || !"LINEAR16".equals(audioConfig.optString("audioEncoding"));
            byte[] audio = speak(text, espeakVoice(language, gender), mp3);
            // The count rises only after the audio is made, so refused and failed requests are not
            // counted.
            synthesized.incrementAndGet();
            answer(exchange, 200, "{\"audioContent\":\"" + Base64.getEncoder().encodeToString(audio) + "\"}");
        } catch (JSONException e) {
            answerError(exchange, 400, "Invalid JSON payload: " + e.getMessage());
        } catch (IOException | InterruptedException e) {
            answerError(exchange, 500, "Synthesis failed: " + e.getMessage());
        } finally {
            // Closing here ends the exchange on every path, including exceptions thrown by answer
            // itself.
            exchange.close();
        }
    }

    // espeak-ng knows American and British English by name; other English variants get its general English. The
    // gender picks a female or male variant.
    static String espeakVoice(String languageCode, String gender) {
        // Any code other than en-US or en-GB, in any case, falls back to "en", so e.g. ("EN-US",
        // "FEMALE") gives "en-us+f3" and ("de-DE", "") gives "en".
        String lower = languageCode.toLowerCase();
        String name = lower.equals("en-us") || lower.equals("en-gb") ? lower : "en";
        if ("FEMALE".equals(gender)) return name + "+f3";
        if ("MALE".equals(gender)) return name + "+m3";
        return name;
    }

    private static byte[] speak(String text, String voice, boolean mp3) throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("tts").toFile();
        try {
            File textFile = new File(dir, "input.txt");
            File wav = new File(dir, "speech.wav");
            File encoded = new File(dir, "speech.mp3");
            Files.write(textFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
            // The text goes through a file with -f rather than on the command line, so any
            // characters and lengths reach espeak-ng unchanged.
            run("espeak-ng", "-v", voice, "-w", wav.getPath(), "-f", textFile.getPath());
            if (!mp3) {
                return Files.readAllBytes(wav.toPath());
            }
            run("lame", "--quiet", wav.getPath(), encoded.getPath());
            return Files.readAllBytes(encoded.toPath());
        } finally {
            // Files are deleted first because File.delete removes a directory only when it is
            // empty.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) file.delete();
            }
            dir.delete();
        }
    }

    private static void run(String... command) throws IOException, InterruptedException {
        // Merging stderr into stdout and reading it to the end before waitFor keeps the process
        // from stalling on a full pipe; the output also becomes the exception message on a nonzero
        // exit.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        int exit = process.waitFor();
        if (exit != 0) {
            throw new IOException(command[0] + " exited with " + exit + ": " + new String(output, StandardCharsets.UTF_8).trim());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answerError(HttpExchange exchange, int code, String message) throws IOException {
        answer(exchange, code, "{\"error\":{\"code\":" + code + ",\"message\":" + JSONObject.quote(message) + "}}");
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Headers must go out with the exact body length before the body is written; the
        // try-with-resources closes the body stream once it is written.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        // args[0] is the port and args[1] the key; a missing or non-numeric port throws before the
        // server starts.
        TextToSpeechServer server = new TextToSpeechServer(Integer.parseInt(args[0]), args[1]);
        server.start();
        System.out.println("Text-to-Speech stand-in at " + server.endpoint());
    }
}
