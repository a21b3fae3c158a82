/* Stand-in for Minecraft's Language: English texts read from assets/<namespace>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> texts = new ConcurrentHashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }

    /**
     * Only en_us files are read, whatever language is selected, unlike Minecraft.
     */
    public static void load(Collection<String> namespaces) throws IOException {
        for (String namespace : namespaces) {
            var urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(e -> INSTANCE.texts.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }
}
