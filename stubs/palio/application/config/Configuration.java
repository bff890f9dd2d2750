// Stand-in for the outside palio.application library: XML configuration read and written through dom4j.
package palio.application.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultElement;

public class Configuration {

    /** Makes every element of a configuration a Configuration.Element. */
    private static final DocumentFactory FACTORY = new DocumentFactory() {
        public org.dom4j.Element createElement(QName name) {
            return new Element(name);
        }
    };

    public static class Element extends DefaultElement {
        public Element(QName name) {
            super(name);
        }
    }

    public static Document read(InputStream stream) throws DocumentException {
        return new SAXReader(FACTORY).read(stream);
    }

    public static void write(Document document, File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(file);
        try {
            XMLWriter writer = new XMLWriter(stream, OutputFormat.createPrettyPrint());
            writer.write(document);
            writer.flush();
        } finally {
            stream.close();
        }
    }
}
