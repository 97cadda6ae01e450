/*
 * One handler on the root context splits the query on & and = without URL-decoding, maps the path
 * to a .json file in the folder, and always replies with a JSON body and the chosen status; for
 * example, offset 2 and limit 3 on six radios return entries 2 to 4.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server, which can't be had here. On a loopback port it serves /ui,
 * /themes and /radios (with offset and limit) from the ApiResult files of a folder, to callers
 * that give its key as the query parameter "key"; a wrong or missing key gets 401.
 * Usage: ApiServer PORT KEY [FOLDER], the folder being src/main/assets by default.
 */
public final class ApiServer
{
    public static void main(String[] args) throws IOException
    {
        start(Integer.parseInt(args[0]), args[1], new File((args.length > 2)? args[2] : "src/main/assets"));
    }

    public static HttpServer start(int port, String key, File folder) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);

        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();

            for (String pair : (rawQuery != null)? rawQuery.split("&") : new String[0])
            {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], (parts.length > 1)? parts[1] : "");
            }

            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(1) + ".json");
            int status = 200;
            JsonObject reply;

            if (!key.equals(query.get("key")))
                reply = result(status = 401, "refused: wrong or missing key");
            else if (!Arrays.asList("/ui", "/themes", "/radios").contains(path) || !file.isFile())
                reply = result(status = 404, "not found: " + path);
            else
            {
                reply = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        .getAsJsonObject();

                if (path.equals("/radios"))
                {
                    JsonArray radios = reply.getAsJsonArray("data");
                    JsonArray page = new JsonArray();
                    int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
                    int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(radios.size())));

                    for (int i = offset; i < radios.size() && i < offset + limit; i++)
                        page.add(radios.get(i));

                    reply.add("data", page);
                }
            }

            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);

            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });

        server.start();
        return server;
    }

    private static JsonObject result(int status, String message)
    {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("message", message);
        return result;
    }
}
