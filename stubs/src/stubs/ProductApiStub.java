/*
 * Stand-in for the product API, which can't be had here: a small HTTP server that answers from
 * stubs/catalogue.json. Start: java -cp <gson jar> stubs/src/stubs/ProductApiStub.java [port]
 * (0 or nothing: any free port), from the project's root. It listens on 127.0.0.1 only.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProductApiStub {
    /**
     * Starts the server on that port of 127.0.0.1 (0: any free port) and returns it.
     * GET /products: all products. GET /products/{id}/variants?currency=EUR: the product's variants
     * priced in that currency, and its product options. GET /buildoptions/{sku}: the SKU's build
     * options. Anything unknown: 404.
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/catalogue.json"))) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            JsonElement body = answer(catalogue, exchange.getRequestURI().getPath().split("/"),
                    query != null && query.startsWith("currency=") ? query.substring(9) : "USD");
            byte[] bytes = (body == null ? "not found" : body.toString()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static JsonElement answer(JsonObject catalogue, String[] path, String currency) {
        if (path.length == 2 && path[1].equals("products")) {
            JsonObject response = new JsonObject();
            response.add("products", catalogue.get("products"));
            return response;
        }
        if (path.length == 3 && path[1].equals("buildoptions") && catalogue.getAsJsonObject("buildOptions").has(path[2])) {
            JsonObject response = new JsonObject();
            response.add("options", catalogue.getAsJsonObject("buildOptions").get(path[2]));
            return response;
        }
        JsonElement rate = catalogue.getAsJsonObject("rates").get(currency);
        if (path.length != 4 || !path[1].equals("products") || !path[3].equals("variants")
                || !catalogue.getAsJsonObject("variants").has(path[2]) || rate == null) {
            return null;
        }
        JsonArray variants = new JsonArray();
        Map<String, JsonArray> valuesByName = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : catalogue.getAsJsonObject("variants").getAsJsonArray(path[2])) {
            JsonObject variant = element.getAsJsonObject().deepCopy();
            JsonObject priceInfo = new JsonObject();
            priceInfo.addProperty("price", variant.remove("price").getAsDouble() * rate.getAsDouble());
            variant.add("priceInfo", priceInfo);
            variants.add(variant);
            for (JsonElement option : variant.getAsJsonArray("options")) {
                String name = option.getAsJsonObject().get("name").getAsString();
                String value = option.getAsJsonObject().get("value").getAsString();
                if (seen.add((name + "\n" + value).toLowerCase())) {
                    valuesByName.computeIfAbsent(name, key -> new JsonArray()).add(option);
                }
            }
        }
        JsonArray productOptions = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : valuesByName.entrySet()) {
            JsonObject productOption = new JsonObject();
            productOption.addProperty("name", entry.getKey());
            productOption.add("values", entry.getValue());
            productOptions.add(productOption);
        }
        JsonObject response = new JsonObject();
        response.add("productVariants", variants);
        response.add("productOptions", productOptions);
        return response;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Product API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
