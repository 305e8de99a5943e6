// Stand-in for kotlinx.serialization's generated class descriptor (its element names are private in
// the served library): elementNames holds the element names, getElementDescriptor(i) an element's
// descriptor, getSerialName() the serial name.
package serialization;

public final class GeneratedClassDescriptor {
    public final String[] elementNames;
    private final String serialName;
    private final GeneratedClassDescriptor[] elements;

    public GeneratedClassDescriptor(String serialName, String[] elementNames, GeneratedClassDescriptor[] elements) {
        this.serialName = serialName;
        this.elementNames = elementNames;
        this.elements = elements;
    }

    public GeneratedClassDescriptor getElementDescriptor(int index) {
        return elements[index];
    }

    public String getSerialName() {
        return serialName;
    }
}
