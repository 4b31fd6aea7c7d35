/*
 * Checks the key that ParamSigner computes from an ordered map of query parameters. The stub
 * config server must accept that key for the same parameters and reject it once the category
 * changes. status builds the conf URL by hand with the same client_name and a given category, then
 * returns the HTTP status code of a plain HttpURLConnection request.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import magi.stub.StubServer;
import org.junit.Test;

/** The access key of the config request, as the config server checks it. */
public class ParamSignerTest {

    @Test
    public void serverTakesTheKeyOfTheParamsSentAndRefusesItForOtherParams() throws Exception {
        StubServer server = new StubServer(new File("../stubs/server/data")).start(0);
        try {
            // LinkedHashMap keeps insertion order, client_name then category, the same order in
            // which status writes them into the URL.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("client_name", "Android_MagiCam");
            params.put("category", "iap_config");
            String key = ParamSigner.INSTANCE.invoke(params);
            assertEquals(200, status(server, key, "iap_config"));
            // The same key with a different category must get 403, so the key depends on the
            // parameter values.
            assertEquals(403, status(server, key, "ui_params_config"));
        } finally {
            server.stop();
        }
    }

    private static int status(StubServer server, String key, String category) throws Exception {
        URL url = new URL(server.url() + "conf?accesskey=" + key + "&client_name=Android_MagiCam&category=" + category);
        return ((HttpURLConnection) url.openConnection()).getResponseCode();
    }
}
