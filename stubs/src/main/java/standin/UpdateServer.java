// Stand-in for the update service that RXCubelets asks for its latest version: an HTTPS server on
// this machine's port 443 that answers the version it is started with. Its key and certificate are
// made at run time with the JDK's keytool, for the host the plug-in names; trust.p12 beside them
// is the trust store a client needs. A hosts file points that host at this machine.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UpdateServer {
    static final String HOST = "api.spigotmc.org";
    static final String PASSWORD = "changeit";

    /** Args: the version to answer, and the folder for the keys (default "update"). */
    public static void main(String[] args) throws Exception {
        start(args[0], new File(args.length > 1 ? args[1] : "update"));
        System.out.println("Update stand-in answers " + args[0] + " on https://" + HOST + "/legacy/update.php");
    }

    public static HttpsServer start(String version, File keys) throws IOException, InterruptedException, java.security.GeneralSecurityException {
        File keyStore = new File(keys, "update.p12");
        if (!keyStore.exists()) {
            keys.mkdirs();
            keytool("-genkeypair", "-alias", "update", "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
                    "-validity", "365", "-keystore", keyStore.getPath());
            keytool("-exportcert", "-alias", "update", "-keystore", keyStore.getPath(), "-file", new File(keys, "update.cer").getPath());
            keytool("-importcert", "-noprompt", "-alias", "update", "-file", new File(keys, "update.cer").getPath(),
                    "-keystore", new File(keys, "trust.p12").getPath());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/legacy/update.php", exchange -> {
            byte[] body = version.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 5];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        System.arraycopy(new String[] {"-storetype", "PKCS12", "-storepass", PASSWORD}, 0, command, args.length + 1, 4);
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed");
        }
    }
}
