// Stand-in for the server that holds the objects: one folder, each regular file one object, plus the
// $lang translations in a properties file beside them.
package palio.application.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import torn.omea.framework.core.OmeaObjectId;
import torn.omea.framework.core.std.SimplePool;

public class ObjectServer {

    public interface Listener {
        void objectCreated(OmeaObjectId id);
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TRANSLATIONS = "lang.properties";

    private final File folder;
    private final Map<OmeaObjectId, String> codes = new LinkedHashMap<OmeaObjectId, String>();
    private final Properties translations = new Properties();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public ObjectServer(File folder) throws IOException {
        this.folder = folder;
        String[] names = folder.list();
        if (names == null) {
            throw new IOException("No folder of objects: " + folder);
        }
        Arrays.sort(names);
        for (String name : names) {
            if (new File(folder, name).isFile() && !name.equals(TRANSLATIONS)) {
                codes.put(new SimplePool.Id(Long.valueOf(codes.size() + 1)), name);
            }
        }
        File file = new File(folder, TRANSLATIONS);
        if (file.isFile()) {
            InputStream stream = new FileInputStream(file);
            try {
                translations.load(stream);
            } finally {
                stream.close();
            }
        }
    }

    public List<OmeaObjectId> getObjectIds() {
        return new ArrayList<OmeaObjectId>(codes.keySet());
    }

    public String getCode(OmeaObjectId id) {
        return codes.get(id);
    }

    public Long getTypeId(OmeaObjectId id) {
        return Long.valueOf(1);
    }

    /** The id of the object with that code, or null. */
    public OmeaObjectId findObject(String code) {
        for (Map.Entry<OmeaObjectId, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public String getContent(OmeaObjectId id) throws IOException {
        return new String(Files.readAllBytes(fileOf(id).toPath()), UTF8);
    }

    public void setContent(OmeaObjectId id, String content) throws IOException {
        Files.write(fileOf(id).toPath(), content.getBytes(UTF8));
    }

    private File fileOf(OmeaObjectId id) throws IOException {
        if (!codes.containsKey(id)) {
            throw new IOException("No object " + id);
        }
        return new File(folder, codes.get(id));
    }

    /** Refuses a code that is taken. */
    public OmeaObjectId createObject(String code, String content) throws IOException {
        if (findObject(code) != null || new File(folder, code).exists()) {
            throw new IOException("The object " + code + " exists");
        }
        OmeaObjectId id = new SimplePool.Id(Long.valueOf(codes.size() + 1));
        codes.put(id, code);
        setContent(id, content);
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.objectCreated(id);
        }
        return id;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void putTranslation(String key, String text) throws IOException {
        translations.setProperty(key, text);
        OutputStream stream = new FileOutputStream(new File(folder, TRANSLATIONS));
        try {
            translations.store(stream, null);
        } finally {
            stream.close();
        }
    }
}
