// Stand-in for the municipality's web services, which cannot be had here. One HTTP proxy port
// answers the SOAP "Process" call at the app's unchanged URLs (…/WsZepplin/Processor.asmx,
// …/Service/Processor.asmx, …/WsService/Processor.asmx) and serves the images that the answers
// name; an HTTPS port answers the pharmacy endpoint and the e-municipality calls made over
// HTTPS. The app reaches it through http.proxyHost/http.proxyPort, and the HTTPS hosts through
// jdk.net.hosts.file and a trust store.
// Each answer is computed from the request's "content" ({"MethodName","JsonData"}) and the
// small data files in stubs/municipality/data. Standalone: run main() from the project's root.
package municipality;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ServiceServer {
    public static final int PROXY_PORT = 18080;
    public static final int HTTPS_PORT = 443;
    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private final File dataDir;
    private final String keystore;
    private final AtomicInteger requestNumber = new AtomicInteger();
    private HttpServer http;
    private HttpsServer https;

    public ServiceServer(File dataDir, String keystore) {
        this.dataDir = dataDir;
        this.keystore = keystore;
    }

    public static void main(String[] args) throws Exception {
        new ServiceServer(new File("stubs/municipality/data"),
                System.getProperty("stub.keystore", "target/stub-server.p12")).start();
        System.out.println("Service stand-in: proxy 127.0.0.1:" + PROXY_PORT + ", https 127.0.0.1:" + HTTPS_PORT);
    }

    public void start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PROXY_PORT), 0);
        http.createContext("/", this::handleHttp);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/api/service/GetPharmacy/", this::handlePharmacy);
        https.createContext("/", this::handleHttp);
        https.start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** A self-signed key for the HTTPS host, made once with the JDK's keytool. */
    private SSLContext sslContext() throws Exception {
        File file = new File(keystore);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit",
                    "-dname", "CN=secure.service.example", "-ext", "SAN=dns:secure.service.example,dns:service.example,dns:ws.example")
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.contains("/img/")) {
                reply(exchange, 200, "image/png", Files.readAllBytes(new File(dataDir, "image.png").toPath()));
            } else if (path.endsWith("/WsZepplin/Processor.asmx") || path.endsWith("/Service/Processor.asmx")
                    || path.endsWith("/WsService/Processor.asmx")) {
                handleSoap(exchange);
            } else {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleSoap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document request = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
        String envelopeNs = request.getDocumentElement().getNamespaceURI();
        NodeList content = request.getElementsByTagNameNS("*", "content");
        String result;
        try {
            JSONObject call = new JSONObject(content.item(0).getTextContent());
            String json = call.optString("JsonData");
            result = process(call.getString("MethodName"), json.isEmpty() ? new JSONObject() : new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            result = "SYS_ERR: Geçersiz istek";
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envelopeNs
                + "\"><soap:Body><ProcessResponse xmlns=\"http://tempuri.org/\"><ProcessResult>" + escape(result)
                + "</ProcessResult></ProcessResponse></soap:Body></soap:Envelope>";
        reply(exchange, 200, (SOAP12.equals(envelopeNs) ? "application/soap+xml" : "text/xml") + "; charset=utf-8",
                xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The answer of one Process call: the data file's records that the request asks for. */
    String process(String method, JSONObject in) throws JSONException, IOException {
        switch (method) {
            case "GetHaberler":
            case "GetDuyurular":
            case "GetEtkinlikler":
            case "GetHizmetler":
            case "GetBaskanInfo":
            case "GetBolgeTanitma":
                return data(method.substring(3).toLowerCase(Locale.ROOT)).toString();
            case "GetProjeler":
                return projeler(in.optInt("Page", 1));
            case "SendMessageToBaskan":
                if (in.optInt("BasvuruNedeni", -1) < 0 || in.optString("Mesaj").trim().isEmpty()) {
                    return "SYS_ERR: Mesaj türü ve mesaj gerekli";
                }
                return "RETURN:OK";
            case "ErehberServis":
                return erehber(in);
            case "Ebelediye":
                return ebelediye(in);
            default:
                return "SYS_ERR: Bilinmeyen metot " + method;
        }
    }

    private String projeler(int page) throws JSONException, IOException {
        JSONObject all = data("projeler");
        JSONArray projeler = all.getJSONArray("Projeler");
        int size = 10;
        JSONArray pageItems = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < projeler.length() && i < page * size; i++) {
            pageItems.put(projeler.get(i));
        }
        if (pageItems.length() == 0) {
            return "SYS_ERR: Sayfa " + page + " bulunamadı";
        }
        return new JSONObject().put("Projeler", new JSONArray().put(pageItems))
                .put("ProjelerGaleri", new JSONArray().put(all.getJSONArray("ProjelerGaleri"))).toString();
    }

    private String erehber(JSONObject in) throws JSONException, IOException {
        JSONObject rehber = data("erehber");
        String process = in.optString("eRehberProcessName");
        switch (process) {
            case "GetCategory":
                return wrap("ERehberCategories", rehber.getJSONArray("categories"), new String[0], in);
            case "GetGroup":
                return wrap("ERehberGroups", rehber.getJSONArray("groups"), new String[] {"CategoryId"}, in);
            case "GetType":
                return wrap("ERehberTypes", rehber.getJSONArray("types"), new String[] {"CategoryId", "GroupId"}, in);
            case "GetPois":
                return wrap("ERehber", rehber.getJSONArray("pois"), new String[] {"TypeId"}, in);
            default:
                return "SYS_ERR: Bilinmeyen işlem " + process;
        }
    }

    /** {name: [[records whose keys equal the request's]]}, or SYS_ERR when none matches. */
    private static String wrap(String name, JSONArray records, String[] keys, JSONObject in) throws JSONException {
        JSONArray found = filter(records, keys, in);
        if (found.length() == 0) {
            return "SYS_ERR: Kayıt bulunamadı";
        }
        return new JSONObject().put(name, new JSONArray().put(found)).toString();
    }

    private static JSONArray filter(JSONArray records, String[] keys, JSONObject in) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            boolean match = true;
            for (String key : keys) {
                match &= record.optString(key).equals(in.optString(key).trim());
            }
            if (match) {
                found.put(record);
            }
        }
        return found;
    }

    private String ebelediye(JSONObject in) throws JSONException, IOException {
        String process = in.optString("eBelediyeProcessName");
        switch (process) {
            case "SampasGetBorc": {
                JSONArray borclar = filter(data("borc").getJSONArray("Borc"), new String[] {"sicilNo"}, in);
                if (borclar.length() == 0) {
                    return "SYS_ERR: " + in.optString("sicilNo") + " sicil numarasına ait borç bulunamadı";
                }
                // a single debt is sent as an object, as the screens expect
                Object borc = borclar.length() == 1 ? borclar.get(0) : borclar;
                return new JSONObject().put("BorcList", new JSONObject().put("Borc", borc)).toString();
            }
            case "SampasGetOdeme":
                return odeme(in);
            case "SampasGetMahalle":
                return new JSONObject().put("mahalle", data("mahalle").getJSONArray("mahalle")).toString();
            case "SampasGetCaddeSokak":
                return list("mahalle", data("mahalle").getJSONArray("caddeSokak"), new String[] {"mahalleKodu"}, in);
            case "SampasGetRayicDeger":
                return list("mahalle", data("mahalle").getJSONArray("rayic"),
                        new String[] {"mahalleKodu", "caddeSokakKodu", "yil"}, in);
            case "SampasGetMukellefByTc": {
                JSONObject names = lowerNames(in);
                JSONArray kisi = filter(data("mukellef").getJSONArray("mukellef"),
                        names.optString("babaAdi").isEmpty() ? new String[] {"adi", "soyadi"}
                                : new String[] {"adi", "soyadi", "babaAdi"}, names);
                if (kisi.length() == 0) {
                    return "SYS_ERR: Mükellef bulunamadı";
                }
                return new JSONObject().put("sicilBul",
                        new JSONObject().put("sicilNo", kisi.getJSONObject(0).getString("sicilNo"))).toString();
            }
            case "SampasGetMukellefBySicil": {
                JSONArray kisi = filter(data("mukellef").getJSONArray("mukellef"), new String[] {"sicilNo"}, in);
                if (kisi.length() == 0) {
                    return "SYS_ERR: Mükellef bulunamadı";
                }
                JSONObject mukellef = kisi.getJSONObject(0);
                return new JSONObject().put("Mukellef", new JSONArray().put(new JSONObject()
                        .put("mukellefAdi", mukellef.getString("adi").toUpperCase(new Locale("tr")))
                        .put("mukellefSoyadi", mukellef.getString("soyadi").toUpperCase(new Locale("tr"))))).toString();
            }
            case "SampasIstekSikayetKaydet":
                if (!in.optString("GSM").matches("0\\d{3}")) {
                    return "ERR 0003: Alan kodu geçersiz";
                }
                if (in.optString("konuAciklama").trim().isEmpty()) {
                    return "SYS_ERR: Konu açıklaması gerekli";
                }
                return new JSONObject().put("istekSikayet", new JSONArray().put(new JSONObject()
                        .put("istekSikayetDurum", "Basarili")
                        .put("istekSikayetKodu", String.format("%s-%04d", in.optString("sicilKodu", "0"),
                                requestNumber.incrementAndGet())))).toString();
            default:
                return "SYS_ERR: Bilinmeyen işlem " + process;
        }
    }

    private static String list(String name, JSONArray records, String[] keys, JSONObject in) throws JSONException {
        JSONArray found = filter(records, keys, in);
        return found.length() == 0 ? "SYS_ERR: Kayıt bulunamadı" : new JSONObject().put(name, found).toString();
    }

    private static JSONObject lowerNames(JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"adi", "soyadi", "babaAdi"}) {
            out.put(key, in.optString(key).trim().toLowerCase(new Locale("tr")));
        }
        return out;
    }

    /**
     * The card payment gateway is not rebuilt: this stand-in sums the chosen debts and the amount
     * asked, and declines, so no payment is ever taken.
     */
    private static String odeme(JSONObject in) throws JSONException {
        Object borc = in.getJSONObject("borclar").getJSONObject("BorcList").opt("Borc");
        JSONArray borclar = borc instanceof JSONArray ? (JSONArray) borc : new JSONArray().put(borc);
        double toplam = 0;
        for (int i = 0; i < borclar.length(); i++) {
            JSONObject b = borclar.getJSONObject(i);
            toplam += Double.parseDouble(b.getString("borcVergi")) + Double.parseDouble(b.getString("borcGecikmeZammi"));
        }
        return String.format(Locale.ROOT, "ODEME_RED: %d borç, toplam %.2f TL (istenen %s TL). "
                + "Sanal POS bağlı olmadığından ödeme alınmadı.", borclar.length(), toplam, in.optString("tutar"));
    }

    private void handlePharmacy(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String region = path.substring(path.lastIndexOf('/') + 1);
            new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("Token");
            JSONArray all = data("eczane").getJSONArray("Data");
            JSONArray found = filter(all, new String[] {"region"}, new JSONObject().put("region", region));
            reply(exchange, 200, "application/json; charset=utf-8", new JSONObject().put("Data", found).toString()
                    .getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, "application/json; charset=utf-8", "{\"Message\":\"Token gerekli\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
