package app.timetable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Test helper: the JVM's SAX parser made namespace aware by default, as Android's is, so that
 * AndroidSVG (which reads element names from the namespace-aware local name) parses line icons.
 * Installed with the system property javax.xml.parsers.SAXParserFactory.
 */
public final class AndroidSaxParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance() returns the JVM's built-in factory without the system-property lookup.
     * newInstance() would find this class again once install() has run, and would recurse.
     */
    private final SAXParserFactory delegate = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        // Only the delegate is namespace aware. setNamespaceAware or setValidating called on this
        // wrapper sets its own fields, which newSAXParser() never reads.
        delegate.setNamespaceAware(true);
    }

    /** makes SAXParserFactory.newInstance() answer this factory */
    public static void install() {
        // JVM-wide, so every later newInstance() in this process gets this factory.
        System.setProperty("javax.xml.parsers.SAXParserFactory", AndroidSaxParserFactory.class.getName());
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return delegate.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        delegate.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return delegate.getFeature(name);
    }
}
