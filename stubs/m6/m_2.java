// Stand-in for kotlinx.serialization's generated class descriptor (its element names are private in
// the served library): e holds the element names, h(i) an element's descriptor, d() the serial name.
package m6;

public final class m_2 {
    public final String[] e;
    private final String serialName;
    private final m_2[] elements;

    public m_2(String serialName, String[] elementNames, m_2[] elements) {
        this.serialName = serialName;
        this.e = elementNames;
        this.elements = elements;
    }

    public m_2 h(int index) {
        return elements[index];
    }

    public String d() {
        return serialName;
    }
}
